/*
 * Frees the MediaPlayer as soon as playback finishes, using the player passed to the callback.
 */
package com.cytetra.activities;

import android.media.MediaPlayer;

class AlarmCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AlarmActivity activity;

	AlarmCompletionListener(AlarmActivity alarmActivity) {
		activity = alarmActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
