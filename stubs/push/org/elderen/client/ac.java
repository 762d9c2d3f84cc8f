package org.elderen.client;

import android.content.Context;

/**
 * Stand-in for the push SDK's client manager (obfuscated name ac), whose push server can't be had:
 * it keeps what it is told (the notification icon, stopped or started, how often started) and
 * connects nowhere. What a push delivers reaches the app as broadcasts to NotificationReceiver.
 */
public class ac {
	public static int notificationIcon;
	public static boolean running;
	public static int starts;

	public ac(Context context) {
	}

	/** Sets the notification icon. */
	public void a(int iconResId) {
		notificationIcon = iconResId;
	}

	/** Stops the push client. */
	public void b() {
		running = false;
	}

	/** Starts the push client. */
	public void a() {
		running = true;
		starts++;
	}
}
