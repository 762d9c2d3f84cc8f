/*
 * Reacts to connectivity-change broadcasts only while a user is logged in. It builds an ac from
 * the context, passes it the launcher icon and prints whether the network was lost or restored.
 * Only on restore does it then call b() and a() in that order.
 */
package com.cytetra.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytetra.activities.R;
import com.cytetra.util.UserSession;

import org.elderen.client.ac;

public class NetWorkReceiver extends BroadcastReceiver {

	public String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (connectivityAction.equals(action) && UserSession.isLoggedIn(context)) {
			// EXTRA_NO_CONNECTIVITY is true when the connection was lost.
			boolean disconnected = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			ac pushClient = new ac(context);
			pushClient.a(R.drawable.ic_launcher);
			if (disconnected) {
				System.out.println("网络断开了");
			} else {
				System.out.println("网络连接了");
				pushClient.b();
				pushClient.a();
			}
		}else if("ACTION_LOGIN".equals(action))
		{
		}
	}

}
