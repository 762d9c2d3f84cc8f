package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's MobclickAgent, which no registry serves: the app's calls land
 * here and nothing is recorded or sent.
 */
public class MobclickAgent {

	public static void c(Context context) {
	}

	/**
	 * Empty here, unlike the SDK, whose onPause and onResume record session time.
	 */
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
