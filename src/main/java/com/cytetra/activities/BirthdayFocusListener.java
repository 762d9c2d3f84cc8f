/*
 * When the birthday field gains focus, opens a date picker at January 1, forty years before the
 * activity calendar's year; losing focus does nothing. Chosen dates go to
 * BirthdayFocusDateSetListener.
 */
package com.cytetra.activities;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class BirthdayFocusListener implements View.OnFocusChangeListener {
    final UpDataUerInfoActivity activity;

    BirthdayFocusListener( final UpDataUerInfoActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            new DatePickerDialog(activity, new BirthdayFocusDateSetListener(this), activity.calendar.get(Calendar.YEAR) - 40, Calendar.JANUARY, 1).show();
        }
    }
}
