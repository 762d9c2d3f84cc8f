/*
 * Runnable started by the update callback. It downloads the file at the main activity's upgrade
 * URL into the image uploader's healthcare directory, passing the new-question handler so the
 * downloader can post progress and results to it.
 */
package com.cytetra.activities;

import com.cytetra.download.FileDownloader;
import com.cytetra.util.ImageUploader;

/** 启动一个线程，去下载更新 */
class DownloadRunnable implements  Runnable{
	final UpdateCallback parent;
  	
	DownloadRunnable(UpdateCallback parent){
	  	this.parent = parent;
	}
	/**
	 * 下载文件到指定目录
	 */
	private void downloadFile(String dir, String url) {
		FileDownloader.downloadFile(url, dir, parent.activity.newQuestionHandler);
	}

	@Override
	public void run() {
		downloadFile(ImageUploader.healthcareDir, parent.activity.upgradeUrl);
	}
	
}
