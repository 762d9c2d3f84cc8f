/*
 * Handles a tap on a media bubble built by ChatAdapter.renderMessage. A photo opens its bitmap in
 * a ZoomImageDialog; a sound toggles playback on the adapter's shared MediaPlayer. While a sound
 * plays, the row's text is hidden and the image view runs its background animation. Completion, an
 * error or the next tap restores the row.
 */
package com.cytetra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.imageviewer.ZoomImageDialog;

import java.io.File;
import java.io.IOException;

class MediaClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final String type;
	private final Bitmap bit;
	private final Context context;
	private final File file;
	private final TextView textView;
	private final ImageView imageView;

	/**
	 * @param type 多媒体类型
	 * @param bit 图片
	 * @param file 多媒体文件
	 */
	MediaClickListener(ChatAdapter adapter, String type, Bitmap bit,
			Context context, File file, TextView textView, ImageView imageView) {
		this.adapter = adapter;
		this.type = type;
		this.bit = bit;
		this.context = context;
		this.file = file;
		this.textView = textView;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if(type.equals("photo")) {
			if(bit!=null) {
				ZoomImageDialog dialog = new ZoomImageDialog(context,bit);
				dialog.show();
			}
		}
		else if(type.equals("sound")) {
			// A missing file shows a toast and returns before any player is created.
			if(file==null || !file.exists()) {
				Toast toast = Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
			if(adapter.player == null) {
				adapter.player = new MediaPlayer();
			}
			// A tap while any sound plays only stops it and restores the row recorded in
			// playingText and playingIcon, even if another row was tapped; the tapped sound is not
			// started.
			if(adapter.isPlaying) {
				adapter.player.reset();
				if(adapter.playingAnimation!=null)
					adapter.playingAnimation.stop();
				adapter.playingText.setVisibility(View.VISIBLE);
				adapter.playingIcon.setVisibility(View.GONE);
				adapter.isPlaying = false;
			}
			else {
				textView.setVisibility(View.INVISIBLE);
				imageView.setVisibility(View.VISIBLE);
				// The image view's background must be an AnimationDrawable, or this cast throws.
				adapter.playingAnimation = (AnimationDrawable)imageView.getBackground();
				imageView.setImageDrawable(null);
				adapter.playingAnimation.start();
				
				adapter.isPlaying = true;
				// Built before setDataSource so that a failed prepare takes the same restore path
				// as a playback error.
				PlaybackErrorListener errorListener = new PlaybackErrorListener(this,context,textView,imageView);
				try {
					adapter.player.setDataSource(file.getAbsolutePath());
					adapter.player.prepare();
				} catch (IllegalArgumentException | IllegalStateException | IOException e) {
					e.printStackTrace();
					errorListener.onError(adapter.player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
				// A failed setDataSource or prepare has restored the row as a playback error does;
				// nothing is started.
				if(!adapter.isPlaying)
					return;
				adapter.player.start();
				// The row is recorded only after start; the completion and error listeners are
				// attached after start as well.
				adapter.playingIcon = imageView;
				adapter.playingText = textView;
				adapter.player.setOnCompletionListener(new PlaybackCompletionListener(this,textView,imageView));
				adapter.player.setOnErrorListener(errorListener);
			}
		}
	}
}
