/*
 * Opens ChangeTelephoneActivity for one booked row, passing the row's activity record id and
 * question id as extras.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.StringUtils;

class ChangeTelephoneClickListener implements View.OnClickListener {
    final DoctorListAdapter adapter;

    private final FamousDoctorActivityVO doctorActivity;

    ChangeTelephoneClickListener(DoctorListAdapter adapter, FamousDoctorActivityVO doctorActivity) {
        this.adapter = adapter;
        this.doctorActivity = doctorActivity;
    }

    @Override
    public void onClick(View v) {
        String questionId = doctorActivity.getQuestionId();
        String activityRecordId = doctorActivity.getActivityRecordId();
        Intent intent = new Intent(adapter.activity, ChangeTelephoneActivity.class);

        // Both ids are required, so if either is empty a toast explains this and no screen opens;
        // the intent built above is then not used.
        if (StringUtils.isEmpty(activityRecordId) || StringUtils.isEmpty(questionId)) {
            Toast.makeText(adapter.activity, "该预约的活动id或者问题id不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        intent.putExtra("activityRecordId", activityRecordId);
        intent.putExtra("questionId", questionId);
        adapter.activity.startActivity(intent);
    }
}
