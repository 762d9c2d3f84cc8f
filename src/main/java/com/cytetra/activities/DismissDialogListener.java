/*
 * Click listener that closes the personal manager activity's password dialog, which must already
 * be set when the click arrives.
 */
package com.cytetra.activities;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final PersonalManagerActivity activity;
	
	DismissDialogListener(PersonalManagerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordDialog.dismiss();
	}

}
