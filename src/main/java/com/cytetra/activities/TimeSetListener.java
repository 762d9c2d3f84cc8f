/*
 * Receives the time chosen in the appointment's time picker, stores hour and minute on the
 * activity, and writes H:mm:00 into the time field, padding only the minute. For example, 9 and 5
 * give "9:05:00", and 14 and 30 give "14:30:00".
 */
package com.cytetra.activities;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickerFocusListener focusListener;

    TimeSetListener( final TimePickerFocusListener parentListener ) {
        super();
        focusListener = parentListener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        focusListener.appointment.hour = hourOfDay;
        focusListener.appointment.minute = minute;
        if (minute < 10) {
            focusListener.appointment.timeInput.setText(hourOfDay + ":0" + minute + ":00");
        } else {
            focusListener.appointment.timeInput.setText(hourOfDay + ":" + minute + ":00");
        }
    }
}
