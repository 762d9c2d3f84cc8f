package com.cytetra.activities;

import android.os.AsyncTask;
import android.os.Message;

import com.cytetra.data.LocalDatabase;
import com.cytetra.model.QuestionVO;
import com.cytetra.download.HttpUtil;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuestionLoadTask extends AsyncTask<Void, Void, Void> {
	final ActivityHome activity;
	private boolean reload;

	QuestionLoadTask(ActivityHome activity, boolean reload) {
		this.activity = activity;
		this.reload = reload;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Map<String, String> loadMap = new HashMap<String, String>();
		if (activity.latestPage != 0) {
			int previousQuestionsCount = activity.allQuestions.size();
			if ((previousQuestionsCount > 0) && (!reload)) {
				String baseTime = ((QuestionVO) activity.allQuestions
						.get(previousQuestionsCount - 1)).getQuestionTime();
				loadMap.put("lastDate", baseTime);
				System.out.println("最新咨询  加载更多的基础时间是：" + baseTime);
			}
		}
		loadMap.put("pageNum", activity.latestPage + "");
		String result = null;
		try {
			result = HttpUtil.post(StringUtils
					.buildUrl(activity.getNewQuestionUrl), loadMap);
		} catch (Exception e) {
			activity.allQuestionList.setTag(Integer.valueOf(5));
			Message msg = activity.handler.obtainMessage();
			msg.what = 404;
			msg.arg1 = 2;
			activity.handler.sendMessage(msg);
			return null;
		}
		activity.allQuestionList.setTag(Integer.valueOf(5));
		if (result == null) {
			activity.handler.sendEmptyMessage(2);
		} else if (result.trim().contains("[{")) {
			LocalDatabase db = new LocalDatabase(activity);
			JsonParser parser = new JsonParser(result);
			try {
				final List<QuestionVO> questionList = parser.parseList(QuestionVO.class);
				if ((questionList != null) && (questionList.size() > 0)) {
					if (activity.latestPage == 0) {
						db.deleteRows("question", null, null);
						// 列表显示的数据只在界面线程上修改，随后的消息2001再通知列表
						activity.handler.post(new Runnable() {
							public void run() {
								activity.allQuestions.clear();
								for (QuestionVO question : questionList) {
									activity.allQuestions.add(question);
								}
							}
						});
						if (questionList.size() > activity.minLoadCount) {
							List<QuestionVO> shortList = new ArrayList<QuestionVO>();
							for (int i = 0; i < activity.minLoadCount; i++) {
								shortList.add(questionList.get(i));
							}
							db.saveAll("question", shortList);
							shortList.clear();
						} else {
							db.saveAll("question", questionList);
						}
						MainActivity.needsUpgradeCheck = false;
					} else {
						activity.handler.post(new Runnable() {
							public void run() {
								for (int i = 0; i < questionList.size(); i++) {
									QuestionVO question = questionList.get(i);
									activity.allQuestions.add(question);
								}
							}
						});
					}
					if (questionList.size() < activity.minLoadCount) {
						activity.isFirstLoad = false;
					} else {
						activity.latestPage += 1;
					}
					System.out.println("最新咨询获取及其解析完毕 ，数目为："
							+ activity.allQuestions.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("解析json 出现异常，" + e.toString());
				activity.handler.sendEmptyMessage(4);
				return null;
			}
			activity.handler.sendEmptyMessage(2001);
		} else if (result.equals("[]")) {
			activity.isFirstLoad = false;
			activity.handler.sendEmptyMessage(5);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (reload) {
			activity.allQuestionList.onRefreshComplete();
		}
		activity.isLoadingAllQuestions = false;
	}

	@Override
	protected void onPreExecute() {
		activity.isLoadingAllQuestions = true;
	}
}
