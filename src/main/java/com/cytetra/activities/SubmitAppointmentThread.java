/*
 * Posts an appointment built from the activity's contact, hospital, section, doctor and time
 * fields, and reports through the activity's handler. An exception sends 404 and a null reply
 * sends 405. An exact "1" sends 1; any other reply sends 2, including " 1" with whitespace, since
 * the reply is not trimmed.
 */
package com.cytetra.activities;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class SubmitAppointmentThread extends Thread {
	final ActivityAppointment activity;

	SubmitAppointmentThread(final ActivityAppointment parentActivity) {
		super();
		activity = parentActivity;
	}

	public void run() {

		Map<String, String> param = new HashMap<String, String>();
		param.put("h_userId", activity.userId);
		param.put("h_contactPhone", activity.tel);
		param.put("h_contactName", activity.person);

		param.put("h_hospitalName", activity.hospital);
		param.put("h_sectionName", activity.category);
		param.put("h_doctorName", activity.doctor);
		param.put("h_orderTime", activity.date);
		String resultJson = null;
		try {
			resultJson = HttpUtil.post(
					StringUtils.buildUrl(activity.submitUrl), param);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(404);
			return;
		}
		if (resultJson == null) {
			activity.handler.sendEmptyMessage(405);
			return;
		}
		if ("1".equals(resultJson)) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
