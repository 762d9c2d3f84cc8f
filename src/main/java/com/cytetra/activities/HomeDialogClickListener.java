/*
 * Stops recording through the home screen, passing home.recordDialog, whenever the view it is
 * attached to is clicked.
 */
package com.cytetra.activities;

import android.view.View;

class HomeDialogClickListener implements View.OnClickListener
{
  final ActivityHome home;

  HomeDialogClickListener(ActivityHome home)
  {
    this.home = home;
  }

  public void onClick(View v)
  {
    home.stopRecording(home.recordDialog);
  }
}
