package com.cytetra.activities;

class BannerScrollTask implements Runnable {
	final RefreshTimerTask owner;

	BannerScrollTask(RefreshTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int curItem = owner.home.viewPager.getCurrentItem();
		if (owner.home.hasNewAnswers) {
			if (curItem == 0) {
				curItem += 1;
				owner.home.hasNewAnswers = false;
			} else {
				curItem -= 1;
			}
		} else {
			int lastItemIndex = owner.home.activities.size() - 1;
			if (curItem == lastItemIndex) {
				curItem -= 1;
				owner.home.hasNewAnswers = true;
			} else {
				curItem += 1;
			}
		}
		owner.home.viewPager.setCurrentItem(curItem);
	}
}
