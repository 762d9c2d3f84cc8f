package com.cytetra.activities;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final PersonalManagerActivity activity;
	
	DismissDialogListener(PersonalManagerActivity activity){
		this.activity = activity;
	}

	@Override
		public void onClick(View arg0) {
			    activity.passwordDialog.dismiss();
			}

}
