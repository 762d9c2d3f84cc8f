package com.cytetra.activities;

import android.os.AsyncTask;
import android.view.View;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class UnreadCountTask extends AsyncTask<Void, Void, Void> {
	final ActivityHome activity;

	UnreadCountTask(ActivityHome activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", activity.userId);
		String result = null;
		try {
			result = HttpUtil.post(StringUtils
					.buildUrl(activity.unreadCountUrl), paramMap);
		} catch (Exception e) {
			System.out.println("获取未读信息数目时，出现的错误信息：" + e.toString());
			return null;
		}
		System.out.println("获取到的未读信息数目为：" + result);
		if (result != null) {
			try {
				ResultCodes.unreadQuestionCount = Integer.parseInt(result);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (ResultCodes.unreadQuestionCount > 0) {
			activity.myQuestionReminder.setVisibility(View.VISIBLE);
			activity.myQuestionReminder.setText("" + ResultCodes.unreadQuestionCount);
			MainActivity.instance.refreshCurrentTab();
		} else {
			activity.myQuestionReminder.setVisibility(View.GONE);
		}
	}

}
