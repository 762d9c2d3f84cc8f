/*
 * Ends an active recording from the record dialog's stop control. It stops and releases the
 * recorder. A recording under 5 seconds is deleted with a toast; otherwise it posts 1004 so the
 * handler names and attaches the audio. Finally it resets the start time and recording flag, which
 * ends the timer thread.
 */
package com.cytetra.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class StopRecordClickListener implements View.OnClickListener {
	final ChatActivity activity;

	StopRecordClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	private void stopRecording(AlertDialog dialog) {
		System.out.println("调用停止录音的方法了");
		System.out.println("srartRecordTime = " + activity.recordStartTime);
		// A start time of 0 means no recording is running, and the click then does nothing.
		if (activity.recordStartTime > 0) {// 正在录音
			if (activity.recorder != null) {
				try {
					activity.recorder.stop();
				} catch (RuntimeException e) {// 刚开始就停止时没有录到数据，stop 会抛出异常
					e.printStackTrace();
				}
				// Release runs even after a failed stop, so the recorder is always freed and its
				// field nulled.
				activity.recorder.release();
				activity.recorder = null;
			}

			// For example, stopping after 3200 ms deletes the file and posts nothing.
			if (System.currentTimeMillis() - activity.recordStartTime < 5 * 1000) {
				Toast.makeText(activity, "录音时间不能少于5秒",
						Toast.LENGTH_SHORT).show();
				if (activity.audioFile != null && activity.audioFile.exists()) {
					activity.audioFile.delete();
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				activity.handler
						.sendEmptyMessage(1004);
			}
			activity.recordStartTime = 0;
			activity.recording = false;
			// This closes the dialog in the short-recording branch too, so both outcomes leave it
			// dismissed.
			dialog.dismiss();

		}
	}

	@Override
	public void onClick(View v) {
		stopRecording(activity.recordDialog);
	}
}
