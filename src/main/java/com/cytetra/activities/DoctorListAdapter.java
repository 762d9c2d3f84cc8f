/*
 * Fills the FamousDoctorsActivity list from the activity's shared doctors list, building each row
 * from famous_doctors_list_item and a FamousDoctorActivityVO. Photos load asynchronously through
 * ImageLoader, which calls back with the row position, and the callback then looks up the target
 * ImageView in activity.photoViews by that position's string. The photo and both buttons get
 * listeners bound to that row's object. The participation state decides whether the row offers
 * booking or cancelling and whether the phone line shows.
 */
package com.cytetra.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.StringUtils;

public class DoctorListAdapter extends BaseAdapter {
    Context context;
    final FamousDoctorsActivity activity;
    /**
     * Created once per adapter, so all rows share one loader.
     */
    private ImageLoader imageLoader;

    public DoctorListAdapter(FamousDoctorsActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // The count follows the activity's doctors list, which DoctorListLoader refills on the UI
        // thread.
        return activity.doctors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; rows are read from activity.doctors by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call because convertView is not reused, so each call
        // builds fresh views, a fresh holder and fresh listeners.
        convertView = LayoutInflater.from(context).inflate(R.layout.famous_doctors_list_item, null);
        DoctorViewHolder viewHolder = new DoctorViewHolder(activity);
        viewHolder.title = (TextView) convertView.findViewById(R.id.famous_doctors_name);
        viewHolder.photo = (ImageView) convertView.findViewById(R.id.famous_doctors_photo);
        viewHolder.doctorTitle = (TextView) convertView.findViewById(R.id.doctor_title);
        viewHolder.activityTime = (TextView) convertView.findViewById(R.id.famous_doctor_time);
        viewHolder.phone = (TextView) convertView.findViewById(R.id.yuyue_tele);
        viewHolder.appointmentButton = (Button) convertView.findViewById(R.id.bt_yuyue);
        viewHolder.changeTelButton = (Button) convertView.findViewById(R.id.bt_change_tel);
        viewHolder.telLayout = (RelativeLayout) convertView.findViewById(R.id.yuyue_tel_layout);

        // A position past the end of the list leaves the inflated row empty.
        if (position < activity.doctors.size()) {
            final FamousDoctorActivityVO doctorActivity = activity.doctors.get(position);
            if (doctorActivity != null) {
                viewHolder.title.setText(doctorActivity.getName());
                viewHolder.doctorTitle.setText(doctorActivity.getDoctorTitle());
                viewHolder.activityTime.setText(doctorActivity.getActivityTime());

                // 加载图片
                String photo = doctorActivity.getHeadPicture();
                if (photo != null && !"".equals(photo.trim())) {
                    String realPhotoUrl = StringUtils.buildUrl(photo);
                    // The built photo URL is kept on the view as its tag.
                    viewHolder.photo.setTag(realPhotoUrl);
                    // Registers this view under the position's string, such as "3", replacing any
                    // earlier view for that position, so the load callback draws into the newest
                    // row.
                    activity.photoViews.put(position + "", viewHolder.photo);
                    imageLoader.loadBitmap(realPhotoUrl, position, new AdapterImageCallback(DoctorListAdapter.this));
                } else {
                    // An empty or blank photo path shows the default image at once and starts no
                    // load.
                    Drawable defaultImage = context.getResources().getDrawable(R.drawable.my_pic);
                    viewHolder.photo.setImageDrawable(defaultImage);
                }

                viewHolder.photo.setOnClickListener(new DoctorDetailClickListener(DoctorListAdapter.this, doctorActivity));
                viewHolder.changeTelButton.setOnClickListener(new ChangeTelephoneClickListener(DoctorListAdapter.this, doctorActivity));

                final String activityParticipateState = doctorActivity.getActivityParticipateState();

                // 加载电话和预约状态
                if (StringUtils.isEmpty(activityParticipateState) || "HAS_CANCEL".equals(activityParticipateState)) {
                    // An empty or HAS_CANCEL state means the row is not booked, so the phone line
                    // is hidden and the button offers a free booking.
                    viewHolder.telLayout.setVisibility(View.GONE);
                    viewHolder.appointmentButton.setText("免费预约");
                } else {
                    // Any other state means the row is booked, so the button turns gray for
                    // cancelling and the booked phone number is shown.
                    viewHolder.appointmentButton.setText("取消预约");
                    viewHolder.appointmentButton.setBackgroundResource(R.drawable.gray_button_selector);
                    viewHolder.phone.setText(doctorActivity.getPhoneNum());
                    viewHolder.telLayout.setVisibility(View.VISIBLE);
                }

                // AppointmentClickListener checks the same state again on tap to choose between
                // cancelling and booking.
                viewHolder.appointmentButton.setOnClickListener(new AppointmentClickListener(DoctorListAdapter.this, doctorActivity));
            }
        }
        return convertView;
    }
}
