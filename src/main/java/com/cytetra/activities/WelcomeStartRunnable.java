/*
 * Sends 0 to the welcome handler at once; its default branch then opens the main screen.
 */
package com.cytetra.activities;

class WelcomeStartRunnable implements Runnable {
	final WelComeActivity activity;

	WelcomeStartRunnable(final WelComeActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	public void run() {
		try {
			activity.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
