package com.cytetra.activities;

import com.cytetra.util.StringUtils;

class ClearPendingInputTask implements Runnable {
	final HomeTimerTask task;

	ClearPendingInputTask(HomeTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!StringUtils.isEmpty(task.activity.pendingSearchText)
				&& task.activity.pendingSearchText.equals(task.activity.searchEdit
						.getText().toString())) {
			task.activity.pendingSearchText = "";
			task.activity.doSearch();
		}
	}
}
