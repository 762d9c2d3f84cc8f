package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AppointmentHandler extends Handler {
	final ActivityAppointment activity;

	AppointmentHandler(ActivityAppointment activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.submitDialog != null) {
				activity.submitDialog.dismiss();
			}
			Toast.makeText(activity, "预约成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 2:
			if (activity.submitDialog != null) {
				activity.submitDialog.dismiss();
			}
			Toast.makeText(activity, "预约失败", Toast.LENGTH_SHORT).show();
			break;
		case 404:
			if (activity.submitDialog != null) {
				activity.submitDialog.dismiss();
			}
			Toast.makeText(activity, "数据提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case 405:
			if (activity.submitDialog != null) {
				activity.submitDialog.dismiss();
			}
			Toast.makeText(activity, "服务器维护中", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
