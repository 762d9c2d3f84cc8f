/*
 * Receives the outcome codes posted by JoinActivityTask and acts on them on the handler's thread.
 * Whatever the code, it first closes the activity's progress dialog. Code 1 carries the joined
 * record's healthId in msg.obj. For it, the handler invalidates that record locally, broadcasts
 * the question the task stored in activity.questionVO, opens ChatActivity on it and finishes.
 * Codes 2 to 5 and 404 only show failure toasts.
 */
package com.cytetra.activities;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class JoinActivityHandler extends Handler {
	final ShowActivitiesActivity activity;
	
	JoinActivityHandler(ShowActivitiesActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}

		switch (msg.what) {
		// 获取问题成功
		case 1:
			// msg.obj is the healthId string the task set before posting code 1.
			String healthId = (String) msg.obj;

			// 更新使数据库中相应问题失效
			ContentValues values = new ContentValues();
			values.put("isValid", "INVALID");

			activity.messageDao.updateValues("infoinstance", values, "recordId=" + DatabaseUtils.sqlEscapeString(String.valueOf(healthId)));

			// activity.questionVO must already hold the question; JoinActivityTask assigns it
			// before it posts code 1.
			Intent broadcastIntent = new Intent("SHOW_IN_HOMEACTIVITY_UPDATA_LISTVIEW");
			broadcastIntent.putExtra("uploadQuestion", activity.questionVO);
			activity.sendBroadcast(broadcastIntent);

			Toast.makeText(activity, "活动参与成功。如有疑问，请在这里向客服咨询！", Toast.LENGTH_LONG).show();

			// ChatActivity receives the question, a reply flag and a welcome hint, all wrapped in
			// one Bundle under the extra key bundle.
			Intent intent = new Intent(activity, ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectedQuestion", activity.questionVO);
			bundle.putBoolean("isCanReply", true);
			bundle.putString("hintContent", "欢迎参与本次活动，如果您对此活动有疑问，请在这里向客服咨询。");

			intent.putExtra("bundle", bundle);
			activity.startActivity(intent);

			// finish() comes after startActivity, so the chat screen takes the place of the
			// activities list.
			activity.finish();
			break;
		case 2:
			Toast.makeText(activity, "活动参与失败，服务器不可访问。", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(activity, "活动参与失败，解析到的返回问题信息为空。", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(activity, "活动参与失败，数据解析出错。", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(activity, "活动参与失败，没有得到响应信息。", Toast.LENGTH_LONG).show();
			break;
		case 404:
			Toast.makeText(activity, "活动参与失败，网络异常。", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
