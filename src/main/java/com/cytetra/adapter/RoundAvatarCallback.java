/*
 * Receives chat avatars from ImageLoader.loadBitmapIntoView and draws them with corners rounded at
 * 8.0f. A null bitmap leaves the view as it was, and the position-based callback does nothing.
 */
package com.cytetra.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytetra.util.BitmapUtil;
import com.cytetra.util.ImageCallback;

/**
 * 将加载到的图像设置为圆角
 *
 */
class RoundAvatarCallback implements ImageCallback 
{
	final ChatAdapter adapter;

	RoundAvatarCallback(ChatAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onImageLoaded(Bitmap bitmap,ImageView imageView,String imageUrl) 
    {
        if( bitmap != null ){
            imageView.setImageBitmap(BitmapUtil.roundCorners(bitmap, 8.0f));
        }
    }

	@Override
	public void onPositionLoaded(Bitmap bitmap, String imageUrl, int position) {
		
	}
    
}
