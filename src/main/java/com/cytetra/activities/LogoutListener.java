/*
 * Starts ActivityLogin with the boolean extra onlyFinish set to true whenever the logout action is
 * clicked.
 */
package com.cytetra.activities;

import android.content.Intent;

import com.cytetra.view.ActionListener;

class LogoutListener implements ActionListener
{
  final ActivityHome home;

  LogoutListener(ActivityHome home)
  {
    this.home = home;
  }

  @Override
  public void onClick() {
    Intent intent = new Intent(home, ActivityLogin.class);
    intent.putExtra("onlyFinish", true);
    home.startActivity(intent);
  }
}
