/*
 * Fetches one doctor's details on a worker thread and reports the outcome through the activity's
 * handler. The doctor id is posted as websiteUserId, and the untrimmed reply is mapped to codes:
 * null gives 500, "2" gives 2 and "[]" gives 3. A parsed list stores its first entry in
 * fallbackDoctorVO before sending 1.
 */
package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.DoctorInfoVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FetchDoctorInfoTask implements Runnable {
    final ShowDoctorInfo activity;

    FetchDoctorInfoTask( final ShowDoctorInfo parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void run() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("websiteUserId", activity.doctorId);
        try {
            String resultJson = HttpUtil.post(StringUtils.buildUrl(activity.url), param);
            System.out.println("获取医生信息的结果：" + resultJson);
            if (resultJson == null) {
                activity.handler.sendEmptyMessage(500);
                return;
            }
            if (resultJson.equals("2")) {
                activity.handler.sendEmptyMessage(2);
                return;
            }
            if (resultJson.equals("[]")) {
                activity.handler.sendEmptyMessage(3);
                return;
            }
            List<DoctorInfoVO> doctorInfos = new JsonParser(resultJson).parseList(DoctorInfoVO.class);
            // A null list sends no message at all.
            if (doctorInfos != null) {
                activity.fallbackDoctorVO = null;
                activity.fallbackDoctorVO = doctorInfos.get(0);
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            System.out.println("获取医生信息时，出现的错误信息：" + e.toString());
            Message msg = activity.handler.obtainMessage();
            msg.what = 404;
            activity.handler.sendMessage(msg);
        }
    }
}
