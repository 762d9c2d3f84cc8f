/*
 * Image-load callback for the doctor screen. A loaded bitmap gets its corners rounded with radius
 * 8 and is placed into the ImageView the loader passes in; a null bitmap leaves that view
 * unchanged, and position callbacks are ignored.
 */
package com.cytetra.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytetra.util.BitmapUtil;
import com.cytetra.util.ImageCallback;

class DoctorPhotoLoadListener implements ImageCallback {
    final ShowDoctorInfo activity;

    DoctorPhotoLoadListener( final ShowDoctorInfo parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView photo, String url) {
        if (bitmap != null) {
            bitmap = BitmapUtil.roundCorners(bitmap, 8.0F);
            photo.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onPositionLoaded(Bitmap bitmap, String imageURL, int position) {
    }

}
