package com.cytetra.util;

import android.content.Context;

/**
 * 登录状态的切换
 */
public class LoginManager {

	/**
	 * false takes the user offline: the next start does not count as logged in.
	 */
	public static void setOnline(Context context, boolean online) {
		UserSession.setLoggedIn(context, online);
	}

	/**
	 * Whether the stored account is remembered for the next login.
	 */
	public static void setAutoLogin(Context context, boolean autoLogin) {
		// Stored as the "rememberPassword" flag, which hasLoginInfo requires before the start logs
		// the member in again.
		UserSession.setRememberPassword(context, autoLogin);
	}
}
