/*
 * Key listener that runs the activity's question search when Enter is pressed and then hides the
 * soft keyboard.
 */
package com.cytetra.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnEnterListener implements View.OnKeyListener {
    final FamousDoctorsActivity activity;

    HideKeyboardOnEnterListener(FamousDoctorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The matching key-up falls through and returns false.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The search starts before the keyboard closes, and returning true consumes the
            // key-down, so the view does not handle this Enter itself.
            activity.searchQuestions();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return false;
    }
}
