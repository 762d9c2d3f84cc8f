/*
 * Runs on a background thread for ImageLoader.loadBitmap. It downloads the image at the URL into
 * healthcare/photo through FileStorage and decodes it, retrying at smaller sizes on
 * OutOfMemoryError. A decoded bitmap is cached as a soft reference in the loader's shared map. The
 * bitmap, or null, is posted to the handler with what 0. Its steps match DecodeThread; only the
 * calling method differs.
 */
package com.cytetra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.SoftReference;

class LoadThread extends Thread
{
	final ImageLoader loader;
	private final Handler handler;
	private final String url;
	
	LoadThread(ImageLoader loader, String url, Handler handler)
	{
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}
	
	@Override
	public void run()
	{
		Bitmap bitmap = null;
        // The name after the last slash becomes the local file name, so two URLs ending in the
        // same name share one file.
        String photoName = url.substring(url.lastIndexOf("/") + 1);
        String photoDir = "healthcare" + File.separator + "photo" + File.separator;
        File photoFile = new FileStorage().downloadFileFromUrl(photoDir, photoName, url);
        
        if(photoFile != null)
        {
        	// An OutOfMemoryError leads to a bounds-only pass, then a decode aimed at about
        	// 128*128 pixels, then one at half that size; a final failure is swallowed.
        	try
			{
				bitmap = BitmapFactory.decodeFile(photoFile.getPath());
			}
			catch(OutOfMemoryError e)
			{
				// Retry with a downsampled decode
				Options options = new Options();
            	// The bounds-only pass fills outWidth and outHeight without allocating pixels;
            	// computeSampleSize needs them.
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
            		// Doubling halves each side again: a sample size of 8 becomes 16.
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
        	// The soft reference lets the collector reclaim the bitmap; the loader then reloads on
        	// the next request.
        	loader.cache.put(url, new SoftReference(bitmap));
        	Message msg = handler.obtainMessage(0, bitmap);
        	handler.sendMessage(msg);
            System.gc();
        }
        else
        {
        	// A null obj reports that the download or every decode attempt failed.
        	Message msg = handler.obtainMessage(0, null);
        	handler.sendMessage(msg);
        }
	}
}
