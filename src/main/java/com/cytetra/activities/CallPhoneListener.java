/*
 * Dialog button handler that places a direct call to the number in its tel: URI, launched from the
 * personal manager activity in a new task; if no app can handle the call, it shows a short toast
 * saying the device cannot dial.
 */
package com.cytetra.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class CallPhoneListener implements DialogInterface.OnClickListener {

	final PersonalManagerActivity activity;
	CallPhoneListener(PersonalManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface 
			dialog, int which) {
		Uri uri = Uri.parse("tel:" + "160 , , 2" );
		Intent intent = new Intent(Intent.ACTION_CALL, uri); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "设备不支持拨号功能",
					Toast.LENGTH_SHORT).show();
		}

	}

}
