/*
 * Opens ActivityLogin from the doctors screen with onlyFinish set to true, without finishing the
 * doctors screen.
 */
package com.cytetra.activities;

import android.content.Intent;

import com.cytetra.view.ActionListener;

class FamousDoctorsLoginRedirect implements ActionListener {
    final FamousDoctorsActivity activity;

    FamousDoctorsLoginRedirect(FamousDoctorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(activity, ActivityLogin.class);
        intent.putExtra("onlyFinish", true);
        activity.startActivity(intent);
    }
}
