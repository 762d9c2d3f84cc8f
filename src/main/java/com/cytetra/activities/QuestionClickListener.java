/*
 * Opens ChatActivity for a tapped search-result question, then hides the consult layout. It passes
 * the QuestionVO as "selectedQuestion" and isCanReply as false inside a Bundle stored under the
 * "bundle" extra.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytetra.model.QuestionVO;

class QuestionClickListener implements AdapterView.OnItemClickListener {

	final FamousDoctorsActivity activity;

	QuestionClickListener(FamousDoctorsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row carries no QuestionVO, so tapping it opens nothing.
		if (view != activity.footerView) {
			ListView lv = (ListView) parent;
			QuestionVO vo = (QuestionVO) lv.getItemAtPosition(position);
			Intent intent = new Intent(activity, ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectedQuestion", vo);
			bundle.putBoolean("isCanReply", false);
			intent.putExtra("bundle", bundle);
			activity.startActivity(intent);
			activity.hideConsultLayout();
		}
	}

}
