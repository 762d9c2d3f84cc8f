/*
 * Ends an active recording when the button is tapped. It stops the animation and resets the icon,
 * stops and releases the MediaRecorder, then keeps or deletes the audio by length and closes the
 * dialog. recordStartTime 0 means no recording, so such taps do nothing. The end resets it to 0
 * and clears isRecording, which ends MessageTicker's loop.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

class RecordButtonClickListener implements View.OnClickListener
{
  final ActivityHome home;
  private final ImageView icon;

  RecordButtonClickListener(ActivityHome home, ImageView icon)
  {
    this.home = home;
    this.icon = icon;
  }

  public void onClick(View v)
  {
    if (home.recordStartTime > 0L)
    {
      if (home.recordAnimation != null)
      {
        home.recordAnimation.stop();

        icon.setImageResource(R.drawable.luyin_sound);
      }

      if (home.mediaRecorder != null)
      {
        try {
          home.mediaRecorder.stop();
        } catch (RuntimeException e) {// 刚开始就停止时没有录到数据，stop 会抛出异常
          e.printStackTrace();
        }
        // Release runs even when stop threw; nulling the field keeps the released recorder from
        // being reused.
        home.mediaRecorder.release();
        home.mediaRecorder = null;
      }

      // Recordings shorter than five seconds are discarded
      if (System.currentTimeMillis() - home.recordStartTime < 5000L)
      {
        Toast.makeText(home, "录音时间不能少于5秒", Toast.LENGTH_SHORT).show();

        if ((home.audioFile != null) && (home.audioFile.exists())) {
          home.audioFile.delete();
        }
      }
      else
      {
        home.handler.sendEmptyMessage(1004);
      }
      if (home.recordDialog != null) {
        home.recordDialog.dismiss();
      }

      home.recordStartTime = 0L;
      home.isRecording = false;
    }
  }
}
