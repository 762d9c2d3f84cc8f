/*
 * Receives loaded bitmaps, or null on failure, either for an ImageView or for a list position.
 */
package com.cytetra.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback
{
	public void onImageLoaded(Bitmap imageBitmap, ImageView imageView, String imageUrl);
	public void onPositionLoaded(Bitmap imageBitmap, String imageUrl, int position);
}
