/*
 * Passes a decoded bitmap, or null on failure, from a Handler message to
 * ImageCallback.onPositionLoaded, along with the URL and list position fixed when the handler was
 * built.
 */
package com.cytetra.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{
	final ImageLoader loader;
	private final ImageCallback callback;
	private final String url;
	private final int position;
	
	CallbackHandler(ImageLoader loader, ImageCallback callback, String url, int position)
	{
		this.loader = loader;
		this.callback = callback;
		this.url = url;
		this.position = position;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		// A message whose obj is null reports a failed load as a null bitmap.
		if(message.obj != null)
		{
			callback.onPositionLoaded((Bitmap)message.obj, url, position);
		}
		else
		{
			callback.onPositionLoaded(null, url, position);
		}
	}
}
