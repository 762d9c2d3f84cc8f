package com.cytetra.activities;

import android.os.Message;

// Posts a numbered tick (what 2000) to the handler once a second while recording
class MessageTicker implements Runnable
{
  final ActivityHome home;
  int counter;

  MessageTicker(ActivityHome home)
  {
    this.home = home;
    counter = 0;
  }

  public void run()
  {
    // Runs until isRecording is cleared. arg1 counts ticks from 0, so tick 5 is about five seconds
    // in.
    while (home.isRecording)
    {
      Message msg = home.handler.obtainMessage();
      msg.what = 2000;
      msg.arg1 = (this.counter++);
      home.handler.sendMessage(msg);
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        // An interrupt does not end the loop. Only isRecording stops it.
        e.printStackTrace();
      }
    }
  }
}
