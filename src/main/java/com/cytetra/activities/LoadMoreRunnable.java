/*
 * Fetches more questions through the activity, refreshes the list adapter, then resets the button
 * label, all on the handler's thread.
 */
package com.cytetra.activities;

class LoadMoreRunnable implements Runnable {
	
	final LoadMoreClickListener listener;

	LoadMoreRunnable(LoadMoreClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.fetchQuestions();
		listener.activity.adapter .notifyDataSetChanged();
		listener.activity.loadMoreButton.setText("查看更多...");
	}
}
