/*
 * Handles a row's join button. A user who is not logged in is sent to ActivityLogin with
 * onlyFinish set. A logged-in user with a network starts a JoinActivityTask for the row's title,
 * position and healthId. In every other case a network-unavailable toast is shown.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.UserSession;

class JoinActivityListener implements View.OnClickListener {
	final ActivitiesAdapter adapter;
	
	private final String title;
	private final int position;
	private final String healthId;
	
	JoinActivityListener(ActivitiesAdapter adapter, String title, int position, String healthId) {
		this.adapter = adapter;
		this.title = title;
		this.position = position;
		this.healthId = healthId;
	}

	public void onClick(View v) {
		// Login is checked before the network, so a user who is both offline and not logged in is
		// sent to the login screen.
		if (!UserSession.isLoggedIn(adapter.activity)) {
			Toast.makeText(adapter.activity, "您还没登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(adapter.activity, ActivityLogin.class);
			intent.putExtra("onlyFinish", true);
			adapter.activity.startActivity(intent);
		} else if (HttpUtil.isNetworkAvailable(adapter.activity)) {
			JoinActivityTask task = new JoinActivityTask(adapter.activity, title, position, healthId);
			// Each click builds and runs a new task; an AsyncTask instance can be executed only
			// once.
			task.execute(new Void[0]);
		} else {
			Toast.makeText(adapter.activity, "网络不可用", Toast.LENGTH_SHORT).show();
		}
	}
}
