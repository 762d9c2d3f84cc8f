/*
 * Posts the record id, question id and typed phone number to the update URL, and reports the
 * outcome to the activity's handler as code 0, 1 or 2.
 */
package com.cytetra.activities;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeTelephoneRunnable implements Runnable {
	
	final ChangeTelephoneActivity activity;

	public ChangeTelephoneRunnable(ChangeTelephoneActivity changeTelephoneActivity) {
		activity = changeTelephoneActivity;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityRecordId",  activity.activityRecordId);
		params.put("questionId", activity.questionId);
		params.put("phone",  activity.telInput.getText().toString());
		String result = null;
		try {
			result = HttpUtil.post(
					 StringUtils.buildUrl( activity.updateUrl), params);
		} catch (Exception ex) {
			// Returns after the failure code so no second message is sent.
			activity.handler.sendEmptyMessage(0);
			return;
		}

		if (result == null) {
			activity.handler.sendEmptyMessage( 0);
		} else if ("1".equals(result)) {
			// Only an exact "1" counts as success; the reply is not trimmed, so "1 " becomes code
			// 2.
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

}
