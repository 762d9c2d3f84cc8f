/*
 * Asks UserService for upgrade info off the UI thread and stores it on the view before posting 0
 * when info exists or 5 when it does not, so the handler reads it only afterwards.
 */
package com.cytetra.desktop;

import com.cytetra.util.UserService;

/**
 * 应用程序更新Runnable
 */
public class UpgradeCheckTask implements Runnable {
	final DesktopView owner;

	public UpgradeCheckTask(DesktopView desktop) {
		this.owner = desktop;
	}

	@Override
	public void run() {
		UserService service = new UserService(owner.context, null);
		owner.upgradeInfo = service.checkUpgrade();
		if (owner.upgradeInfo != null) {
			owner.handler.sendEmptyMessage(0);
		} else {
			owner.handler.sendEmptyMessage(5);
		}
	}
}
