/*
 * Runs on the looper of the thread that built the DesktopView and turns numbered messages from the
 * background tasks into UI actions on that view. Codes 0 and 5 end an upgrade check, 1 to 4 report
 * download progress, completion, error and low storage, and 6 and 7 carry the referral result.
 * Every case reads or closes the shared progressDialog, but only 2, 3 and 4 also set it to null.
 */
package com.cytetra.desktop;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.util.AppConfig;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.StringUtils;

import java.io.File;

class DesktopHandler extends Handler {
	final DesktopView owner;
	/**
	 * Reused by case 2 for the install intent and by case 6 for the SMS intent.
	 */
	private Intent intent;

	DesktopHandler(DesktopView desktop) {
		this.owner = desktop;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			owner.showUpgradeDialog(owner.upgradeInfo);
			break;
		case 1:
			int prg = msg.arg1;
			if (owner.progressDialog != null) {
				owner.progressDialog.setMessage("软件下载中  " + prg + "%");
			}
			break;
		case 2:// 下载完了 ， 需要提交安装
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Takes the text after the last slash, e.g. a URL ending in /files/app.apk gives
			// app.apk, and appends it directly to healthcareDir.
			String fileName = owner.downloadUrl.substring(owner.downloadUrl
					.lastIndexOf("/") + 1);
			intent.setDataAndType(Uri.fromFile(new File(ImageUploader.healthcareDir + fileName)),
					"application/vnd.android.package-archive");
			owner.context.startActivity(intent);

			break;
		case 3:
			Toast.makeText(owner.context, "出错了，下载出现异常！", Toast.LENGTH_SHORT).show();
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
			break;
		case 4:
			Toast.makeText(owner.context, "存储卡空间不足，不能下载更新！",
					Toast.LENGTH_LONG).show();
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
			break;
		case 5:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 6: {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}

			// extract referral code from msg.
			String code = (String) msg.obj;
			String content = "分享一款免费好用的安卓版健康管理工具，可随时随地在线咨询医生。下载链接：";

			// An empty code keeps the default text plus the download link; any other code replaces
			// the whole message.
			if (StringUtils.isEmpty(code)) {
				content += AppConfig.downloadLink;
			} else {
				content = code;
			}

			Uri smsToUri = Uri.parse("smsto:");
			intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", content);
			owner.context.startActivity(intent);
			break;
		}
		case 7:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner.context, "推荐码获取失败，请稍后再试。",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
