package com.cytetra.activities;

import android.view.View;

/**
 * Closes the password dialog without submitting.
 */
class DismissDialogListener2 implements View.OnClickListener {
	final PersonalManagerActivity activity;
	
	DismissDialogListener2(PersonalManagerActivity personalManagerActivity) {
		activity = personalManagerActivity;
	}

	public void onClick(View v) {
		activity.passwordDialog.dismiss();
	}
}
