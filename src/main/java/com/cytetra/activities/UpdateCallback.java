/*
 * Starts the upgrade download when the update button is used. Without mounted external storage it
 * only shows a toast. Otherwise it sets loading, opens a non-cancelable progress dialog, and runs
 * DownloadRunnable on a new thread; both fields are set before the thread starts, as the handler's
 * download cases read them.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Toast;

import com.cytetra.view.ActionListener;

/** 点击“更新”按钮 */
class UpdateCallback implements ActionListener {
	final MainActivity activity;
    UpdateCallback(MainActivity activity){
		  this.activity =activity;
	  }

	@Override
	public void onClick() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 若无SD卡
			Toast.makeText(activity, "请先插入存储卡！", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.loading = true;
			activity.progressDialog = ProgressDialog.show(activity, "软件更新", "下载更新中...",
					false, false);
			new Thread(new DownloadRunnable(this)).start(); // 启动一个线程，去下载更新
		}
	}
}
