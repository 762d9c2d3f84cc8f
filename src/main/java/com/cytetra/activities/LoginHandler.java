/*
 * Shows the outcome of a LoginRunnable attempt on ActivityLogin. Every case first dismisses the
 * progress dialog and nulls the field, so a later message finds nothing to dismiss. Codes 1, 2 and
 * 3 echo the server's reply, 4 is a rejected account type, 404 a thrown request, 500 an empty
 * reply, 405 and 406 timeout and refusal texts, and 200 success. Codes not listed are ignored and
 * leave the dialog up.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginHandler extends Handler {
	
	final ActivityLogin activity;

	LoginHandler(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// The null check covers a dialog already dismissed by an earlier message.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "其他错误",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "登陆失败,账号或者密码可能不对", Toast.LENGTH_SHORT)
					.show();
			break;
		// Code 200 is sent only after LoginRunnable has saved the session.
		case 200:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// With finishOnly set, the screen only closes and returns to whatever opened it;
			// otherwise MainActivity is started first.
			if(!activity.finishOnly){
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
			break;
		case 3:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "健康会员不存在或失效", Toast.LENGTH_SHORT)
					.show();
			break;
		case 4:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "登录账号类型不正确，请核对登录账号用户的类型",
					Toast.LENGTH_LONG).show();
			break;
		case 500:// 登陆时候的连接失败
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "登录失败，服务器响应出错了",
					Toast.LENGTH_SHORT).show();
			break;
		case 404:// 登陆时候的连接失败
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "登录失败，连接服务器出现异常",
					Toast.LENGTH_SHORT).show();
			break;
		case 405:// 登陆时候的连接失败
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "登录超时",
					Toast.LENGTH_SHORT).show();
			break;
		case 406:// 登陆时候的连接失败
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "请求被拒绝",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
