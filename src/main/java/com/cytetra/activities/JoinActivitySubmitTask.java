/*
 * Submits a request to join an activity, sent as a question to the ask URL, and maps the server's
 * reply to handler messages for the join activity. onPreExecute opens the progress dialog on the
 * UI thread. doInBackground then sends one message per path: 404 when the request throws, 2 for a
 * null reply or "2", -1 with display text for each known error code, 1 or 3 after a question list,
 * 4 on a parse error, and 5 for anything else.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Message;

import com.cytetra.data.LocalDatabase;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class JoinActivitySubmitTask extends AsyncTask<Void, Void, Void> {

	final JoinActivity activity;
    JoinActivitySubmitTask(JoinActivity activity){
		    this.activity =activity;
	    }

	@Override
	protected Void doInBackground(Void... params) {
		// 回传给服务器的POST参数
		Map<String, String> values = new HashMap<String, String>();
		// The question text quotes the activity title, and the record id ties the request to the
		// chosen activity record.
		values.put("questionDesc", "我想参与 " + " \"" + activity.title + "\"" + " 活动");
		values.put("userId", activity.userId);
		values.put("activityRecordId", activity.recordId);
		values.put("phone", activity.telEdit.getText().toString());
		values.put("phone", activity.telEdit.getText().toString());
		values.put("questionCategory", "c998");

		// 按用户类型设置优先级
		if ("NORMAL_USER".equals(UserSession.getUserType(activity))) {
			values.put("priorityType", "2");
		} else if ("HEALTH_USER".equals(UserSession.getUserType(activity))) {
			values.put("priorityType", "3");
		} else {
			values.put("priorityType", "1");
		}
		String result = "";
		try {
			result = HttpUtil.post(StringUtils.buildUrl(activity.askUrl),
					values); // 提交服务器
		} catch (Exception e) {
			Message msgObject = activity.handler.obtainMessage();
			msgObject.what = 404;
			activity.handler.sendMessage(msgObject);
			return null;
		}
		// A null reply is treated like the reply "2". Every later check trims the reply first, so
		// surrounding whitespace or a trailing newline does not break matching.
		if (result == null) {
			activity.handler.sendEmptyMessage(2);
		} else if (result.trim().equals("2")) {
			activity.handler.sendEmptyMessage(2);
		} else if ("ACCOUNT_REPEAT_PARTICIPATION".equals(result.trim())) {
			// Each known error code sends what -1 with the Chinese text to show in msg.obj.
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "亲，您已参与了本期活动";
			activity.handler.sendMessage(msg);

		} else if ("PHONE_REPEATED_PARTICIPATION".equals(result.trim())) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "亲，您输入的手机号码已预约过，请换其他号码";
			activity.handler.sendMessage(msg);
		} else if ("PACKAGES_RANGE_IS_NOT".equals(result.trim())) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "亲，您尚未获得预约资格";
			activity.handler.sendMessage(msg);
		} else if ("EXCEEDS_PARTICIPATE".equals(result.trim())) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "亲，本期预约名额已满，请预约下期活动";
			activity.handler.sendMessage(msg);
		} else if ("PARTICIPATE_FREQUENTLY_ENOUGH".equals(result.trim())) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "亲，您的可预约次数已不足";
			activity.handler.sendMessage(msg);
		} else if ("OTHER".equals(result.trim())) {
			Message msg = activity.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "亲，预约失败了";
			activity.handler.sendMessage(msg);
		} else if (result.trim().contains("[{")) {

			// A reply containing "[{" is taken as a JSON list of questions. For a famous-doctor
			// activity, the famous doctors screen is also flagged to reload.
			if (activity.activityData instanceof FamousDoctorActivityVO) {
				// 标记名医界面需要重新加载
				FamousDoctorsActivity.shouldReload = true;
			}

			JsonParser jp = new JsonParser(result);
			List<QuestionVO> list = new ArrayList<QuestionVO>();
			List<QuestionVO> questions = new ArrayList<QuestionVO>();
			try {
				// Parsed questions are saved to the local myquestion table and copied into
				// questions. A parse error sends 4 and stops before any other message is sent.
				list = jp.parseList(QuestionVO.class);

				if ((list != null) && (list.size() > 0)) {
					LocalDatabase store = new LocalDatabase(activity);
					store.saveAll("myquestion", list);
					for (QuestionVO vo : list) {
						questions.add(vo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("解析json 出现异常，" + e.toString());
				activity.handler.sendEmptyMessage(4);
				return null;
			}

			// The first question is stored on the activity before message 1 is sent, so the
			// handler can read it. An empty or null list sends 3 instead.
			if ((questions != null) && questions.size() > 0) {
				activity.question = questions.get(0);
				Message msgObject = activity.handler.obtainMessage();
				msgObject.what = 1;
				activity.handler.sendMessage(msgObject);
			} else {
				activity.handler.sendEmptyMessage(3);
			}
		} else { // 为空或无法识别的回复
			activity.handler.sendEmptyMessage(5);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground; the dialog is indeterminate and cancelable.
		activity.progressDialog = ProgressDialog.show(activity, "", "正在提交,请稍后...", true,true);
	}

}
