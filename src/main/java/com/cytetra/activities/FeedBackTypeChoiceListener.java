/*
 * Records the tapped index of the feedback-type dialog. SubmitFeedbackThread later sends typeNames
 * at that index, while the label shows typeValues at it.
 */
package com.cytetra.activities;

import android.content.DialogInterface;

class FeedBackTypeChoiceListener implements DialogInterface.OnClickListener {
    final SuggestionFeedBackActivity activity;

    FeedBackTypeChoiceListener( final SuggestionFeedBackActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.selectedType = which;
        activity.typeText.setText(activity.typeValues[which]);
        dialog.dismiss();
    }
}
