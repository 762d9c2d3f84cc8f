package com.cytetra.activities;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.IOException;

/**
 * Full-screen alarm that loops a bundled sound until the user dismisses it or presses back.
 */
public class AlarmActivity extends ApplicationActivity implements View.OnClickListener {

	private Button dismissButton;
	MediaPlayer player;
	
	/**
	 * After release the player cannot be reused, so the activity is closed at the same time. A
	 * player that a playback error released is null here.
	 */
	private void stopAlarm(){
		if (player != null) {
			player.stop();
			player.release();
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dismiss:			
			stopAlarm();
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alerm);
		dismissButton = (Button)findViewById(R.id.dismiss);
		dismissButton.setOnClickListener(this);
		player = new MediaPlayer();
		player.reset();
		try {
			AssetFileDescriptor afd = AlarmActivity.this.getAssets()
					.openFd("mp3/msg.ogg");
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The descriptor can be closed once setDataSource has been called.
			afd.close();
			player.prepare();
			player.setLooping(true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even if setup above threw. In that case the player is not prepared and start fails.
		player.start();
		player.setOnCompletionListener(new AlarmCompletionListener(this));
		player.setOnErrorListener(new AlarmErrorListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 stopAlarm();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen closed without dismiss or back still releases its player; a second release
		// does nothing.
		if (player != null) {
			player.release();
		}
	}

}
