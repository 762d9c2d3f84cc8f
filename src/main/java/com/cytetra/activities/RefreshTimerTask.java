/*
 * On each timer tick, hands a BannerScrollTask built from this task to home's UI thread, since a
 * TimerTask runs on the Timer's own thread.
 */
package com.cytetra.activities;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
  final ActivityHome home;

  RefreshTimerTask(ActivityHome home)
  {
    this.home = home;
  }

  public void run()
  {
    home.runOnUiThread(new BannerScrollTask(this));
  }
}
