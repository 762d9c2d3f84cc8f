/*
 * A dialog that shows one bitmap and lets the user move and zoom it. Gestures reaching
 * onTouchEvent go to GestureListener, which shifts offsetX/offsetY and calls updateImage to crop a
 * screen-sized window out of the bitmap. Touches on the image view go to ZoomTouchListener, which
 * switches the view to matrix scaling and drags or pinch-zooms it. The package-private fields are
 * the state the two listeners read and write.
 */
package com.cytetra.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.cytetra.activities.R;

/**
 * 显示图片的对话框：支持手势缩放和拖动图片。
 */
public class ZoomImageDialog extends Dialog
{
    private GestureDetector gestureDetector;
    /**
     * Source of the crop window; starts as the constructor's bitmap.
     */
    Bitmap bitmap;
    ImageView imageView;
    /**
     * Filled in by initScreenAndImage; used as the upper bound of the crop size.
     */
    int screenWidth, screenHeight;
    /**
     * Top-left corner of the visible window in bitmap pixels.
     */
    int offsetX=0, offsetY=0; 
    private int imageWidth, imageHeight;
    private Bitmap originalBitmap;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    public ZoomImageDialog(Context context, Bitmap bitmap)
    {
        super(context, R.style.dialog);
        this.originalBitmap = bitmap;
        this.bitmap = bitmap;
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    /**
     * Must run after imageView is found and before the first updateImage, which needs the screen
     * size. CENTER shows the cropped bitmap unscaled.
     */
    private void initScreenAndImage()
    {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        DisplayMetrics dm = new DisplayMetrics();  
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
    }

    /**
     * 更新图像显示，上下左右移动图像时用到此方法
     */
    final void updateImage()
    {
        // The window is the bitmap size capped at the screen size. A 2000x800 bitmap on a
        // 1080x1920 screen gives 1080x800.
        int width = bitmap.getWidth();
        width = width > screenWidth ? screenWidth : width;
        int height = bitmap.getHeight();
        height = height > screenHeight ? screenHeight : height;
        // Skips the redraw when the window would run past the bitmap edge, because
        // Bitmap.createBitmap rejects a region outside the source.
        if(width + offsetX <= bitmap.getWidth() && offsetY + height <= bitmap.getHeight())
        {
            // The visible window is copied from the scrolled offset.
            Bitmap bmp = Bitmap.createBitmap(bitmap, offsetX, offsetY, width, height);
            imageView.setMinimumHeight(screenHeight);
            imageView.setMinimumWidth(screenWidth);
            imageView.setImageDrawable(new BitmapDrawable(bmp));
        }
    }

    private void prepareTouch()
    {
    }

    private void prepareLayout()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img);
        imageView = (ImageView)findViewById(R.id.myImageView);
        initScreenAndImage();
        updateImage();
        prepareLayout();
        imageView.setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        prepareTouch();
        return gestureDetector.onTouchEvent(event);
    }
}
