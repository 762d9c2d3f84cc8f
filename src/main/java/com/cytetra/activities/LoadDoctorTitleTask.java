package com.cytetra.activities;

import android.text.TextUtils;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.FileStorage;
import com.cytetra.util.UserService;

/**
 * Loads the doctor title list, falling back to the "doctorTitle" file when offline or when the
 * server returns nothing.
 */
class LoadDoctorTitleTask implements Runnable {
    final ShowDoctorInfo activity;

    LoadDoctorTitleTask( final ShowDoctorInfo parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void run() {
        if (!HttpUtil.isNetworkAvailable(activity)) {
            String detailDoctorTitles = FileStorage.readTextFile(activity, null, "doctorTitle").toString();
            // With no cached titles offline, no message is sent at all.
            if (TextUtils.isEmpty(detailDoctorTitles)) {
            } else {
                activity.parseTitles(detailDoctorTitles);
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            UserService userService = new UserService(activity, null);
            String doctorTitles = userService.fetchDoctorTitle();
            String detailDoctorTitles = doctorTitles;
            // An empty server answer falls back to the cached file before giving up.
            if (TextUtils.isEmpty(detailDoctorTitles)) {
                doctorTitles = FileStorage.readTextFile(activity, null, "doctorTitle").toString();
                detailDoctorTitles = doctorTitles;
            }
            // Message 0 is sent only when some title text was found.
            if (!TextUtils.isEmpty(detailDoctorTitles)) {
                activity.parseTitles(detailDoctorTitles);
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
