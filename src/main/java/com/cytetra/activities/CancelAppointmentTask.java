/*
 * Posts a cancel request for one question in the background and reports the result to
 * FamousDoctorsActivity's handler as a message code. onPreExecute first shows a progress dialog,
 * stored in activity.searchDialog, and then doInBackground hands the work to submitCancel. A
 * failure sends 404 (exception) or 3 (no body, or a body of "2"), each with the text 取消失败; any
 * other body sends 1000.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class CancelAppointmentTask extends AsyncTask<Void, Integer, Void> {
    final FamousDoctorsActivity activity;
    private String questionId;
    private int mode;

    CancelAppointmentTask(FamousDoctorsActivity activity, String questionId, int cancelMode) {
        super();
        this.activity = activity;
        this.questionId = questionId;
        this.mode = cancelMode;
    }

    protected Void submitCancel(Void... voids) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("questionId", questionId);

        String json = null;
        try {
            json = HttpUtil.post(StringUtils.buildUrl(activity.cancelUrl), params);
        } catch (Exception e) {
            // An exception from the post, such as a network error, is reported as 404 and ends the
            // task here.
            Message msg = activity.handler.obtainMessage();
            msg.what = 404;
            msg.obj = "取消失败";
            activity.handler.sendMessage(msg);
            return null;
        }

        Message msg = null;
        if (json == null) {
            msg = activity.handler.obtainMessage();
            msg.what = 3;
            msg.obj = "取消失败";
            activity.handler.sendMessage(msg);
        } else if (json.trim().equals("2")) {
            msg = activity.handler.obtainMessage();
            msg.what = 3;
            msg.obj = "取消失败";
            activity.handler.sendMessage(msg);
        } else {
            // Mode 1 is the mode the list's cancel confirmation uses, and on success it sets the
            // static shouldReload flag before 1000 is sent.
            if (this.mode == 1) {
                FamousDoctorsActivity.shouldReload = true;
            }
            activity.handler.sendEmptyMessage(1000);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return submitCancel(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.searchDialog = ProgressDialog.show(activity, "", "正在提交,请稍后...", true, true);
    }
}
