/*
 * Opens a date picker, seeded from the activity's calendar, whenever the date field gains focus;
 * the chosen date goes to DateSetListener.
 */
package com.cytetra.activities;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerFocusListener implements View.OnFocusChangeListener {
	
	final ActivityAppointment activity;

	DatePickerFocusListener(ActivityAppointment activityAppointment) {
		activity = activityAppointment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			new DatePickerDialog(activity, new DateSetListener(this),
					 activity.calendar.get(Calendar.YEAR),
					 activity.calendar.get(Calendar.MONTH),
					 activity.calendar.get(Calendar.DAY_OF_MONTH)).show();
			// Dropping focus lets a later tap raise another focus gain and reopen the picker.
			if (activity.dateInput.isFocused()) {
				activity.dateInput.clearFocus();
			}
		}
	}

}
