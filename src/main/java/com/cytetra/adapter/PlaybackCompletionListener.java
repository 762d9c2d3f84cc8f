/*
 * Restores a sound row when playback ends. It clears the adapter's isPlaying flag and stops the
 * animation if there is one. It resets the shared player so it can take a new data source, shows
 * the text again and hides the animated image.
 */
package com.cytetra.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaClickListener clickListener;
	private final TextView textView;
	private final ImageView imageView;

	PlaybackCompletionListener(MediaClickListener clickListener,
			TextView textView, ImageView imageView) {
		this.clickListener = clickListener;
		this.textView = textView;
		this.imageView = imageView;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.clickListener.adapter.isPlaying = false;
		if(this.clickListener.adapter.playingAnimation!=null)
			this.clickListener.adapter.playingAnimation.stop();
		this.clickListener.adapter.player.reset();
		textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
	}
}
