/*
 * Opens ActivityLogin from JoinActivity with onlyFinish set to true, without finishing
 * JoinActivity.
 */
package com.cytetra.activities;

import android.content.Intent;

import com.cytetra.view.ActionListener;

class JoinLoginRedirect implements ActionListener {
    final JoinActivity activity;

    JoinLoginRedirect(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(activity, ActivityLogin.class);
        intent.putExtra("onlyFinish", true);
        activity.startActivity(intent);
    }
}
