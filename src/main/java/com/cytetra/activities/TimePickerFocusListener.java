/*
 * Opens a 24-hour TimePickerDialog for ActivityAppointment whenever the watched view gains focus,
 * starting from the appointment's stored hour and minute. The chosen time goes to a
 * TimeSetListener built with this listener.
 */
package com.cytetra.activities;

import android.app.TimePickerDialog;
import android.view.View;

class TimePickerFocusListener implements View.OnFocusChangeListener {
	final ActivityAppointment appointment;
	
	TimePickerFocusListener(ActivityAppointment appointment) {
		this.appointment = appointment;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// true selects 24-hour mode.
			new TimePickerDialog(appointment, new TimeSetListener(this), appointment.hour, appointment.minute, true).show();
			
			// Clearing focus from timeInput lets the next tap focus it again and reopen the
			// dialog; losing focus opens nothing.
			if (appointment.timeInput.isFocused()) {
				appointment.timeInput.clearFocus();
			}
		}
	}
}
