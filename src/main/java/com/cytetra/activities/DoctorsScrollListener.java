/*
 * Hides the consult layout on every scroll state change of the doctor list when its Integer tag
 * equals View.VISIBLE; scroll positions are ignored.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.AbsListView;

class DoctorsScrollListener implements AbsListView.OnScrollListener {
	final FamousDoctorsActivity activity;

	DoctorsScrollListener(FamousDoctorsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Integer tag = (Integer) activity.consultLayout.getTag();
		if (tag == View.VISIBLE) {// 正在显示回复框
			activity.hideConsultLayout();
		}
	}
}
