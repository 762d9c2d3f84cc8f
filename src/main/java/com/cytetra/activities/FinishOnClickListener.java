/*
 * Click listener that closes the doctor-info screen by finishing its activity.
 */
package com.cytetra.activities;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ShowDoctorInfo activity;

    FinishOnClickListener( final ShowDoctorInfo parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
