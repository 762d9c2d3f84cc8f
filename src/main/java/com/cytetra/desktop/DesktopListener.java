/*
 * Callbacks DesktopView uses to report tab changes and to ask whether switching is allowed.
 */
package com.cytetra.desktop;

public interface DesktopListener {
	void onTabSelected(int selectedIndex);

	void onTabReselected();

	boolean canSwitchTab();
}
