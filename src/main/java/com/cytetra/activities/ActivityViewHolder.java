/*
 * Caches one row's title and content text views and its join and cancel buttons, so
 * ActivitiesAdapter can rebind a recycled row without looking its views up again.
 */
package com.cytetra.activities;

import android.widget.Button;
import android.widget.TextView;

class ActivityViewHolder {
	final ShowActivitiesActivity activity;
	
	public TextView titleView;
	public TextView contentView;
	public Button joinButton;
	public Button cancelButton;
	
	ActivityViewHolder(ShowActivitiesActivity showActivitiesActivity) {
		activity = showActivitiesActivity;
	}
}
