/*
 * Fetches the current user's referral code off the UI thread and posts it to DesktopHandler.
 */
package com.cytetra.desktop;

import android.os.Message;

import com.cytetra.util.UserService;
import com.cytetra.util.UserSession;

class ReferralCodeTask implements Runnable {
	final DesktopView owner;

	ReferralCodeTask(DesktopView desktop) {
		this.owner = desktop;
	}

	@Override
	public void run() {
		String userId = UserSession.getUserId(owner.context);
		UserService userService = new UserService(owner.context, userId);
		String result = userService.fetchRecommendedCode();

		// Only "2" counts as failure and sends message 7; anything else, even null, is sent as
		// message 6.
		if ("2".equals(result)) {
			owner.handler.sendEmptyMessage(7);
		} else {
			Message msg = owner.handler.obtainMessage();
			msg.what = 6;
			msg.obj = result;
			owner.handler.sendMessage(msg);
		}
	}
}
