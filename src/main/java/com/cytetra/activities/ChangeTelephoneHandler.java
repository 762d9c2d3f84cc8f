/*
 * Turns the result codes sent by ChangeTelephoneRunnable into feedback for
 * ChangeTelephoneActivity: 0 means an exception or empty reply, 1 success and 2 a rejected change.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ChangeTelephoneHandler extends Handler {
	
	final ChangeTelephoneActivity activity;

	ChangeTelephoneHandler(ChangeTelephoneActivity changeTelephoneActivity) {
		this.activity = changeTelephoneActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// On either failure the progress bar is hidden so the user can try again; success closes
		// the screen instead.
		case 0:
			Toast.makeText( activity, "预约号码更改失败，出现异常！",
					Toast.LENGTH_LONG).show();
			 activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			Toast.makeText( activity, "预约号码更改成功！",
					Toast.LENGTH_LONG).show();
			 activity.finish();
			break;
		case 2:
			Toast.makeText( activity, "预约号码更改失败！",
					Toast.LENGTH_LONG).show();
			 activity.progressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
