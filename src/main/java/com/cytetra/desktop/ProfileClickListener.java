/*
 * Handles taps on the top profile area; when the desktop listener allows switching, a logged-in
 * user goes to PersonalManagerActivity and anyone else goes to ActivityLogin with onlyFinish set
 * to true.
 */
package com.cytetra.desktop;

import android.content.Intent;
import android.view.View;

import com.cytetra.activities.ActivityLogin;
import com.cytetra.activities.PersonalManagerActivity;
import com.cytetra.util.UserSession;

class ProfileClickListener implements android.view.View.OnClickListener {
	final DesktopView owner;

	ProfileClickListener(DesktopView desktop) {
		this.owner = desktop;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener.canSwitchTab()) {
			if (UserSession.isLoggedIn(owner.context)) {
				Intent intent = new Intent(owner.context, PersonalManagerActivity.class);
				owner.context.startActivity(intent);
			} else {
				Intent intent = new Intent(owner.context, ActivityLogin.class);
				intent.putExtra("onlyFinish", true);
				owner.context.startActivity(intent);
			}
		}
	}
}
