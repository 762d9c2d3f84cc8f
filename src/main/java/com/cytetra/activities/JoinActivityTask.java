/*
 * Sends a join request for one activity on a background thread and reports the result to
 * ShowActivitiesActivity's handler as integer codes, which JoinActivityHandler reads. onPreExecute
 * shows the progress dialog on the UI thread, and the handler later dismisses it. The request
 * carries a description built from the title, the user id, and a priority taken from the user
 * type. On success, the first parsed question is stored in activity.questionVO before code 1 is
 * posted, so the handler can read it.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class JoinActivityTask extends AsyncTask<Void, Void, Void> {
	final ShowActivitiesActivity activity;
	
	private String title;
	private int position;
	private String healthId;
	
	JoinActivityTask(ShowActivitiesActivity activity, String title, int position, String healthId) {
		this.activity = activity;
		this.title = title;
		this.position = position;
		this.healthId = healthId;
	}

	protected Void submitJoinRequest(Void... params) {
		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("questionDesc", "我想参与  \"" + title + "\" 活动");
		mapParam.put("userId", activity.userId);

		// NORMAL_USER maps to priority 2 and HEALTH_USER to 3; any other type, null included, maps
		// to 1.
		if ("NORMAL_USER".equals(UserSession.getUserType(activity))) {
			// 注册用户
			mapParam.put("priorityType", "2");
		} else if ("HEALTH_USER".equals(UserSession.getUserType(activity))) {
			// 套餐用户
			mapParam.put("priorityType", "3");
		} else {
			// vip用户
			mapParam.put("priorityType", "1");
		}

		String resultString = "";
		// Any exception from the request posts 404 and ends the task without a retry.
		try {
			resultString = HttpUtil.post(StringUtils.buildUrl(activity.url), mapParam);
		} catch (Exception e) {
			Message message = activity.handler.obtainMessage();
			message.what = 404;
			activity.handler.sendMessage(message);
			return null;
		}

		// The reply is sorted as follows: null or a trimmed "2" posts 2, a body containing [{ is
		// parsed as a question list, and anything else, the empty string included, posts 5.
		if (resultString == null) {
			activity.handler.sendEmptyMessage(2);
		} else if (resultString.trim().equals("2")) {
			// 失败
			activity.handler.sendEmptyMessage(2);
		} else if (resultString.trim().contains("[{")) {
			// 成功
			JsonParser jsonParser = new JsonParser(resultString);
			List<QuestionVO> list = new ArrayList<QuestionVO>();
			try {
				List parsed = jsonParser.parseList(QuestionVO.class);
				for (Iterator iterator = parsed.iterator(); iterator.hasNext();) {
					list.add((QuestionVO) iterator.next());
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("解析json 出现异常，" + e.toString());
				activity.handler.sendEmptyMessage(4);
				return null;
			}

			// An empty list posts 3. Otherwise only the first question is kept, and the message
			// carries position in arg1 and healthId in obj.
			if (list != null && list.size() > 0) {
				// 获取到问题信息
				activity.questionVO = list.get(0);
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				msg.obj = healthId;
				activity.handler.sendMessage(msg);
			} else {
				// list为空
				activity.handler.sendEmptyMessage(3);
			}
		} else { // 为空或无法识别的回复
			activity.handler.sendEmptyMessage(5);
		}
		return null;
	}

	protected Void doInBackground(Void... params) {
		return submitJoinRequest(params);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = ProgressDialog.show(activity, "", "正在提交...", true, true);
	}
}
