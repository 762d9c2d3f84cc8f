/*
 * Applies a date chosen from the focus-triggered dialog. It updates the activity's picker and
 * writes the year and one-based month into the birthday field, with no day and no padding.
 */
package com.cytetra.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayFocusDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BirthdayFocusListener focusListener;

    BirthdayFocusDateSetListener( final BirthdayFocusListener parentFocusListener ) {
        super();
        focusListener = parentFocusListener;
    }

    public void onDateSet(DatePicker picker, int year, int month, int day) {
        focusListener.activity.birthPicker.updateDate(year, month, day);
        StringBuffer date = new StringBuffer();
        // e.g. 1980 with month index 2 gives "1980-3".
        date.append(year).append("-").append((month + 1) + "");
        focusListener.activity.ageEdit.setText(date.toString());
    }
}
