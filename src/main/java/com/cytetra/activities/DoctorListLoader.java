/*
 * Fetches the user's doctor activity list on a worker thread, replaces the activity's shared
 * doctors list and caches the result locally. Each outcome goes to the activity handler as a
 * message code: 500 for no body, 2 for a body of exactly [], 1 after a parsed list, -2 for a parse
 * error and -1 for an I/O failure.
 */
package com.cytetra.activities;

import com.cytetra.data.FamousDoctorStore;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DoctorListLoader implements Runnable {
    final FamousDoctorsActivity activity;

    DoctorListLoader(FamousDoctorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FamousDoctorStore activityStore = new FamousDoctorStore(activity);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.getUserId(activity));
        try {
            // Posts the user id to loadDoctorsUrl; the body is then checked as raw text before any
            // parsing.
            String fromServer = HttpUtil.post(StringUtils.buildUrl(activity.loadDoctorsUrl), params);

            if (fromServer == null) {
                activity.handler.sendEmptyMessage(500);
                return;
            }

            // Only the exact text [] counts as empty; a body with whitespace around it goes on to
            // the parser.
            if (fromServer.equals("[]")) {
                activity.handler.sendEmptyMessage(2);
                return;
            }
            try {
                JsonParser parser = new JsonParser(fromServer);
                final List<FamousDoctorActivityVO> doctors = parser.parseList(FamousDoctorActivityVO.class);

                // A null parse result sends no message.
                if (doctors != null) {
                    // The shared list is cleared before refilling so a reload replaces rather than
                    // appends; it is changed on the UI thread, just before message 1 notifies the
                    // adapter.
                    activity.handler.post(new Runnable() {
                        public void run() {
                            activity.doctors.clear();
                            for (int i = 0; i < doctors.size(); i++) {
                                activity.doctors.add(doctors.get(i));
                            }
                        }
                    });

                    // Message 1 is queued after the posted refill on the same handler, so the list
                    // is already replaced when the message is handled.
                    activity.handler.sendEmptyMessage(1);
                    if (doctors.size() > 0) {
                        // Only a non-empty list is saved, under famousdoctor, so an empty parse
                        // leaves the earlier cache as it was.
                        activityStore.saveFamousDoctors("famousdoctor", doctors);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(-2);
            }
        } catch (IOException e) {
            System.out.println("医生列表加载失败，错误信息" + e.toString());
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
