/*
 * Callback for the expired-password dialog shown by the main activity's handler. It opens the
 * login screen from the main activity with the extra onlyFinish set to true.
 */
package com.cytetra.activities;

import android.content.Intent;

import com.cytetra.view.ActionListener;

class LoginRedirectCallback implements ActionListener {
	final MainActivityHandler parent;

	LoginRedirectCallback(MainActivityHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick() {
		// 跳转至登录界面
		Intent intent = new Intent(parent.activity, ActivityLogin.class);
		intent.putExtra("onlyFinish", true);
		parent.activity.startActivity(intent);
	}

}
