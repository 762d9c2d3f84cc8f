/*
 * Dialog click listener with an empty body, so choosing its button runs no code of its own.
 */
package com.cytetra.activities;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener  {
	
	final PersonalManagerActivity activity;
	EmptyDialogListener(PersonalManagerActivity activity){
		this.activity = activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}

}
