/*
 * Opens ChatActivity for the tapped question, passing it in a nested bundle with replies allowed.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytetra.model.QuestionVO;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
	
	final AllMyQuestionOrDoctorReplayActivity activity;

	QuestionItemClickListener(AllMyQuestionOrDoctorReplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		ListView listView = (ListView) adapterView;
		// The item is read through the ListView rather than the adapter because click positions
		// count any header or footer rows, which the ListView maps to the right item.
		QuestionVO questionVO = (QuestionVO) listView.getItemAtPosition(position);// 获取点击对象所在的行对象
		Intent intent = new Intent(activity, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectedQuestion", questionVO);
		bundle.putBoolean("isCanReply", true);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

}
