/*
 * Callback that opens the personal manager screen from the main activity when its action fires.
 */
package com.cytetra.activities;

import android.content.Intent;

import com.cytetra.view.ActionListener;

class OpenPersonalCallback implements ActionListener {
	final MainActivity activity;
	OpenPersonalCallback(MainActivity activity){
		this.activity =activity;
	}

	@Override
	public void onClick() {
		//打开个人管理 PersonalManagerActivity
		Intent intent =new Intent(activity,PersonalManagerActivity.class);
		activity.startActivity(intent);
	}

}
