/*
 * Posts status-bar notifications through one private notify method that both public methods share.
 * Each notification opens WelComeActivity when tapped and then clears itself. The notification id
 * decides what gets replaced: a pushed message uses the hash of its own id, while every
 * health-care batch shares one fixed id, so a new batch replaces the previous one.
 */
package org.elderen.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cytetra.activities.R;
import com.cytetra.activities.WelComeActivity;
import com.cytetra.model.HealthCareVO;

import java.util.ArrayList;

/**
 * Shows pushed messages in the status bar; tapping one opens the app. Notifications with the same
 * id replace each other.
 */
public class NotificationHelper {
	private final Context context;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public void showNotification(String id, String apiKey, String title, String message, String uri) {
		// A null id maps to 0, so all messages without an id share one slot and replace one
		// another.
		notify(id == null ? 0 : id.hashCode(), title, message, 0);
	}

	/**
	 * One notification for the pushed health-care items, with their number.
	 */
	public void showHealthCareNotification(ArrayList<HealthCareVO> items, String title, String message) {
		notify("healthcares".hashCode(), title, message, items == null ? 0 : items.size());
	}

	private void notify(int notificationId, String title, String message, int number) {
		Intent intent = new Intent(context, WelComeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Because every notification uses request code 0 with FLAG_UPDATE_CURRENT, they all share
		// one PendingIntent, which is updated rather than created again.
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(message).setTicker(message).setNumber(number)
				.setAutoCancel(true).setWhen(System.currentTimeMillis())
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, notification);
	}
}
