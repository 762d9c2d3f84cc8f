/*
 * Closes RegisterActivity's popup window and checks readMeCheck, so closing the popup through this
 * listener also ticks that box.
 */
package com.cytetra.activities;

import android.view.View;

class RegisterDialogListener implements View.OnClickListener {
	final RegisterActivity activity;
	
	RegisterDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.readMeCheck.setChecked(true);
	}
}
