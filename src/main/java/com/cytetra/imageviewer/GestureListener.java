/*
 * Turns scroll gestures into panning of the ZoomImageDialog's bitmap: it moves the dialog's
 * offsetX/offsetY and asks it to redraw the visible window. Every other callback does nothing and
 * reports the event as unconsumed.
 */
package com.cytetra.imageviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener implements GestureDetector.OnGestureListener
{
    private final ZoomImageDialog dialog;

    GestureListener(ZoomImageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // A step is kept only if the window's right edge stays inside the bitmap, otherwise the
        // old offset stays. For example, with width 1500, screen 1080, offset 400 and distance 30:
        // 400+30+1080=1510 > 1500, so the offset remains 400.
        dialog.offsetX = (dialog.offsetX + distanceX + dialog.screenWidth>dialog.bitmap.getWidth() ? dialog.offsetX : (int)(dialog.offsetX+distanceX));
        dialog.offsetY = (dialog.offsetY + distanceY + dialog.screenHeight>dialog.bitmap.getHeight() ? dialog.offsetY : (int)(dialog.offsetY+distanceY));
        // Clamping at 0 stops a scroll toward the top-left from producing a negative crop origin.
        dialog.offsetX = (dialog.offsetX<=0 ? 0 : dialog.offsetX);
        dialog.offsetY = (dialog.offsetY<=0 ? 0 : dialog.offsetY);
        dialog.updateImage();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
}
