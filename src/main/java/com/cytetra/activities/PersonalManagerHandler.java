/*
 * Updates the personal manager screen from message codes. Code 0 fills a count label, 1 and 2
 * report the password change result, 3 and 405 show error toasts, and 404 only closes the progress
 * dialog. Every case except 0 first dismisses and clears progressDialog when it is present.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonalManagerHandler extends Handler {
	final PersonalManagerActivity  activity;
	
	PersonalManagerHandler(PersonalManagerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// arg1 picks the label: 1 for my questions, any other value for doctor replies.
			// msg.obj must be the count as a String; for example, "5" with arg1 1 shows "5个咨询".
			if (msg.arg1 == 1) { // 我的提问数
				activity.myQuestionNumText.setText(((String) msg.obj) + "个咨询");
			} else { // 医生回复数
				activity.doctorAnswerNumText.setText("共" + ((String) msg.obj)
						+ "条");
			}
			break;
		case 1: // 修改成功
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "密码更改成功", Toast.LENGTH_SHORT).show();
			break;
		case 2: // 修改失败
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "密码更改失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// arg1 again selects which count failed: 1 for my questions, anything else for doctor
			// replies.
			if (msg.arg1 == 1) { // 获取我的提问数
				Toast.makeText(activity, "获取我的提问数失败", Toast.LENGTH_SHORT)
						.show();
			} else { // 获取医生消息数
				Toast.makeText(activity, "获取医生回复数失败", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 404:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			break;
		case 405:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "服务器访问失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	

}
