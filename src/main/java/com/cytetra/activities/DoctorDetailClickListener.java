/*
 * Opens ShowFamousDoctor when a row's photo is tapped, passing the row object as the activityvo
 * extra.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.view.View;

import com.cytetra.model.FamousDoctorActivityVO;

class DoctorDetailClickListener implements View.OnClickListener {
    final DoctorListAdapter adapter;

    private final FamousDoctorActivityVO doctorActivity;

    DoctorDetailClickListener(DoctorListAdapter adapter, FamousDoctorActivityVO doctorActivity) {
        this.adapter = adapter;
        this.doctorActivity = doctorActivity;
    }

    @Override
    public void onClick(View v) {
        // Clears the static reload flag before leaving the list, so this navigation does not leave
        // the list marked for a reload.
        FamousDoctorsActivity.shouldReload = false;
        Intent intent = new Intent(adapter.context, ShowFamousDoctor.class);
        intent.putExtra("activityvo", doctorActivity);
        adapter.activity.startActivity(intent);
    }
}
