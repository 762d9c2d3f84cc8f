/*
 * Hides the consult layout on every scroll state change of the search-result list. When scrolling
 * stops with the last row visible and more results exist, it asks the activity for the next page
 * via searchQuestions and updates the footer text and spinner.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.AbsListView;

import com.cytetra.download.HttpUtil;

class DoctorsLoadMoreListener implements AbsListView.OnScrollListener {

	final FamousDoctorsActivity activity;

	DoctorsLoadMoreListener(FamousDoctorsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Integer tag = (Integer) activity.consultLayout.getTag();
		// The tag is an Integer holding the layout's visibility. It is unboxed here, so it must be
		// set before any scroll.
		if (tag == View.VISIBLE) {// 正在显示回复框
			activity.hideConsultLayout();
		}
		int lastItem = view.getLastVisiblePosition();
		// The count includes the footer row. For example, 20 results plus the footer give count
		// 21, so position 20, the footer, must be visible.
		if (lastItem == view.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (activity.hasMore) {
				Object listTag = activity.searchQuestionList.getTag();
				if (listTag != null && (Integer) listTag == 2) {
					return;
				}

				// Without a network the footer shows the failure and no request is made. Scrolling
				// to the bottom again retries.
				if (!HttpUtil.isNetworkAvailable(activity))// 网络不可用
				{
					activity.footerMoreText.setText("数据加载失败，无可用网络");
					activity.footerProgress.setVisibility(View.GONE);
					return;
				}
				activity.footerMoreText.setText("数据加载中，请稍后...");
				activity.footerProgress.setVisibility(View.VISIBLE);
				activity.searchQuestions();
			}
		}
	}

}
