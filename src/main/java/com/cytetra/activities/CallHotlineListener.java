/*
 * Places a direct call to a fixed hotline number when the action is clicked, and shows a short
 * toast if no installed app can handle the call intent.
 */
package com.cytetra.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cytetra.view.ActionListener;

class CallHotlineListener implements ActionListener
{
  final ActivityHome home;

  CallHotlineListener(ActivityHome activityHome)
  {
    this.home = activityHome;
  }

  @Override
  public void onClick()
  {
    Uri uri = Uri.parse("tel:02000000000");
    // ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
    // CALL_PHONE permission.
    Intent intent = new Intent(Intent.ACTION_CALL, uri);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      home.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      Toast.makeText(home, "设备不支持拨号功能", Toast.LENGTH_SHORT).show();
    }
  }
}
