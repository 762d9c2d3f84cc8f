/*
 * Cancels one activity row. It marks the row's record INVALID in the local infoinstance table and
 * removes the row from the activity's list. It then refreshes the list, or closes the screen once
 * no rows are left.
 */
package com.cytetra.activities;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.view.View;

class CancelActivityListener implements View.OnClickListener {
	final ActivitiesAdapter adapter;
	
	private final String healthId;
	private final int position;
	
	CancelActivityListener(ActivitiesAdapter adapter, String healthId, int position) {
		this.adapter = adapter;
		this.healthId = healthId;
		this.position = position;
	}

	public void onClick(View v) {
		ContentValues values = new ContentValues();
		values.put("isValid", "INVALID");
		
		// healthId goes through sqlEscapeString before it is matched against recordId, so quotes
		// in the id cannot break the where clause.
		adapter.activity.messageDao.updateValues("infoinstance", values, "recordId=" + DatabaseUtils.sqlEscapeString(String.valueOf(healthId)));
		
		adapter.activity.activities.remove(position);
		
		if (adapter.activity.activities.size() > 0) {
			adapter.activity.adapter.notifyDataSetChanged();
		} else {
			adapter.activity.finish();
		}
	}
}
