/*
 * Holds the three TextViews of one question row so QuestionAdapter2 can refill a recycled row
 * without lookups.
 */
package com.cytetra.activities;

import android.widget.TextView;

class QuestionViewHolder2 {
	
	final AllMyQuestionOrDoctorReplayActivity activity;
	public TextView nameView;
	public TextView unreadView;
	public TextView timeView;

	QuestionViewHolder2(   AllMyQuestionOrDoctorReplayActivity activity) {
		this.activity = activity;
	}

}
