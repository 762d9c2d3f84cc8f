/*
 * Runs on a background thread for ImageLoader.loadBitmapIntoView. It downloads the image at the
 * URL into healthcare/photo through FileStorage and decodes it, retrying at smaller sizes on
 * OutOfMemoryError. A decoded bitmap is stored as a soft reference in the loader's shared cache.
 * The bitmap, or null, is then posted to the handler as a message with what 0.
 */
package com.cytetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;

class DecodeThread extends Thread 
{
	final ImageLoader loader;
	private final Handler handler;
	private final String url;
	
	DecodeThread(ImageLoader loader, String url, Handler handler)
	{
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		Bitmap bitmap = null;
		// The file name is the text after the last slash; a URL with no slash gives the whole
		// string, since lastIndexOf returns -1 and the substring starts at 0.
		String photoName = url.substring(url.lastIndexOf("/") + 1);
        String photoDir = "healthcare" + File.separator + "photo" + File.separator;
		File photoFile = new FileStorage().downloadFileFromUrl(photoDir, photoName, url);
		
		if(photoFile != null)
		{
			// The fallbacks are full size, then a target of about 128*128 pixels, then half that.
			// An OutOfMemoryError on the last step is swallowed and leaves bitmap null.
			try
			{
				bitmap = BitmapFactory.decodeFile(photoFile.getPath());
			}
			catch(OutOfMemoryError e)
			{
				// Retry with a downsampled decode
				Options options = new Options();
            	options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoFile.getPath(), options);
            	
            	options.inSampleSize = ImageLoader.computeSampleSize(options, -1, 128*128);
            	options.inJustDecodeBounds = false;
            	try
            	{
                	bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
            	}
            	catch(OutOfMemoryError o)
            	{
            		options.inSampleSize *= 2;
                    try{    
                    	bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);  
                    }catch(OutOfMemoryError ex){
                    	
                    }
            	}
			}
		}
		
		if (bitmap != null)
		{
			// The soft reference lets the collector reclaim the bitmap under memory pressure;
			// ImageLoader then finds a null get() and loads the image again.
			loader.cache.put(url, new SoftReference(bitmap));
			Message msg = handler.obtainMessage(0, bitmap);
			handler.sendMessage(msg);
			System.gc();
		}
		else
		{
			// A null obj tells the handler that the download or every decode attempt failed.
			Message msg = handler.obtainMessage(0, null);
			handler.sendMessage(msg);
		}
    }
}
