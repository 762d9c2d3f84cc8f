package com.cytetra.activities;

import java.util.TimerTask;

class HomeTimerTask extends TimerTask {
	final ActivityHome activity;

	HomeTimerTask(ActivityHome activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ClearPendingInputTask(this));
	}
}
