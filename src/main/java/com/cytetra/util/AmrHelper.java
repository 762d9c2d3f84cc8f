package com.cytetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取录音文件的内容，按屏幕大小缩小解码图片
 */
public class AmrHelper {

	/**
	 * Reads the stream to its end and closes it.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// The stream is closed even when reading fails.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * Decodes the picture file scaled down to at most maxNumOfPixels pixels.
	 */
	public static Bitmap decodeBitmap(File file, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills in the picture's size in options; no pixels are decoded.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// The sample size is derived from the bounds just read.
		options.inSampleSize = ImageLoader.computeSampleSize(options, -1, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		// Returns null when the file cannot be decoded.
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
