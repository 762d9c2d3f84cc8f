/*
 * Runs the home screen's question actions off the UI thread, chosen by currentAction. For
 * "upload_textInfo" with attachments, it posts the question text, user id and a priority, stores
 * and shows any questions returned, then uploads the photos; without attachments it calls
 * submitQuestion instead. For "myquestion" it calls fetchMyQuestions. Results reach the activity's
 * handler as codes 0, 2, 4, 5 and 404.
 */
package com.cytetra.activities;

import android.os.AsyncTask;
import android.os.Message;

import com.cytetra.data.LocalDatabase;
import com.cytetra.model.MessageStatus;
import com.cytetra.model.QuestionVO;
import com.cytetra.download.HttpUtil;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubmitQuestionTask extends AsyncTask<Void, Void,Void> {

	
	final ActivityHome activity;

	SubmitQuestionTask(ActivityHome activity) {
		this.activity = activity;
	}

	protected Void submitInBackground(Void... unused) {
		if(activity.currentAction.equals("upload_textInfo")){
			if (activity.attachmentPaths.size() > 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("questionDesc", activity.questionEdit.getText().toString());
				params.put("userId", activity.userId);
				// Priority is 1 for guests and unknown user types, 2 for NORMAL_USER and 3 for
				// HEALTH_USER.
				if(!UserSession.isLoggedIn(activity)){
					params.put("priorityType", "1");
				}else{
					if("NORMAL_USER".equals(UserSession.getUserType(activity))){
						params.put("priorityType", "2");
					}else if("HEALTH_USER".equals(UserSession.getUserType(activity))){
						params.put("priorityType", "3");
					}else{
						params.put("priorityType", "1");
					}
				}
				String result = null;
				try {
					result = HttpUtil.post(StringUtils.buildUrl(activity.askUrl), params);
				} catch (Exception ex) {
					// A thrown request sends 404 and stops, so no photos are uploaded.
					System.out.println("提交文字信息时，出现的错误信息："+ex.toString());
					Message msg = activity.handler.obtainMessage();
					msg.what = 404;
					activity.handler.sendMessage(msg);
					return null;

				}
				if (result == null) {
					activity.handler.sendEmptyMessage( 2);
				} else if (result.trim().equals("2")) {
					activity.handler.sendEmptyMessage( 2);
				} else if (result.trim().contains("[{")) {
					// A reply containing "[{" holds at least one question object; the untrimmed
					// exact "[]" means none, and any other reply sends no message.
					JsonParser jsonParser = new JsonParser(result);
					List<QuestionVO> myquestions = new ArrayList<QuestionVO>();
					List<QuestionVO> parsed = new ArrayList<QuestionVO>();
					try {
						parsed = jsonParser.parseList(QuestionVO.class);
						if(parsed!=null && parsed.size()>0 ){
							LocalDatabase db = new LocalDatabase(activity);
							// Parsed questions are saved in the local myquestion table before they
							// are shown.
							db.saveAll("myquestion", parsed);
							for (QuestionVO questionVO : parsed) {
								myquestions.add(questionVO);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("解析json 出现异常，"+e.toString());
						activity.handler.sendEmptyMessage( 4 );
						return null;
					}
					// The post and the sendEmptyMessage go through the same handler queue in
					// order, so the insert is done before code 0 is handled.
					if (myquestions != null && myquestions.size() > 0) {
						// 列表显示的数据只在界面线程上修改，随后的消息0再通知列表
						activity.handler.post(new Runnable() {
							public void run() {
								// New questions join the list only when the my-question tab is the
								// current one, compared by identity, or when the list already
								// holds entries.
								if (activity.currentTab == activity.myQuestionTabText || activity.myQuestions.size() > 0) {
									activity.myQuestions.addAll(0, myquestions);
									activity.messageStatuses.add(0, new MessageStatus(false, 0));
								}
							}
						});
						activity.handler.sendEmptyMessage(0);
					} 
					// Photo upload happens only after a reply with question objects, and it
					// reports through the same handler.
					ImageUploader imageUploader = new ImageUploader();
					imageUploader.uploadPhotos(activity.handler, activity.attachmentPaths);
					
				} else if (result .equals("[]")) {
					activity.handler.sendEmptyMessage( 5 );
				}
			} else {
				activity.submitQuestion();
			}
			
		}else if(activity.currentAction.equals("myquestion")){
			activity.fetchMyQuestions();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return submitInBackground(params);
	}

}
