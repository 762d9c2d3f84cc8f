/*
 * Runs the login request off the UI thread and turns the reply into a handler code for
 * LoginHandler. Plain replies are matched first; anything else is parsed as a JSON list of users.
 * For an accepted account, the credentials, profile and session flags are saved before code 200 is
 * sent, so the handler can navigate straight away.
 */
package com.cytetra.activities;

import android.content.Context;

import com.cytetra.model.WebsiteUserVO;
import com.cytetra.download.HttpUtil;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserService;
import com.cytetra.util.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginRunnable implements Runnable {
	
	final ActivityLogin activity;
	
	private Context context;

	public LoginRunnable(ActivityLogin activity,Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", activity.userName);
		params.put("passWord",  activity.password);

		String result = null;
		try {
			result = HttpUtil.post(StringUtils.buildUrl(activity.loginUrl), params);
		} catch (Exception ex) {
			// A thrown request becomes 404 and ends the run, so only one code is sent.
			activity.handler.sendEmptyMessage(404);
			return;
		}
		// Exact codes are checked on the trimmed text before the substring checks, so " 3 " yields
		// 3, while a reply containing "timed out" yields 405.
		if (result == null) {
			activity.handler.sendEmptyMessage( 500 );
		} else if (result.trim().equals("1")) {

			activity.handler.sendEmptyMessage( 1 );
		} else if (result.trim().equals("2")) {

			activity.handler.sendEmptyMessage( 2 );
		} else if (result.trim().equals("3")) {

			activity.handler.sendEmptyMessage( 3 );
		}else if (result.trim().contains("timed out")) {

			activity.handler.sendEmptyMessage( 405 );
		}else if (result.trim().contains("refused")) {

			activity.handler.sendEmptyMessage( 406 );
		}else {
			
			JsonParser jsonParser = new JsonParser(
					result);
			List<WebsiteUserVO> users = null;
			try {
				users = jsonParser
						.parseList(WebsiteUserVO.class);
			} catch (Exception e) {
				// A parse failure is only logged; users stays null, so the account is treated as
				// rejected and code 4 is sent.
				e.printStackTrace();
			}
			WebsiteUserVO loginInfo = (users != null && !users.isEmpty()) ? users.get(0) : null;
			// The first user is accepted unless its type is SYSTEM_USER, DOCTOR_USER or empty.
			if (loginInfo != null
					&& !"SYSTEM_USER".equals(loginInfo
							.getWebsiteUserType())
					&& !"DOCTOR_USER".equals(loginInfo
							.getWebsiteUserType())
					&& !"".equals(loginInfo.getWebsiteUserType())) {
				MainActivity.needsRefresh = true;
				UserSession.saveUserName(context, activity.userName);
				UserSession.savePassword(context, activity.password);
				UserService.saveUserInfo(context, loginInfo);
				UserSession.setRememberPassword(activity, activity.rememberCheck.isChecked());
				UserSession.setLoggedIn(activity, true);
				UserSession.loggedIn = true;
				org.elderen.client.ac pushManager = new org.elderen.client.ac( activity.getApplicationContext());
				pushManager.a(R.drawable.ic_launcher);
				pushManager.b();
				pushManager.a();
				activity.handler.sendEmptyMessage( 200);
			} else {
				activity.handler.sendEmptyMessage( 4 );
			}
		}

	}

}
