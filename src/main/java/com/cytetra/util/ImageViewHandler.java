/*
 * Hands a decoded bitmap, or null, to ImageCallback.onImageLoaded, but only while the ImageView's
 * tag still equals the URL given to this handler.
 */
package com.cytetra.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageViewHandler extends Handler 
{
	final ImageLoader loader;
	private final ImageView view;
	private final ImageCallback callback;
	private final String url;
	
	ImageViewHandler(ImageLoader loader, String url, ImageView view, ImageCallback callback)
	{
		this.loader = loader;
		this.view = view;
		this.callback = callback;
		this.url = url;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		if(message.obj != null)
		{
			// If the view's tag has since been set to another URL, the stale result is dropped.
			if(url.equals(view.getTag()))
			{
				callback.onImageLoaded((Bitmap)message.obj, view, url);
			}
		}
		else
		{
			if(url.equals(view.getTag()))
			{
				callback.onImageLoaded(null, view, url);
			}
		}
	}
}
