/*
 * Handles a tap on a pager page. Records with no reservation id open JoinActivity with the record;
 * others set shared static state and switch MainActivity to tab 1.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.view.View;

import com.cytetra.model.ActivityVO;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;
import com.cytetra.desktop.DesktopView;

class PagerItemClickListener implements View.OnClickListener {
	
	final ActivityPagerAdapter adapter;

	private final int position;

	PagerItemClickListener( ActivityPagerAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The guard uses the position the listener was built with, but the record taken is the
		// pager's current item.
		if (position < adapter.activity.activities.size()) {
			ActivityVO activityVO = (ActivityVO) adapter.activity.activities
					.get( adapter.activity.viewPager.getCurrentItem());// 获取对应的pos
			String path = activityVO.getFamousDoctorsReservationsId();
			if(StringUtils.isEmpty(path)){
				Intent intent = new Intent(adapter.context, JoinActivity.class);
				intent.putExtra("activityvo", activityVO);
				adapter.activity.startActivity(intent);
			}else {
				// Both static fields are set before refreshCurrentTab and switchTab run.
				ResultCodes.pendingReservationId = path;
				DesktopView.selectedIndex = 1;
				MainActivity.instance.refreshCurrentTab();
				MainActivity.instance.switchTab(DesktopView.selectedIndex, true);
			}

		}
	}
}
