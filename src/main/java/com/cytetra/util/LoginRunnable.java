/*
 * Performs a background login, started on its own thread by UserService.loadUserAsync: it posts
 * the stored user name and password to UserService.loginUrl and acts on the reply text. A reply of
 * "1" clears the logged-in and remember-password flags and signals the handler. A reply containing
 * "[" is parsed as a user list, and its first entry is written to the session through
 * UserService.saveUserInfo.
 */
package com.cytetra.util;

import android.content.Context;
import android.os.Handler;

import com.cytetra.activities.R;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.WebsiteUserVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elderen.client.ac;

class LoginRunnable implements Runnable {
	final UserService userService;
	private final Context context;
	private final Handler handler;
	private final int messageWhat;

	LoginRunnable(UserService userService, Context context,Handler handler, int messageWhat){
		this.userService = userService;
		this.context = context;
		this.handler = handler;
		this.messageWhat = messageWhat;
	}
	
	@Override
	public void run(){
		String userName = UserSession.getUserName(context);
		String password = UserSession.getPassword(context);
		// Nothing is sent when no user name is stored; the password is posted as stored, even if
		// empty.
		if (userName != null && !userName.equals("")){
			Map<String, String> params = new HashMap<String, String>();
			params.put("userName", userName);
			params.put("passWord", password);
			String returnFlage = null;
			try {
				returnFlage = HttpUtil.post(StringUtils.buildUrl(UserService.loginUrl), params);
				if(returnFlage == null) return;
			} catch (Exception e) {
				System.out.println("登录时出现"+e.toString()+"错误");
				return;
			}
			// trim lets a reply such as "1\n" still match. The handler message is sent only in
			// this branch; every other outcome posts nothing.
			if(returnFlage.trim().equals("1")){
				UserSession.setLoggedIn(context,false);
				UserSession.setRememberPassword(context, false);
				handler.sendEmptyMessage(messageWhat);
			}else if(returnFlage.contains("[")){
				ac aNotifier = new ac(context.getApplicationContext());
				aNotifier.a(R.drawable.ic_launcher);
				aNotifier.b(); 
				aNotifier.a();
				JsonParser jsonParser = new JsonParser(returnFlage);
				List list = null;
				try {
					list = jsonParser.parseList(WebsiteUserVO.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				WebsiteUserVO member = list.isEmpty() ? null : (WebsiteUserVO) list.get(0);
				if(member == null) return;
				// System, doctor and empty user types stop here and leave the session unchanged; a
				// null type passes these checks and is saved.
				if("SYSTEM_USER".equals(member.getWebsiteUserType()) || "DOCTOR_USER".equals(member.getWebsiteUserType()) || "".equals(member.getWebsiteUserType()))return;
				UserService.saveUserInfo(context, member);
			}
		}
	}
	
}
