/*
 * Turns the result codes posted by RegisterRunnable into feedback on the handler's thread. Each
 * handled code first dismisses RegisterActivity's progress dialog and sets that field to null, so
 * a later code finds it null and skips the dismiss. Code 1 saves the user name, shows a success
 * toast, and finishes with result code 101, handing the name and password to the caller. Codes 2
 * to 10, 404 and 405 each show their own failure toast and leave the activity open for another
 * try. Any other code does nothing, and the dialog stays up.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.util.UserSession;

class RegisterResultHandler extends Handler {
	final RegisterActivity activity;
	
	RegisterResultHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			
			// activity.name is the same field RegisterRunnable posted as userName.
			UserSession.saveUserName(activity, activity.name);
			
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			// This Intent is passed to setResult as result data and is not started here; the
			// caller reads name and password from it.
			Intent intent = new Intent(activity, ActivityLogin.class);
			intent.putExtra("name", activity.name);
			intent.putExtra("password", activity.password);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.setResult(101, intent);
			activity.finish();
			break;
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "用户名已经存在了", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "邮箱已被注册，请更换一个", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "VIP卡号不存在", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "VIP卡号已使用", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "VIP卡号已废弃", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "出现异常，注册失败", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "套餐批次未生效", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "套餐批次己失效", Toast.LENGTH_SHORT).show();
			break;
		// 404 is what RegisterRunnable posts when the request throws, and it shows the same toast
		// as code 8.
		case 404:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "出现异常，注册失败", Toast.LENGTH_SHORT).show();
			break;
		// 405 is posted when the request returned a null reply.
		case 405:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "无法正常访问注册网站", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
