package com.cytetra.activities;

import android.view.View;

/**
 * Stops the recording shown in the record dialog.
 */
class HomeDialogClickListener implements View.OnClickListener
{
  final ActivityHome home;

  HomeDialogClickListener(ActivityHome activityHome)
  {
    this.home = activityHome;
  }

  public void onClick(View paramView)
  {
    home.stopRecording(home.recordDialog);
  }
}
