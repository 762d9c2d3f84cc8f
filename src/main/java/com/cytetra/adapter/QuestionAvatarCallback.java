package com.cytetra.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytetra.activities.R;
import com.cytetra.util.BitmapUtil;
import com.cytetra.util.ImageCallback;

/**
 * Delivers avatars loaded by position to the view registered for that position in the adapter.
 */
class QuestionAvatarCallback implements ImageCallback {

	final QuestionListAdapter adapter;

	QuestionAvatarCallback(QuestionListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl) {
		
	}

	@Override
	public void onPositionLoaded(Bitmap bitmap, String imageUrl, int position) {
		ImageView imageView = (ImageView)this.adapter.avatarViews.get(position+"");
		// A view recycled for another row since the load began holds that row's URL, or none.
		if(imageView != null && !imageUrl.equals(imageView.getTag())) {
			return;
		}
		// With no registered view nothing is drawn.
		if( imageView != null && bitmap!=null){
			imageView.setImageBitmap(BitmapUtil.roundCorners(bitmap, 8.0f));
		}
		else if (imageView != null) {
			imageView.setImageResource(R.drawable.my_pic);
		}
	}
}
