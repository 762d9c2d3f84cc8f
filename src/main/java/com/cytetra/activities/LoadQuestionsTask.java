/*
 * Loads the question list off the UI thread. With no network it sends code 1005, which
 * MyQuestionHandler shows as a toast; otherwise it calls the activity's fetchQuestions on the
 * worker thread.
 */
package com.cytetra.activities;

import android.os.AsyncTask;

import com.cytetra.download.HttpUtil;

class LoadQuestionsTask extends AsyncTask<Void, Void, Void> {
	
	final AllMyQuestionOrDoctorReplayActivity activity;

	LoadQuestionsTask(AllMyQuestionOrDoctorReplayActivity activity) {
		this.activity = activity;
	}

	protected Void loadInBackground(Void... params) {
		boolean isConnecting = HttpUtil
				.isNetworkAvailable(activity);
		if (isConnecting == false) {
			activity.handler.sendEmptyMessage( 1005);
		} else {
			activity. fetchQuestions();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadInBackground(params);
	}

}
