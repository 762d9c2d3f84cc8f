/*
 * Background job that posts the user id to the all-message count URL and reports the outcome to
 * the personal manager activity's handler. Each message it sends, except 405, carries arg1 = 2;
 * this keeps the doctor-reply count apart from the my-question count, which uses arg1 = 1.
 */
package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class DoctorQuestionCountTask implements Runnable {

	final PersonalManagerActivity activity;
	DoctorQuestionCountTask(PersonalManagerActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// 回传给服务器的POST参数
		Map<String, String> values = new HashMap<String, String>();
		values.put("userId", activity.userId);
		String result = "";
		try {
			result = HttpUtil.post(StringUtils.buildUrl(activity.allMessageCountUrl),values);
		} catch (Exception e) {
			// A thrown request is reported as what 404 and ends the job, so no result parsing
			// follows.
			Message msg = activity.handler.obtainMessage();
			msg.what = 404;
			msg.arg1 = 2;
			activity.handler.sendMessage(msg);
			return;
		}
		System.out.println("获取医生提问数目为：" + result);
		if (result == null) {
			activity.handler.sendEmptyMessage(405);
		} else if ("-1".equals(result)) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 3;
			msg.arg1 = 2;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = activity.handler.obtainMessage();
			msg.what = 0;
			msg.arg1 = 2;
			msg.obj = result;
			activity.handler.sendMessage(msg); // send message
		}
	}

}
