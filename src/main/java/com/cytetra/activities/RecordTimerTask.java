/*
 * Runs on its own thread while recording. About once a second it posts code 2000 with a tick count
 * of 0, 1, 2 and so on. It stops after the handler or a click listener sets recording to false.
 */
package com.cytetra.activities;

import android.os.Message;

class RecordTimerTask implements Runnable {
	final ChatActivity activity;
	int seconds;

	RecordTimerTask(ChatActivity activity) {
		this.activity = activity;
		this.seconds = 0;
	}

	@Override
	public void run() {
		while (activity.recording) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 2000;
			msg.arg1 = seconds++;
			activity.handler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
