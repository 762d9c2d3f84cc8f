/*
 * Runs when the user declines the upgrade and enforces the minimum version from the upgrade info
 * by comparing it as an integer with the installed versionCode. Failing the check marks the user
 * offline and finishes the hosting Activity.
 */
package com.cytetra.desktop;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.cytetra.util.LoginManager;
import com.cytetra.view.ActionListener;

class VersionCheckListener implements ActionListener {
	final DesktopView owner;
	private final String minVersion;

	VersionCheckListener(DesktopView desktop, String minVersion) {
		this.owner = desktop;
		this.minVersion = minVersion;
	}

	@Override
	public void onClick() {
		try {
			int localVersion = owner.context.getPackageManager().getPackageInfo(
					owner.context.getPackageName(), 0).versionCode;
			// A null or empty minVersion skips the check; e.g. a minimum of 12 with local 10
			// closes the app, while local 12 keeps it open.
			if (minVersion != null && !"".equals(minVersion)) { // minVersion
																// exists
				if (localVersion < Integer.parseInt(minVersion)) {
					// local version does not satisfy
					LoginManager.setOnline(owner.context, false);
					((Activity) owner.context).finish();
				}
			}
		} catch (NumberFormatException e) {
			// A non-numeric minVersion is treated the same as a failed check.
			e.printStackTrace();
			LoginManager.setOnline(owner.context, false);
			((Activity) owner.context).finish();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LoginManager.setOnline(owner.context, false);
			((Activity) owner.context).finish();
		}
	}
}
