/*
 * Loads images by URL. It checks a map of soft references first; with a network it hands the work
 * to a worker thread, and without one it decodes a saved file from external storage on the calling
 * thread. loadBitmap reports through onPositionLoaded and LoadThread; loadBitmapIntoView reports
 * through onImageLoaded and DecodeThread, with a view-tag check. Cache hits call the callback
 * directly; every other outcome arrives later as a Handler message. Both methods always return
 * null.
 */
package com.cytetra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cytetra.download.HttpUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class ImageLoader
{
	/**
	 * Maps URL strings to SoftReference-wrapped bitmaps. The worker threads write to it, and both
	 * load methods read and write it. No eviction is set, so a key stays after its bitmap has been
	 * reclaimed.
	 */
	LinkedHashMap cache = new LinkedHashMap();
	private Context context;
	
	public ImageLoader(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Turns the raw ratio from calculateSampleSize into an inSampleSize. Values up to 8 round up
	 * to a power of two, and larger ones round up to a multiple of 8: for example 3 becomes 4, 8
	 * stays 8, and 13 becomes 16.
	 */
	public static int computeSampleSize(Options options, int minSideLength, int maxNumOfPixels)
    {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            // Integer division does the rounding: (13 + 7) / 8 * 8 = 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
	
	// -1 for either limit means that limit is not applied
	private static int calculateSampleSize(Options options, int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that brings the pixel count within maxNumOfPixels: a
        // 1024x768 image with a 16384 limit gives ceil(sqrt(786432 / 16384)) = ceil(6.93) = 7,
        // which computeSampleSize rounds to 8, for 128x96.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength; with no
        // side limit it is 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        
        // When a side limit is given and allows at least lowerBound, upperBound is returned. Every
        // caller here passes -1 for minSideLength with a pixel limit, so lowerBound is what they
        // get.
        if (upperBound >= lowerBound)
        {
	        if (maxNumOfPixels == -1 && minSideLength == -1)
	        {
	            return 1;
	        }
	        else if (minSideLength != -1)
	        {
	            return upperBound;
	        }
        }
        
        return lowerBound;
    }
	
	public Bitmap loadBitmap(String fileUrl, int position, final ImageCallback imageCallback)
	{
        // The handler binds to the calling thread's Looper, so every result sent through it runs
        // on this thread; a thread without a Looper cannot create it.
        final Handler handler = new CallbackHandler(this, imageCallback, fileUrl, position);
        
        // A key can outlive its reclaimed bitmap; a null get() falls through to a fresh load.
        if(cache.containsKey(fileUrl))
        {
            SoftReference softReference = (SoftReference)cache.get(fileUrl);
            Bitmap bitmap = (Bitmap)softReference.get();
            
            if(bitmap != null)
            {
               	// A cache hit is reported before this method returns, not through the handler.
               	imageCallback.onPositionLoaded(bitmap, fileUrl, position);
               	return null;
            }
        }
        	
        // Online, LoadThread downloads and decodes in the background. Offline, a file saved by an
        // earlier download is decoded here on the calling thread.
        if(HttpUtil.isNetworkAvailable(context))
        {
            new LoadThread(this, fileUrl, handler).start();
        }
        else
        {
            String photoName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        
            if(FileStorage.isSdCardMounted())
            {
                String filePath = Environment.getExternalStorageDirectory() + File.separator + "healthcare" + 
                                  File.separator + "photo" + File.separator + photoName;
                File photoFile = new File(filePath);
                // A missing file returns without any callback, while missing external storage
                // below reports null.
                if(photoFile == null || !photoFile.exists())
                	return null;
                
                Bitmap bitmap = null;
                try
                {
	                bitmap = BitmapFactory.decodeFile(photoFile.getPath());
                }
                catch(OutOfMemoryError e)
                {
                	// Retry with a downsampled decode
                	Options options = new Options();
                	// The bounds-only pass fills outWidth and outHeight without allocating pixels,
                	// which computeSampleSize needs.
                	options.inJustDecodeBounds = true;
                	BitmapFactory.decodeFile(photoFile.getPath(), options);
                	
                	options.inSampleSize = computeSampleSize(options, -1, 128*128);
                	options.inJustDecodeBounds = false;
                	try
                	{
	                	bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
                	}
                	catch(OutOfMemoryError o)
                	{
                		// Last try at half the failed size; if this also runs out of memory,
                		// bitmap stays null and a null result is reported.
                		options.inSampleSize *= 2;
                        try{  
                        	bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);  
                        }catch(OutOfMemoryError agian){  
                        	
                        }
                	}
                }
                
                if (bitmap != null)
                {
                    // Offline results are cached too and still go through the handler, so the
                    // callback runs after this method returns, just as for a thread result.
                    cache.put(fileUrl, new SoftReference(bitmap));
                    Message msg = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(msg);
                    System.gc();
                }
                else
                {
                	Message msg = handler.obtainMessage(0, null);
                    handler.sendMessage(msg);
                }
            }
            else
            {
            	Message msg = handler.obtainMessage(0, null);
                handler.sendMessage(msg);
            }
        }
        
        return null;
    }
	
	public Bitmap loadBitmapIntoView(String fileUrl, ImageView imageView, final ImageCallback imageCallback) 
	{
        // Follows the same flow as loadBitmap, but uses DecodeThread and an ImageViewHandler,
        // which delivers only while the view's tag still equals this URL.
        final Handler handler = new ImageViewHandler(this, fileUrl, imageView, imageCallback);
        
        if (cache.containsKey(fileUrl))
        {
            SoftReference softReference = (SoftReference) cache.get(fileUrl);
            Bitmap bitmap = (Bitmap) softReference.get();
            
            if (bitmap !=  null) 
            {
            	imageCallback.onImageLoaded(bitmap, imageView, fileUrl);
            	return null;
            }
        }
        	
        if(HttpUtil.isNetworkAvailable(context))
        {
            new DecodeThread(this, fileUrl, handler).start();
        }
        else
        {
            String photoName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1); 
           
            if(FileStorage.isSdCardMounted())
            {
                String filePath = Environment.getExternalStorageDirectory() + File.separator + "healthcare" + 
                                  File.separator + "photo" + File.separator + photoName;
                File photoFile = new File(filePath);
                if(photoFile == null || !photoFile.exists())
                	return null;
                
                Bitmap bitmap = null;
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
                	
                	options.inSampleSize = computeSampleSize(options, -1, 128*128);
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
                
                if (bitmap != null)
                {
                	cache.put(fileUrl, new SoftReference(bitmap));
                	Message msg = handler.obtainMessage(0, bitmap);
                    handler.sendMessage(msg);
                    System.gc();
                }
                else
                {
                    Message msg = handler.obtainMessage(0, null);
                    handler.sendMessage(msg);
                }
            }
            else
            {
            	Message msg = handler.obtainMessage(0, null);
                handler.sendMessage(msg);
            }
        }
        
        return null;
    }
}
