package com.cytetra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 用户登录信息和设置，保存在 SharedPreferences 中
 */
public class UserSession {
	/**
	 * The preference file name; changing it loses everything already stored.
	 */
	private static final String PREFS = "healthcare";

	/**
	 * Logged in during this process (set by a manual login).
	 */
	public static boolean loggedIn = false;
	/**
	 * The splash screen has finished.
	 */
	public static boolean launched = false;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isLoggedIn(Context context) {
		return prefs(context).getBoolean("isLogin", false);
	}

	public static void setLoggedIn(Context context, boolean value) {
		// commit writes synchronously, so the value is stored before this returns.
		prefs(context).edit().putBoolean("isLogin", value).commit();
		// The static field mirrors the last value set in this process; isLoggedIn reads the stored
		// one.
		loggedIn = value;
	}

	/**
	 * True when an account name and a password are stored for a member who is logged in and asked
	 * to be remembered: the start logs such a member in again.
	 */
	public static boolean hasLoginInfo(Context context) {
		// All four are needed: a name, a password, the logged-in flag and the remember flag.
		return !StringUtils.isEmpty(getUserName(context)) && !StringUtils.isEmpty(getPassword(context))
				&& isLoggedIn(context) && getFlag(context, "rememberPassword");
	}

	public static String getUserId(Context context) {
		return getString(context, "websiteUserId");
	}

	public static void setUserId(Context context, String userId) {
		putString(context, "websiteUserId", userId);
	}

	/**
	 * Id of this device when nobody is logged in, made once and kept.
	 */
	public static String getGuestUserId(Context context) {
		String guestId = getString(context, "guestUserId");
		// Null only when nothing was ever stored. The id is a random UUID without dashes: 32 hex
		// digits.
		if (guestId == null) {
			guestId = UUID.randomUUID().toString().replace("-", "");
			putString(context, "guestUserId", guestId);
		}
		return guestId;
	}

	public static String getUserType(Context context) {
		return getString(context, "websiteUserType");
	}

	public static void setUserType(Context context, String userType) {
		putString(context, "websiteUserType", userType);
	}

	public static String getUserName(Context context) {
		return getString(context, "userName");
	}

	public static void saveUserName(Context context, String userName) {
		putString(context, "userName", userName);
	}

	public static String getPassword(Context context) {
		return getString(context, "password");
	}

	public static void savePassword(Context context, String password) {
		putString(context, "password", password);
	}

	public static void setRememberPassword(Context context, boolean remember) {
		putBoolean(context, "rememberPassword", remember);
	}

	/**
	 * null when the key was never stored.
	 */
	public static String getString(Context context, String key) {
		// Other getters default to 0 or false, so a stored 0 or false cannot be told from a
		// missing key.
		return prefs(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static float getFloat(Context context, String key) {
		return prefs(context).getFloat(key, 0);
	}

	public static void putFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	public static boolean getFlag(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * True until setFirstRun has recorded a run of the installed version (its versionCode): the
	 * first start after an install or an upgrade.
	 */
	public static boolean isFirstRun(Context context) {
		// A missing value reads as 0, so a fresh install counts as a first run unless its
		// versionCode is itself 0.
		return getInt(context, "firstRunVersion") != versionCode(context);
	}

	/**
	 * true records that the installed version has had its first run.
	 */
	public static void setFirstRun(Context context, boolean done) {
		// false stores 0, so the next isFirstRun is true again.
		putInt(context, "firstRunVersion", done ? versionCode(context) : 0);
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives 0, which makes isFirstRun false when nothing was stored.
			return 0;
		}
	}
}
