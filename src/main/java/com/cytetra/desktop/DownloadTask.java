/*
 * Background job that downloads the update package named by DesktopView.downloadUrl into
 * ImageUploader.healthcareDir, passing the view's handler to FileDownloader so that progress and
 * the outcome reach DesktopHandler.
 */
package com.cytetra.desktop;

import com.cytetra.download.FileDownloader;
import com.cytetra.util.ImageUploader;

class DownloadTask implements Runnable {
	final UpgradeConfirmListener owner;

	DownloadTask(UpgradeConfirmListener listener) {
		this.owner = listener;
	}

	/**
	 * 下载新版apk
	 * @param updir 保存目录
	 * @param downloadUrl 完整下载路径
	 */
	private void downloadApk(final String updir, final String downloadUrl) {
		FileDownloader.downloadFile(downloadUrl, updir, owner.owner.handler);
	}
	
	@Override
	public void run() {
		downloadApk(ImageUploader.healthcareDir, owner.owner.downloadUrl);
	}
}
