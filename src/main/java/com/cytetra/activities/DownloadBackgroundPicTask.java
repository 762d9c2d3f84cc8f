/*
 * Asks the server for the welcome background picture and keeps a local copy. The reply is a path
 * built into a URL, and its file name is saved in the session. The file is then downloaded into
 * healthcare/photo on external storage unless it is already present.
 */
package com.cytetra.activities;

import android.os.Environment;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.FileStorage;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.io.File;

class DownloadBackgroundPicTask implements Runnable {
	final WelComeActivity activity;

	DownloadBackgroundPicTask(final WelComeActivity parentActivity) {
		super();
		activity = parentActivity;
	}

	public void run() {
		String resultJson;
		try {
			resultJson = HttpUtil.post(
					StringUtils.buildUrl(activity.backgroundUrl), null);
			// A null reply or an exception leaves the stored name as it was.
			if (resultJson == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A trimmed reply of "2" clears the stored name and downloads nothing.
		if ("2".equals(resultJson.trim())) {
			UserSession
					.putString(activity, "background_pic_name", "");
			return;
		}
		String downloadUrl = StringUtils.buildUrl(resultJson);
		String filename = FileStorage.getFileName(downloadUrl);
		UserSession.putString(activity, "background_pic_name", filename);
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + "healthcare" + File.separator + "photo"
				+ File.separator + filename;
		File file = new File(path);
		if (file.exists()) {
			return;
		}
		new FileStorage().downloadFileFromUrl("healthcare" + File.separator + "photo"
				+ File.separator, filename, downloadUrl);
	}
}
