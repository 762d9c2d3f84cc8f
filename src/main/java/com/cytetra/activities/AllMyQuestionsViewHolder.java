package com.cytetra.activities;

import android.widget.TextView;

class AllMyQuestionsViewHolder {
	
	final AllMyQuestionOrDoctorReplayActivity activity;
	public TextView nameView;
	public TextView unreadView;
	public TextView timeView;

	AllMyQuestionsViewHolder(   AllMyQuestionOrDoctorReplayActivity activity) {
		this.activity = activity;
	}

}
