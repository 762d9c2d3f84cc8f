package com.cytetra.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytetra.util.BitmapUtil;
import com.cytetra.util.ImageCallback;

/**
 * Receives async image loads and draws them into the view registered for that position.
 */
class AdapterImageCallback implements ImageCallback {
    final DoctorListAdapter adapter;

    AdapterImageCallback(DoctorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView imageView, String imageUrl) {

    }

    @Override
    public void onPositionLoaded(Bitmap bitmap, String imageUrl, int position) {
        ImageView view = adapter.activity.photoViews.get(position + "");
        // A found view with a bitmap gets a rounded copy; a found view without one gets the
        // default image, and with no registered view nothing is drawn.
        if (view != null && bitmap != null) {
            view.setImageBitmap(BitmapUtil.roundCorners(bitmap, 0.0f));
        } else if (view != null) {
            view.setImageResource(R.drawable.my_pic);
        }
    }
}
