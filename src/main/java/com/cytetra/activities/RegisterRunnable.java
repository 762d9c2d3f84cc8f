/*
 * Posts the registration form held in RegisterActivity's fields, together with the device id from
 * TelephonyManager. The server's reply goes to the activity's handler as a code, and
 * RegisterResultHandler turns it into a toast or a finished registration. The handler messages are
 * the only way results come back; run itself returns nothing.
 */
package com.cytetra.activities;

import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterRunnable implements Runnable {
	final RegisterActivity activity;
	
	public RegisterRunnable(RegisterActivity activity, Context context) {
		this.activity = activity;
	}

	public void run() {
		TelephonyManager phoneMgr = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null; whatever it returns is
		// sent as mCode.
		String deviceId = phoneMgr.getDeviceId();
		System.out.println("机器码：" + deviceId);

		Map<String, String> params = new HashMap<String, String>();

		// The form fields are read only when run executes, so edits made before that point are
		// sent and edits made after it are not.
		params.put("userName", activity.name);
		params.put("passWord", activity.password);
		params.put("email", activity.mail);
		params.put("telephone", activity.tel);
		params.put("vipSn", activity.vipNumber);
		params.put("rCode", activity.recommendNum);
		params.put("mCode", deviceId);

		String result = "";
		// An exception posts 404 and a null reply posts 405; both return before any reply code is
		// examined.
		try {
			result = HttpUtil.post(StringUtils.buildUrl(activity.registerUrl), params);
		} catch (Exception e) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 404;
			activity.handler.sendMessage(msg);
			return;
		}

		System.out.println("注册返回的结果：" + result);

		if (result == null) {
			activity.handler.sendEmptyMessage(405);
			return;
		}

		// The trimmed replies "1" to "10" are forwarded, each as the same-numbered code. Any other
		// reply is reported as 2, a failed registration.
		if (result.trim().equals("1")) {
			activity.handler.sendEmptyMessage(1);
			return;
		} else if (result.trim().equals("2")) {
			activity.handler.sendEmptyMessage(2);
			return;
		} else if (result.trim().equals("3")) {
			activity.handler.sendEmptyMessage(3);
			return;
		} else if (result.trim().equals("4")) {
			activity.handler.sendEmptyMessage(4);
			return;
		} else if (result.trim().equals("5")) {
			activity.handler.sendEmptyMessage(5);
			return;
		} else if (result.trim().equals("6")) {
			activity.handler.sendEmptyMessage(6);
			return;
		} else if (result.trim().equals("7")) {
			activity.handler.sendEmptyMessage(7);
			return;
		} else if (result.trim().equals("8")) {
			activity.handler.sendEmptyMessage(8);
			return;
		} else if (result.trim().equals("9")) {
			activity.handler.sendEmptyMessage(9);
			return;
		} else if (result.trim().equals("10")) {
			activity.handler.sendEmptyMessage(10);
			return;
		}
		// This line is reached only for replies outside 1 to 10, such as an empty string or
		// unexpected text.
		activity.handler.sendEmptyMessage(2);
	}
}
