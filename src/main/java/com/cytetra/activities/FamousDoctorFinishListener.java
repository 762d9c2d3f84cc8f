package com.cytetra.activities;

import android.view.View;

/**
 * Closes the owning activity on click.
 */
class FamousDoctorFinishListener implements View.OnClickListener {
    final ShowFamousDoctor doctor;

    FamousDoctorFinishListener( final ShowFamousDoctor parentDoctor ) {
        super();
        doctor = parentDoctor;
    }

    public void onClick(View v) {
        doctor.finish();
    }
}
