package com.cytetra.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs a question search when the Enter key is pressed, then hides the soft keyboard; consumes
 * only the key-down, so the search fires once per press.
 */
class HideKeyboardOnEnterListener implements View.OnKeyListener {
    final FamousDoctorsActivity activity;

    HideKeyboardOnEnterListener(FamousDoctorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER and action 0 is ACTION_DOWN; the matching key-up falls
        // through and returns false.
        if ((keyCode == 66) && (event.getAction() == 0)) {
            activity.searchQuestions();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
