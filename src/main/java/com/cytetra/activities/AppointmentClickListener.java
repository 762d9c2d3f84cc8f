/*
 * Handles a tap on a doctor row's appointment button, and the row's participation state decides
 * whether the tap cancels or books.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.view.View;

import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.DialogUtil;
import com.cytetra.util.StringUtils;

class AppointmentClickListener implements View.OnClickListener {
    final DoctorListAdapter adapter;

    private final FamousDoctorActivityVO doctorActivity;

    AppointmentClickListener(DoctorListAdapter adapter, FamousDoctorActivityVO doctorActivity) {
        this.adapter = adapter;
        this.doctorActivity = doctorActivity;
    }

    @Override
    public void onClick(View v) {
        // 如果是取消预约，弹出取消确认框
        if (!StringUtils.isEmpty(doctorActivity.getActivityParticipateState()) && !"HAS_CANCEL".equals(doctorActivity.getActivityParticipateState())) {

            // A non-empty state other than HAS_CANCEL means the user is already booked, so the tap
            // asks for confirmation first, and the CancelConfirmListener passed here starts the
            // cancel.
            DialogUtil.showDialog(adapter.activity, null, "取消提示", "您要取消预约？", "是", "否", new CancelConfirmListener(AppointmentClickListener.this, doctorActivity), null, false);

        } else {// 如果是预约操作，传递
            // An empty or HAS_CANCEL state means the user can book, so the whole row object goes
            // to JoinActivity as the activityvo extra.
            Intent intent = new Intent(adapter.context, JoinActivity.class);
            intent.putExtra("activityvo", doctorActivity);
            adapter.activity.startActivity(intent);
        }
    }
}
