package com.cytetra.activities;

class BannerScrollTask implements Runnable {
	final RefreshTimerTask owner;

	BannerScrollTask(RefreshTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int curItem = owner.home.viewPager.getCurrentItem();
		if (owner.home.bannerScrollsBack) {
			if (curItem == 0) {
				curItem += 1;
				owner.home.bannerScrollsBack = false;
			} else {
				curItem -= 1;
			}
		} else {
			int lastItemIndex = owner.home.activities.size() - 1;
			if (curItem == lastItemIndex) {
				curItem -= 1;
				owner.home.bannerScrollsBack = true;
			} else {
				curItem += 1;
			}
		}
		owner.home.viewPager.setCurrentItem(curItem);
	}
}
