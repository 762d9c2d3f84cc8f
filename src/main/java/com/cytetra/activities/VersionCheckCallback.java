/*
 * Exits the app when the installed version code is below the minimum given at construction. For
 * example, installed 5 with minVersion "7" exits, while a null or empty minVersion lets any
 * version through. A minVersion that is not an integer, or a failed package lookup, also exits.
 */
package com.cytetra.activities;

import android.content.pm.PackageManager;

import com.cytetra.view.ActionListener;

class VersionCheckCallback implements ActionListener {

	final MainActivity activity;
	private final String minVersion;
	
	VersionCheckCallback(MainActivity activity,String minVersion){
		this.activity =activity;
		this.minVersion = minVersion;
	}
	
	
	@Override
	public void onClick() {
		try {
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode; 
			if(minVersion != null && !"".equals(minVersion)){
				 int min = Integer.parseInt(minVersion);
				 if(versionCode < min){
					 activity.exitApp();
				 }
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			activity.exitApp();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			activity.exitApp();
		}
	}

}
