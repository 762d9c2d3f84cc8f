/*
 * Restores a sound row after playback fails and shows an error toast. It clears isPlaying, stops
 * the animation and resets the shared player. MediaClickListener also calls it directly when
 * setDataSource or prepare throws.
 */
package com.cytetra.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final MediaClickListener clickListener;
	private final Context context;
	private final TextView textView;
	private final ImageView imageView;

	PlaybackErrorListener(MediaClickListener clickListener, Context context,
			TextView textView, ImageView imageView) {
		this.clickListener = clickListener;
		this.context = context;
		this.textView = textView;
		this.imageView = imageView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.clickListener.adapter.isPlaying = false;
		Toast toast = Toast.makeText(context, "声音播放出错", Toast.LENGTH_SHORT);
		toast.show();
		if(this.clickListener.adapter.playingAnimation!=null)
			this.clickListener.adapter.playingAnimation.stop();
		this.clickListener.adapter.player.reset();
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		// Returning false makes MediaPlayer call the completion listener as well when the error
		// comes from the player; on the direct call the value is ignored.
		return false;
	}
}
