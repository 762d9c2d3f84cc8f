/*
 * Image-load callback for the famous-doctor screen. A loaded bitmap is corner-rounded with radius
 * 8 and set on the passed view, while a null bitmap puts the my_pic drawable on the activity's own
 * photo view. Position callbacks are ignored.
 */
package com.cytetra.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cytetra.util.BitmapUtil;
import com.cytetra.util.ImageCallback;

class FamousDoctorPhotoLoadListener implements ImageCallback {
    final ShowFamousDoctor activity;

    FamousDoctorPhotoLoadListener( final ShowFamousDoctor parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView photo, String url) {
        if (bitmap != null) {
            bitmap = BitmapUtil.roundCorners(bitmap, 8.0F);
            photo.setImageBitmap(bitmap);
        } else {
            activity.photo.setImageResource(R.drawable.my_pic);
        }
    }

    @Override
    public void onPositionLoaded(Bitmap bitmap, String imageURL, int position) {

    }
}
