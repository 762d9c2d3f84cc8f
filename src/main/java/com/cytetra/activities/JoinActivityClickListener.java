/*
 * Opens the join screen with the activity's activityVO as the "activityvo" extra, but only while
 * its participation state is empty; otherwise a click does nothing.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.view.View;

import com.cytetra.util.StringUtils;

class JoinActivityClickListener implements View.OnClickListener {
    final ShowFamousDoctor doctor;

    JoinActivityClickListener( final ShowFamousDoctor parentDoctor ) {
        super();
        doctor = parentDoctor;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(doctor.activityVO.getActivityParticipateState())) {
            Intent intent = new Intent(doctor, JoinActivity.class);
            intent.putExtra("activityvo", doctor.activityVO);
            doctor.startActivity(intent);
        }
    }
}
