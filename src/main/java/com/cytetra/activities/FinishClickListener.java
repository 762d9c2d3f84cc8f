/*
 * Closes the question list screen when the view it is attached to is clicked.
 */
package com.cytetra.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final AllMyQuestionOrDoctorReplayActivity activity;

	FinishClickListener(AllMyQuestionOrDoctorReplayActivity allMyQuestionOrDoctorReplayActivity) {
		activity = allMyQuestionOrDoctorReplayActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
