/*
 * Runs the home activity's fetchMyQuestions off the UI thread; the scroll listener starts it on a
 * new Thread.
 */
package com.cytetra.activities;

class ActivityHomeLoadMoreRunnable implements Runnable {
	final ActivityHomeScrollListener scrollListener;

	ActivityHomeLoadMoreRunnable(
			final ActivityHomeScrollListener parentScrollListener) {
		super();
		scrollListener = parentScrollListener;
	}

	public void run() {
		scrollListener.activity.fetchMyQuestions();
	}
}
