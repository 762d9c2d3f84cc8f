/*
 * Holds the child views of one doctor row as DoctorListAdapter.getView finds them; getView creates
 * a new holder for every row and uses it only as a local while binding.
 */
package com.cytetra.activities;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DoctorViewHolder {
    public TextView title;
    public ImageView photo;
    public TextView doctorTitle;
    public TextView activityTime;
    public TextView phone;
    public Button appointmentButton;
    public Button changeTelButton;
    public RelativeLayout telLayout;
    final FamousDoctorsActivity activity;

    DoctorViewHolder(FamousDoctorsActivity activity) {
        this.activity = activity;
    }
}
