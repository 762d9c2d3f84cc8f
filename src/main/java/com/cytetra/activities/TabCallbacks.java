/*
 * Connects desktop tab events to the main activity. Reselecting a tab closes the flipper menu,
 * selecting one switches to it and then clears tab history, and switching is allowed only while
 * the home tab is showing.
 */
package com.cytetra.activities;

import com.cytetra.desktop.DesktopListener;

class TabCallbacks implements DesktopListener {
	final MainActivity activity;
	TabCallbacks(MainActivity activity){
		this.activity =activity;
	}
	@Override
	public void onTabReselected() {
		activity.flipperLayout.closeMenu();
	}

	@Override
	public void onTabSelected(int index) {
		activity.switchTab(index, true);
		activity.clearTabHistory();
	}

	@Override
	public boolean canSwitchTab() {
		return activity.isHomeTabShowing();
	}

}
