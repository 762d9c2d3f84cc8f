/*
 * Opens the feedback-type dialog with item 0 checked, listing typeValues; it reaches the activity
 * through the handler that attached it.
 */
package com.cytetra.activities;

import android.view.View;

class FeedBackTypeClickListener implements View.OnClickListener {
    final FeedBackHandler handler;

    FeedBackTypeClickListener( final FeedBackHandler parentHandler ) {
        super();
        handler = parentHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.showTypeDialog(handler.activity, 0, handler.activity.typeValues, "反馈类型");
    }
}
