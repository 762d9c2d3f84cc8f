/*
 * Makes rounded-corner copies of bitmaps by first drawing a rounded mask and then drawing the
 * source through it.
 */
package com.cytetra.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 图片圆角处理
 */
public class BitmapUtil {

	/**
	 * A copy of the bitmap with its corners rounded by radiusPx.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, float radiusPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radiusPx, radiusPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was already drawn, so the
		// corners outside it stay transparent in the ARGB_8888 output.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
