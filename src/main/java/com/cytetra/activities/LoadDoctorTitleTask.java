/*
 * Loads the doctor title list, using the server when a network is available and falling back to
 * the cached "doctorTitle" file. Titles are parsed on this worker thread, then message 0 tells the
 * handler they are ready. If no non-empty source is found, no message is sent.
 */
package com.cytetra.activities;

import android.text.TextUtils;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.FileStorage;
import com.cytetra.util.UserService;

class LoadDoctorTitleTask implements Runnable {
    final ShowDoctorInfo activity;

    LoadDoctorTitleTask( final ShowDoctorInfo parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void run() {
        if (!HttpUtil.isNetworkAvailable(activity)) {
            String doctorTitles = FileStorage.readTextFile(activity, null, "doctorTitle").toString();
            if (TextUtils.isEmpty(doctorTitles)) {
            } else {
                activity.parseTitles(doctorTitles);
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            UserService userService = new UserService(activity, null);
            String doctorTitles = userService.fetchDoctorTitle();
            if (TextUtils.isEmpty(doctorTitles)) {
                // An empty server reply falls back to the cache, so cached titles still load.
                doctorTitles = FileStorage.readTextFile(activity, null, "doctorTitle").toString();
            }
            if (!TextUtils.isEmpty(doctorTitles)) {
                activity.parseTitles(doctorTitles);
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
