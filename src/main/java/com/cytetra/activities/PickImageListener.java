/*
 * Handles the choice made in a picture-source dialog by starting a system activity for a result on
 * the given activity. The gallery goes out under request code 0 and the camera under request code
 * 1, so that activity's result handling must tell them apart by code.
 */
package com.cytetra.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytetra.util.ImageUploader;

import java.io.File;

/**
 * 选择图片：0 从相册选取（请求码0），1 拍照写入 ImageUploader.tempImagePath（请求码1）
 */
class PickImageListener implements DialogInterface.OnClickListener {
	final Activity activity;

	PickImageListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any value of which other than 0 takes the camera branch, not just 1.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture app saves the picture to the file at this path, so the result for
			// request 1 has to be read from that file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUploader.tempImagePath)));
			activity.startActivityForResult(intent, 1);
		}
	}
}
