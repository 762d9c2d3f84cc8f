/*
 * Copies a date picked in a DatePickerDialog into the activity's date picker and its date input
 * text.
 */
package com.cytetra.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerFocusListener host;

    DateSetListener(DatePickerFocusListener host) {
        this.host = host;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        host.activity.datePicker.updateDate(year, month, day);
        StringBuffer sb = new StringBuffer();
        // The picker's month is zero-based, hence the +1, and the parts are not zero-padded, so
        // month 2 and day 7 become year-3-7.
        sb.append(year).append("-").append(month + 1).append("-").append(day);
        host.activity.dateInput.setText(sb.toString());
    }
}
