package com.cytetra.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Writes the picked time as H:MM:00, padding only the minute.
 */
class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickerFocusListener holder;

    TimeSetListener( final TimePickerFocusListener parentHolder ) {
        super();
        holder = parentHolder;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hour and minute are stored in these two fields of the appointment.
        holder.appointment.retryCount = hourOfDay;
        holder.appointment.maxRetries = minute;
        // For example 9:05 becomes "9:05:00"; the hour is not padded.
        if (minute < 10) {
            holder.appointment.timeInput.setText(hourOfDay + ":0" + minute + ":00");
        } else {
            holder.appointment.timeInput.setText(hourOfDay + ":" + minute + ":00");
        }
    }
}
