/*
 * Handles MediaPlayer errors by freeing the failing player at once and clearing the activity's
 * reference to it.
 */
package com.cytetra.activities;

import android.media.MediaPlayer;

class AlarmErrorListener implements MediaPlayer.OnErrorListener {
	
	final AlarmActivity activity;

	AlarmErrorListener(AlarmActivity alarmActivity) {
		activity = alarmActivity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mp.release();
		activity.player = null;// 已释放，关闭时不再停止
		return false; // 如果true表示已经处理了错误,则不再执行OnCompletionListener
	}
}
