/*
 * Runs the profile update off the UI thread for UpDataUerInfoActivity and reports through its
 * handler, which UpdateUserInfoHandler handles. Nickname, email, phone and sex come from activity
 * fields, birthday and bound account come from the two edit fields, and the user id comes from the
 * session.
 */
package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the edited profile and maps the trimmed reply to handler codes; an unknown reply is a
 * failure (2).
 */
class UpdateUserInfoThread extends Thread {

    final UpDataUerInfoActivity activity;

    UpdateUserInfoThread( final UpDataUerInfoActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void run() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("websiteUserId", UserSession.getUserId(activity));
        param.put("fullName", activity.nickname);

        param.put("birthday", activity.ageEdit.getText().toString());
        param.put("email", activity.email);
        param.put("telephone", activity.tel);
        param.put("hcAccount", activity.bindTelEdit.getText().toString());
        param.put("sex", activity.sex);
        try {
            String result = HttpUtil.post(StringUtils.buildUrl(activity.updateUrl), param);
            System.out.println("个人资料更改，返回结果 " + result);
            // A null reply sends 405. Trimming means " 1\n" counts as 1, and "3" tells the handler
            // the email is already registered.
            if (result == null) {
                activity.handler.sendEmptyMessage(405);
            } else if (result.trim().equals("1")) {
                activity.handler.sendEmptyMessage(1);
            } else if (result.trim().equals("2")) {
                activity.handler.sendEmptyMessage(2);
            } else if (result.trim().equals("3")) {
                activity.handler.sendEmptyMessage(3);
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // Any exception from the request sends 404, with its text in msg.obj.
            Message msg = activity.handler.obtainMessage();
            msg.what = 404;
            msg.obj = e.toString();
            activity.handler.sendMessage(msg);
        }
    }
}
