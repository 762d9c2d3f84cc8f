/*
 * Runs when the user accepts the upgrade. Without mounted external storage it only shows a toast;
 * otherwise it opens a progress dialog and starts DownloadTask on a new thread.
 */
package com.cytetra.desktop;

import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Toast;

import com.cytetra.view.ActionListener;

class UpgradeConfirmListener implements ActionListener {
	final DesktopView owner;

	UpgradeConfirmListener(DesktopView desktop) {
		this.owner = desktop;
	}

	@Override
	public void onClick() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(owner.context, "请先插入存储卡！",
					Toast.LENGTH_SHORT).show();
		} else { // 应用内部更新
			// This dialog cannot be cancelled; DesktopHandler closes it on message 2, 3 or 4.
			owner.progressDialog = ProgressDialog.show(owner.context, "软件更新", "下载更新中...", false, false);
			new Thread(new DownloadTask(this)).start();
		}
	}
}
