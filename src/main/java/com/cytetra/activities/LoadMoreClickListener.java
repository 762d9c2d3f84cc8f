/*
 * Shows a loading label on the more button, then after 2000 ms on the activity's handler runs
 * LoadMoreRunnable to fetch and restore it.
 */
package com.cytetra.activities;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	
	final AllMyQuestionOrDoctorReplayActivity activity;

	LoadMoreClickListener(AllMyQuestionOrDoctorReplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		 activity.loadMoreButton.setText("正在加载中...");
		 activity.handler.postDelayed(new LoadMoreRunnable(this), 2000);
	}

}
