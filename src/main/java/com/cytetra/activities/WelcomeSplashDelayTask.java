/*
 * Sleeps one second, then sends 1 so WelcomeHandler opens the main screen; an interrupt sends
 * nothing.
 */
package com.cytetra.activities;

class WelcomeSplashDelayTask implements Runnable {
	final WelComeActivity activity;

	WelcomeSplashDelayTask(final WelComeActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	public void run() {
		try {
			Thread.sleep(1000);
			activity.handler.sendEmptyMessage(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
