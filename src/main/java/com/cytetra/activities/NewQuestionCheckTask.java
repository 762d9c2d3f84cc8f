/*
 * Fetches page 0 from the new-question URL and counts questions newer than the latest questionTime
 * in the local question table, storing the count in the shared ResultCodes.newQuestionCount. A
 * positive count sets the upgrade-check flag and sends 2007 to the handler given at construction.
 * A failed request ends the check with no output, and a parse failure is only logged.
 * onPostExecute forwards to onCheckComplete, an empty hook that subclasses can override.
 */
package com.cytetra.activities;

import android.os.AsyncTask;
import android.os.Handler;

import com.cytetra.data.LocalDatabase;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewQuestionCheckTask extends AsyncTask<Void, Void, Void> {


	final MainActivity activity;
	private Handler handler;
	NewQuestionCheckTask(MainActivity activity,Handler handler){
		this.activity =activity;
		this.handler = handler;
	 }
	@Override
	protected Void doInBackground(Void... params) {

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("pageNum", "0");
		String result = "";
		try {
			String url = StringUtils.buildUrl(activity.newQuestionUrl);
			result = HttpUtil.post(url, postData);
		} catch (Exception e) {
			return null;
		}

		if ((result != null) && !result.equals("[]")) {
			LocalDatabase store = new LocalDatabase(activity);
			try {
				JsonParser jp = new JsonParser(result);
				List<QuestionVO> questions = jp.parseList(QuestionVO.class);
				String latestTime = store.queryLatestValue("questionTime",
						"question", null); // 本地记录表中记录的最新的提问时间
				System.out.println("MainActivity 中获取到的最新咨询动态的时间是："
						+ latestTime);
				if (questions != null && questions.size() > 0) {
					// Reset only once a non-empty list arrives, so a failed or empty fetch keeps
					// the previous count.
					ResultCodes.newQuestionCount = 0;
					if (latestTime != null) {
						// The loop assumes the list is newest first and stops at the first
						// question not later than the stored time. For example, with times A > B >
						// stored >= C, the count is 2 and C ends the loop. Times are compared as
						// strings, so both sides need the same sortable format.
						for (int i = 0; i < questions.size(); i++) {
							String questionTime = questions.get(i).getQuestionTime();
							if (questionTime.compareTo(latestTime) > 0) {
								ResultCodes.newQuestionCount ++;
								System.out.println("现在是第" + i + "次比较咨询动态是否是新的咨询");
							} else {
								System.out.println("比较结束，共有"+ResultCodes.newQuestionCount+" 条新记录");
								break;
							}
						}
					} else {
						// With no local record, every fetched question counts as new.
						ResultCodes.newQuestionCount = questions.size();
					}
					if (ResultCodes.newQuestionCount > 0) {
						MainActivity.needsUpgradeCheck = true;
						handler.sendEmptyMessage(2007); // 新的动态提问
					}

				}
			} catch (Exception e) {
				System.out.println("MainActivity动态咨询加载失败，错误信息"
						+ e.toString());
			}

		}

		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	protected void onCheckComplete(Void voids) {
	}
	
	@Override
	protected void onPostExecute(Void voids) {
		onCheckComplete(voids);
	}
}
