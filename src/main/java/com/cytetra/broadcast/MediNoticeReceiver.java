/*
 * Opens the alarm screen for medication notices that fall due now, on a broadcast with the demo
 * alarm action. onReceive loads the logged-in user's notices from LocalDatabase and passes each
 * one whose status is "VALID" to startAlarmIfDue, which compares the notice time with the current
 * clock.
 */
package com.cytetra.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.cytetra.activities.AlarmActivity;
import com.cytetra.data.LocalDatabase;
import com.cytetra.util.UserSession;
import com.cytetra.util.StringUtils;
import com.cytetra.model.MediNoticeVO;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MediNoticeReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("android.alarm.demo.action".equals(action)) {

			List<MediNoticeVO> mediList=new ArrayList<MediNoticeVO>();
			
			LocalDatabase localDatabase=new LocalDatabase(context);


			String userId=UserSession.getUserId(context);

			// Without a stored user id no notices are loaded, so no alarm can start.
			if (StringUtils.isEmpty(userId)) {
				return;
			}

			mediList=localDatabase.getMediNotices(userId);

			if(mediList!=null&&mediList.size()>0)
			{
				for (int i = 0; i < mediList.size(); i++) 
				{
					String status=mediList.get(i).getNoticeStatus();
					if ("VALID".equals(status)) {
						startAlarmIfDue(mediList.get(i), context);
					}

				}
			}
		}
	}
	

	private void startAlarmIfDue(MediNoticeVO vo, Context context) {
		String noticeTime = vo.getNoticeTime();
		Time t = new Time();
		t.setToNow();
		String hour = t.hour+ "";
		String minute = t.minute < 10 ? "0" + t.minute : t.minute + "";
		int second = t.second;
		// The hour is not zero-padded but the minute is, so at 8:05:12 the key is "8:05". The
		// second<30 check allows a match only in the first half of that minute.
		if ((hour + ":" + minute).equals(noticeTime)&&second<30) {
			Intent intent = new Intent(context, AlarmActivity.class);
			// A receiver's context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK
			// to start an activity from it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
