/*
 * Applies a date picked in the birthday dialog: it syncs the activity's picker and stored fields,
 * then writes a zero-padded yyyy-MM-dd string into the birthday field.
 */
package com.cytetra.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BirthdayClickListener clickListener;

    BirthdayDateSetListener( final BirthdayClickListener parentClickListener ) {
        super();
        clickListener = parentClickListener;
    }

    public void onDateSet(DatePicker picker, int year, int month, int day) {
        clickListener.activity.birthPicker.updateDate(year, month, day);
        // Storing the date back makes the next dialog from BirthdayClickListener open on it.
        clickListener.activity.year = year;
        clickListener.activity.month = month;
        clickListener.activity.day = day;

        String monthStr = null;
        // month is zero-based, so 9 and up are October to December; e.g. 1985, 2, 7 gives
        // "1985-03-07".
        if (month >= 9) {
            monthStr = (month + 1) + "";
        } else {
            monthStr = "0" + (month + 1);
        }
        String dayStr = null;
        if (day >= 10) {
            dayStr = day + "";
        } else {
            dayStr = "0" + day;
        }
        clickListener.activity.ageEdit.setText(year + "-" + monthStr + "-" + dayStr);
    }
}
