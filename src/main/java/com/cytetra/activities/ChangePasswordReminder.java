/*
 * When the action fires, stores true in the user session under a per-user key made of the current
 * user id plus "_not_change_password".
 */
package com.cytetra.activities;

import com.cytetra.util.UserSession;
import com.cytetra.view.ActionListener;

class ChangePasswordReminder implements ActionListener {
	final MainActivity activity;
	ChangePasswordReminder(MainActivity activity){
		this.activity =activity;
	}

	@Override
	public void onClick() {
		UserSession.putBoolean(activity, 
				UserSession.getUserId(activity) +"_not_change_password", true);
	}

}
