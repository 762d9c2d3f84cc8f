/*
 * Handler for the famous-doctor screen whose switch has only a default branch, so every message it
 * receives is ignored.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;

class FamousDoctorHandler extends Handler {
    final ShowFamousDoctor activity;

    FamousDoctorHandler( final ShowFamousDoctor parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        }
    }
}
