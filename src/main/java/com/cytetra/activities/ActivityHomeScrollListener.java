/*
 * Reacts to scroll-state changes on the home list. It hides the consult panel when that layout's
 * tag equals View.VISIBLE. When the list rests at its last row, it either starts a background load
 * of more questions through ActivityHomeLoadMoreRunnable or reports that no network is available.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.AbsListView;

import com.cytetra.download.HttpUtil;

class ActivityHomeScrollListener implements AbsListView.OnScrollListener {
	final ActivityHome activity;

	ActivityHomeScrollListener(final ActivityHome parentActivity) {
		super();
		activity = parentActivity;
	}

	/**
	 * Left empty; all the work happens on state changes.
	 */
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		if ((Integer) activity.consultLayout.getTag() == View.VISIBLE) {
			activity.hideConsultPanel();
		}
		if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (activity.hasMoreMyQuestions) {
					Object tag = activity.myQuestionList.getTag();

					// A missing tag, or any value other than 2, lets the load start; a tag of 2
					// blocks it.
					if (tag == null || (Integer) tag != 2) {
						if (HttpUtil.isNetworkAvailable(activity)) {
							activity.footerMoreText.setText("数据加载中，请稍后...");
							activity.footerProgress.setVisibility(View.VISIBLE);
							new Thread(new ActivityHomeLoadMoreRunnable(this))
									.start();
						} else {
							activity.footerMoreText.setText("数据加载失败，无可用网络");
							activity.footerProgress.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}
}
