package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the password change and reports the outcome as handler codes: 405 on exception or null
 * response, 1 on "1", 2 on any other reply.
 */
class PasswordChangeThread extends Thread {
	final PasswordChangeListener listener;
	
	private final String currentPassword;
	private final String newPassword;
	
	PasswordChangeThread(PasswordChangeListener listener, String currentPassword, String newPassword) {
		this.listener = listener;
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
	}

	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("websiteUserId", UserSession.getUserId(listener.activity));
		params.put("currentPwd", currentPassword);
		params.put("newPwd", newPassword);

		String result = "";
		try {
			// Any exception from the request maps to what=405, as a null response does, and ends the
			// thread.
			result = HttpUtil.post(StringUtils.buildUrl(listener.activity.passwordUrl), params);
		} catch (Exception e) {
			Message msg = listener.activity.handler.obtainMessage();
			msg.what = 405;
			listener.activity.handler.sendMessage(msg);
			return;
		}
		System.out.println("密码更改，返回结果 " + result);

		// A null response is reported as 405, like a request exception.
		if (result == null) {
			listener.activity.handler.sendEmptyMessage(405);
			return;
		}

		// Only on "1" is the new password saved locally. Any other reply is reported as a failure.
		if (result.trim().equals("1")) {
			// 更改密码成功
			UserSession.savePassword(listener.activity, newPassword);
			
			listener.activity.handler.sendEmptyMessage(1);
			return;
		} else {
			// 失败
			listener.activity.handler.sendEmptyMessage(2);
		}
	}
}
