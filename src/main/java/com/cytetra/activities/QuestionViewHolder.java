package com.cytetra.activities;

import android.widget.TextView;

import com.cytetra.view.PowerImageView;

class QuestionViewHolder {
	public TextView titleView;
	public TextView timeView;
	public TextView unreadInfoView;
	public PowerImageView pictureView;
	final QuestionAdapter adapter;

	QuestionViewHolder(QuestionAdapter adapter) {
		this.adapter = adapter;
	}
}
