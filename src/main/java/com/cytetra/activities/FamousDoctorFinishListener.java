/*
 * Click listener that closes the famous-doctor screen by finishing its activity.
 */
package com.cytetra.activities;

import android.view.View;

class FamousDoctorFinishListener implements View.OnClickListener {
    final ShowFamousDoctor activity;

    FamousDoctorFinishListener( final ShowFamousDoctor parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
