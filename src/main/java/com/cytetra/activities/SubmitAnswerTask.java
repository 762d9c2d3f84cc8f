/*
 * Submits the typed answer on a worker thread. Without a network it posts 1005. With no pending
 * files it hands off to activity.submitAnswer. Otherwise it posts the question id, text and user
 * id to submitUrl, then branches on the trimmed response. A null response or "2" posts 2. "3"
 * deletes the pending files and posts 3. Text containing "[" is parsed as AnswerVO items, appended
 * to answers, and the files are uploaded; an empty list posts 1007 and a parse error posts 2001.
 * Any other response posts nothing.
 */
package com.cytetra.activities;

import android.os.AsyncTask;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.AnswerVO;
import com.cytetra.util.FileStorage;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class SubmitAnswerTask extends AsyncTask {

	final ChatActivity activity;

	SubmitAnswerTask(ChatActivity activity) {
		this.activity = activity;
	}

	protected Void submitAnswer(Void... unused) {
		if (!HttpUtil.isNetworkAvailable(activity))// 没有网络
		{
			activity.handler.sendEmptyMessage(1005);
		} else {
			if (activity.pendingFiles.size() > 0) {
				// 提交数据到服务器
				Map<String, String> params = new HashMap<String, String>();
				params.put("questionId", activity.question.getQuestionId());
				params.put("answerDesc", activity.editText.getText().toString());
				params.put("userId", activity.userId);
				String responseJsonData = "";
				try {
					responseJsonData = HttpUtil.post(StringUtils.buildUrl(activity.submitUrl), params);
				} catch (Exception error) {
					// Any exception from the post becomes code 404 and ends the task before the
					// response is read.
					activity.handler.sendEmptyMessage(404);
					return null;
				}
				if (responseJsonData == null) {
					// 提交失败
					activity.handler.sendEmptyMessage(2);
				} else if (responseJsonData.trim().equals("2")) {
					// 提交失败
					activity.handler.sendEmptyMessage(2);
				} else if (responseJsonData.trim().equals("3")) {// 数据提交失败，需要删除上传的文件
					if (activity.pendingFiles != null && activity.pendingFiles.size() > 0) {
						for (String fileName : (ArrayList<String>) activity.pendingFiles) {
							new FileStorage().deleteMediaFile(fileName);
						}
						activity.pendingFiles.clear();
					}
					activity.handler.sendEmptyMessage(3);
				} else if (responseJsonData.trim().contains("[")) {

					JsonParser parser = new JsonParser(responseJsonData);
					try {
						ArrayList<AnswerVO> tempList = parser.parseList(AnswerVO.class);
						if (tempList != null && tempList.size() > 0) {// 解析到了数据，加入列表

							// Answers are added from this worker thread, and they appear once a
							// later code refreshes the list.
							activity.answers.addAll(tempList);

							ImageUploader uploader = new ImageUploader();
							// The uploader receives the activity's handler and the pending file
							// names, so its results arrive at ChatActivityHandler.
							uploader.uploadPhotos(activity.handler, activity.pendingFiles);
						} else {
							activity.handler
									.sendEmptyMessage(1007);
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("解析json 出现异常，" + e.toString());
						activity.handler.sendEmptyMessage(2001);
					}
				}
			} else {
				// Without attachments, the activity's own submit path handles the text.
				activity.submitAnswer();
			}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitAnswer();
	}
}
