/*
 * Opens a date picker seeded with the activity's stored year, month and day;
 * BirthdayDateSetListener receives the chosen date.
 */
package com.cytetra.activities;

import android.app.DatePickerDialog;
import android.view.View;

class BirthdayClickListener implements View.OnClickListener {
    final UpDataUerInfoActivity activity;

    BirthdayClickListener( final UpDataUerInfoActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void onClick(View v) {
        new DatePickerDialog(activity, new BirthdayDateSetListener(this), activity.year, activity.month,
                activity.day).show();
    }
}
