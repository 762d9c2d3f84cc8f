/*
 * Turns message codes into UI steps for the main activity. Codes 0 to 4 drive the upgrade flow: 0
 * offers the upgrade, 1 shows the download percent, 2 opens the downloaded package for install,
 * and 3 and 4 report failures. Code -1 asks the user to log in again, 10 shows a toast, and 2007
 * and 2008 refresh the current tab. The download cases share progressDialog and the loading flag
 * with UpdateCallback, which sets both before a download starts.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.util.DialogUtil;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.LoginManager;

import java.io.File;

class MainActivityHandler extends Handler {
	  final MainActivity activity;
	MainActivityHandler(MainActivity activity) {
		this.activity =activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: // 有新版本更新
			activity.showUpgradeDialog(activity.upgradeInfo);
			break;
		case 1: // 更新中：改变progressDialog标题的进度
			int progress = msg.arg1;
			if (null != activity.progressDialog) {
				activity.progressDialog.setMessage("软件下载中  " + progress + "%");
			}
			break;
		case 2: // 下载完成
			if (null != activity.progressDialog) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The package name is the trimmed text after the last slash of the upgrade URL. For
			// example, a URL ending in "/app.apk" gives "app.apk", which is opened from the
			// healthcare directory that DownloadRunnable passed to the downloader.
			String fileName = activity.upgradeUrl.substring(
					activity.upgradeUrl.lastIndexOf("/") + 1).trim();
			intent.setDataAndType(Uri.fromFile(new File(ImageUploader.healthcareDir +fileName)),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			// Only a download started through the update button sets loading. Such a download
			// clears the flag, turns auto-login off and finishes the main activity; cases 3 and 4
			// repeat these steps.
			if (activity.loading) {
				activity.loading = false;
				LoginManager.setAutoLogin(activity, false);
				activity.finish();
			}
			break;
		case 3: // 更新不了
			Toast.makeText(activity, "出错了，下载出现异常！", Toast.LENGTH_SHORT).show();

			if (null != activity.progressDialog) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (activity.loading) {
				activity.loading = false;
				LoginManager.setAutoLogin(activity, false);
				activity.finish();
			}
			break;
		case 4: // 存储卡空间不足
			Toast.makeText(activity, "存储卡空间不足，不能下载更新！",
					Toast.LENGTH_LONG).show();

			if (null != activity.progressDialog) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (activity.loading) {
				activity.loading = false;
				LoginManager.setAutoLogin(activity, false);
				activity.finish();
			}
			break;
		case -1: // 账号过期
			DialogUtil.showDialog(activity, null, "密码过期",
					"您的密码已过期，请重新登录认证身份", "重新登录", "取消",new LoginRedirectCallback(this),
							null, true);
			break;
		case 10: // 关怀
			Toast.makeText(activity, "关怀信息", Toast.LENGTH_SHORT).show();
			break;
		case 2007: // 新的动态提问
			// Uses the static instance rather than the held activity, so both must be set.
			MainActivity.instance.refreshCurrentTab(); // 刷新当前标签页
			// The broadcast goes out only if the current tab activity's class name contains
			// "ActivityHome"; getCurrentActivity must not return null here.
			if(activity.localActivityManager.getCurrentActivity().getClass().getSimpleName().contains("ActivityHome")){
				 Intent intentBroadcast = new Intent("UPDATE_NEWQUESTION_TAB_HOMEACTIVITY"); 
			   	 activity.sendBroadcast(intentBroadcast); 
				}
			break;
		case 2008: // 新的名医预约
			MainActivity.instance.refreshCurrentTab(); // 刷新当前标签页
			break;
		}
	}
}
