/*
 * Ends an active recording when the voice button is pressed while recordStartTime is above 0. It
 * stops the animation and restores the icon, then stops and releases the recorder. A recording
 * under 5 seconds is deleted with a toast; otherwise it posts 1004. It then closes the record
 * dialog and clears the start time and recording flag. Clicks while nothing is recording do
 * nothing.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

class VoiceButtonClickListener implements View.OnClickListener {
	final ChatActivity activity;
	private final ImageView imageView;

	VoiceButtonClickListener(ChatActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (activity.recordStartTime > 0) {// 正在录音
			if (activity.recordAnimation != null) {
				activity.recordAnimation.stop();
				// The icon is restored only when an animation exists.
				imageView.setImageResource(R.drawable.luyin_sound);
			}
			if (activity.recorder != null) {
				try {
					activity.recorder.stop();
				} catch (RuntimeException e) {// 刚开始就停止时没有录到数据，stop 会抛出异常
					e.printStackTrace();
				}
				activity.recorder.release();
				activity.recorder = null;
			}
			// For example, 4999 ms since start deletes the file, while 5000 ms keeps it and posts
			// 1004.
			if (System.currentTimeMillis() - activity.recordStartTime < 5 * 1000) {
				Toast.makeText(activity, "录音时间不能少于5秒",
						Toast.LENGTH_SHORT).show();
				if (activity.audioFile != null && activity.audioFile.exists()) {
					activity.audioFile.delete();
				}
			} else {
				activity.handler
						.sendEmptyMessage(1004);
			}
			if (activity.recordDialog != null) {
				activity.recordDialog.dismiss();
			}
			activity.recordStartTime = 0;
			activity.recording = false;
		}
	}
}
