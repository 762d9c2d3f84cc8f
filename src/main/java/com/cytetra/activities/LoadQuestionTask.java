/*
 * Reloads the chat question's answers on a worker thread through reloadAnswers, skipping the call
 * when the question id is null. When showProgress is true, onPreExecute first shows the progress
 * bar on the main thread. The raw AsyncTask type makes doInBackground take and return Object, and
 * it simply delegates.
 */
package com.cytetra.activities;

import android.os.AsyncTask;
import android.view.View;

class LoadQuestionTask extends AsyncTask {
	final ChatActivity activity;
	private boolean showProgress;

	LoadQuestionTask(ChatActivity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	protected Void processQuestion(Void... params) {
		String questionId = activity.question.getQuestionId();
		if (questionId != null) {
			activity.reloadAnswers(questionId);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (showProgress) {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return processQuestion();
	}
}
