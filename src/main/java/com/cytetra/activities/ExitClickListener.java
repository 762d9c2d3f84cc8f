/*
 * Handles the exit button: sets auto-login to true, closes the main activity's popup menu, then
 * finishes the main activity.
 */
package com.cytetra.activities;

import android.view.View;

import com.cytetra.util.LoginManager;

class ExitClickListener implements View.OnClickListener {

	final MainActivity activity;
	ExitClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点击“退出”按钮
		LoginManager.setAutoLogin(activity, true);
		activity.menuPopup.dismiss();
		activity.finish();
	}

}
