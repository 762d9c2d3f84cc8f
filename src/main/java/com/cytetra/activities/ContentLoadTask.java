/*
 * Background job that asks the user service for upgrade info and stores it on the main activity.
 * It posts message 0 to the activity's new-question handler when info is found, then clears the
 * shared refresh flag.
 */
package com.cytetra.activities;

import com.cytetra.util.UserService;

class ContentLoadTask implements Runnable {
	final MainActivity activity;
	ContentLoadTask(MainActivity activity){
		this.activity =activity;
	}

	@Override
	public void run() {
		/**
		 * 此处目前处理升级的功能
		 */
		activity.upgradeInfo = new UserService(activity,null).checkUpgrade();
		if(activity.upgradeInfo != null){
			activity.newQuestionHandler.sendEmptyMessage(0);
		}
		MainActivity.needsRefresh = false;
	 }
}
