/*
 * Receives images that the pager adapter's ImageLoader loads by position and places them on the
 * matching page.
 */
package com.cytetra.activities;

import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cytetra.util.BitmapUtil;
import com.cytetra.util.ImageCallback;

class PagerImageCallback implements ImageCallback {
	
	final ActivityPagerAdapter adapter;

	PagerImageCallback(ActivityPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl) {
	}

	@Override
	public void onPositionLoaded(Bitmap bitmap, String imageUrl, int position) {
		// The key is built as position + "", so position 3 looks up "3", the same key the adapter
		// stored.
		ImageView imageView = (ImageView) adapter.pageImages.get(position
				+ "");
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(BitmapUtil.roundCorners(
					bitmap, 8.0f));
			imageView.setAnimation(AnimationUtils.loadAnimation(
					adapter.context, R.anim.push_right_in));
		}else if (imageView != null) {
			// A failed load with a known view gets the default drawable, still animated in.
			imageView.setImageResource(R.drawable.a);
			imageView.setAnimation(AnimationUtils.loadAnimation(
					adapter.context, R.anim.push_right_in));
		}
	}
}
