/*
 * Checks what NotificationReceiver does with each push action. push() and pushMeasured() build the
 * broadcast the way the push client sends it and wait through AppRun. notifications() then reads
 * every notification from the shadow NotificationManager, and rows() reads tables through
 * HealthcareDbHelper. The first test sends one push of each action; the second checks records
 * marked INVALID and a record pushed twice under one id.
 */
package org.elderen.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetra.AppRun;
import com.cytetra.data.HealthcareDbHelper;
import com.cytetra.model.HealthCareVO;
import com.cytetra.model.HealthInfoInstanceVO;
import com.cytetra.model.MemberBloodVO;
import com.cytetra.model.MemberWeightVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushed health data: the push side's broadcasts reach NotificationReceiver, which stores their rows
 * and shows their notifications with the title and message sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	/** Sends a push broadcast as the push client does, with its notification extras. */
	void push(String action, String id, String title, String message, String extra, Object value) {
		Intent intent = new Intent(action);
		intent.putExtra("NOTIFICATION_ID", id);
		intent.putExtra("NOTIFICATION_API_KEY", "key");
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", "");
		// A list goes in as a parcelable list, so its elements must be Parcelable. A
		// HealthInfoInstanceVO goes in under its own type, and anything else as Serializable. A
		// null value adds no data extra, as for the system notice.
		if (value instanceof ArrayList) {
			intent.putParcelableArrayListExtra(extra, (ArrayList) value);
		} else if (value instanceof HealthInfoInstanceVO) {
			intent.putExtra(extra, (HealthInfoInstanceVO) value);
		} else if (value != null) {
			intent.putExtra(extra, (java.io.Serializable) value);
		}
		app.sendBroadcast(intent);
		AppRun.waitFor(() -> true);
	}

	/**
	 * A record of user u1 whose content is its title plus a fixed suffix, so a notification built
	 * from it shows that title and that content; createTime is in ISO form with a T and
	 * milliseconds.
	 */
	static HealthInfoInstanceVO info(String id, String title, String isValid) {
		HealthInfoInstanceVO info = new HealthInfoInstanceVO();
		info.setHealthId(id);
		info.setWebsiteUserId("u1");
		info.setTitle(title);
		info.setContent(title + "的内容");
		info.setFirstType("ASSESSMENT");
		info.setCreateTime("2024-06-03T09:00:00.000");
		info.setIsValid(isValid);
		return info;
	}

	/** The title and message of each notification shown, sorted. */
	List<String> notifications() {
		List<String> shown = new ArrayList<String>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// Each entry joins the title and text extras with a slash; sorting in String order
			// makes the check independent of the order in which notifications were posted.
			shown.add(n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getString(Notification.EXTRA_TEXT));
		}
		Collections.sort(shown);
		return shown;
	}

	/** The rows of a table as "column=value" lists, one a line. */
	String rows(String sql) {
		SQLiteDatabase db = new HealthcareDbHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				// Only values are written, space-separated, one row per line; a null column
				// appears as the word null, since StringBuilder appends a null String that way.
				out.append(i == 0 ? "" : " ").append(c.getString(i));
			}
			out.append('\n');
		}
		c.close();
		db.close();
		return out.toString();
	}

	@Test
	public void eachPushedActionStoresItsRowsAndShowsItsNotification() {
		push("org.elderen.client.SHOW_NOTIFICATION", "n1", "系统通知", "新版本已发布", null, null);
		HealthCareVO care = new HealthCareVO();
		care.setTitle("天气转凉，注意保暖");
		ArrayList<HealthCareVO> cares = new ArrayList<HealthCareVO>();
		cares.add(care);
		push("ACTION_HEALTH_CARE", "n2", "健康关怀", "您有一条新的关怀", "healthcares", cares);
		ArrayList<HealthInfoInstanceVO> assessments = new ArrayList<HealthInfoInstanceVO>();
		assessments.add(info("h1", "本周健康评估", "VALID"));
		push("ACTION_HEALTH_ASSESSMENT", "n3", "健康评估", "医生给出了本周评估", "healthassessmentvos", assessments);

		MemberBloodVO blood = new MemberBloodVO();
		blood.setRecordId("b1");
		blood.setWebsiteUserId("u1");
		blood.setSystolicPressure("150");
		blood.setDiastolicPressure("95");
		blood.setHeartRate("72");
		blood.setCreateDate("2024-06-03 08:00:00");
		push("ACTION_BLOODMEASURE_DATA", "n4", "血压测量", "血压偏高", "bloodmeasuredata", blood);
		MemberWeightVO weight = new MemberWeightVO();
		weight.setRecordId("w1");
		weight.setWeight("70.5");
		weight.setBmi("23.1");
		push("ACTION_WEIGHTMEASURE_DATA", "n5", "体重测量", "体重正常", "weightmeasuredata", weight);

		// Five pushes give five notifications, each with exactly the title and message sent,
		// including the system notice that carries no data.
		assertEquals("[体重测量/体重正常, 健康关怀/您有一条新的关怀, 健康评估/医生给出了本周评估, 系统通知/新版本已发布, 血压测量/血压偏高]",
				notifications().toString());
		// The ISO createTime comes back in createDate with a space in place of the T and no
		// milliseconds, so the receiver reformats it before storing.
		assertEquals("h1 u1 本周健康评估 2024-06-03 09:00:00 VALID\n",
				rows("select recordId, websiteUserId, title, createDate, isValid from infoinstance"));
		assertEquals("b1 u1 150 95 72 2024-06-03 08:00:00\n",
				rows("select recordId, websiteUserId, systolicPressure, diastolicPressure, heartRate, createDate from bloodpress"));
		assertEquals("w1 70.5 23.1\n", rows("select recordId, weight, bmi from weight"));
	}

	/** A push of measured data with the health record the measurement made. */
	void pushMeasured(String action, String extra, java.io.Serializable data, HealthInfoInstanceVO info) {
		// Unlike push(), the notification extras come from the health record itself, and no API
		// key or URI is set; the record travels beside the measured data.
		Intent intent = new Intent(action);
		intent.putExtra("NOTIFICATION_ID", info.getHealthId());
		intent.putExtra("NOTIFICATION_TITLE", info.getTitle());
		intent.putExtra("NOTIFICATION_MESSAGE", info.getContent());
		intent.putExtra(extra, data);
		intent.putExtra("healthinfoinstancevo", info);
		app.sendBroadcast(intent);
		AppRun.waitFor(() -> true);
	}

	@Test
	public void aRecordNotValidIsStoredWithoutANotificationAndAPushedRecordReplacesItsRow() {
		ArrayList<HealthInfoInstanceVO> assessments = new ArrayList<HealthInfoInstanceVO>();
		assessments.add(info("h1", "本周健康评估", "VALID"));
		push("ACTION_HEALTH_ASSESSMENT", "n3", "健康评估", "医生给出了本周评估", "healthassessmentvos", assessments);
		// The same id h1 again, now INVALID: its row must be replaced rather than doubled, and no
		// second notification may appear.
		assessments.set(0, info("h1", "本周健康评估（已撤回）", "INVALID"));
		push("ACTION_HEALTH_ASSESSMENT", "n6", "健康评估", "评估已撤回", "healthassessmentvos", assessments);

		MemberBloodVO blood = new MemberBloodVO();
		blood.setRecordId("b2");
		pushMeasured("ACTION_BLOODMEASURE_DATA", "bloodmeasuredata", blood, info("h2", "血压偏高提醒", "VALID"));
		MemberWeightVO weight = new MemberWeightVO();
		weight.setRecordId("w2");
		pushMeasured("ACTION_WEIGHTMEASURE_DATA", "weightmeasuredata", weight, info("h3", "体重记录", "INVALID"));

		// Only the first h1 push and the valid h2 record notify. The h2 notification shows the
		// record's title and content, while h3 and the replaced h1 are stored without one.
		assertEquals("[健康评估/医生给出了本周评估, 血压偏高提醒/血压偏高提醒的内容]", notifications().toString());
		assertEquals("h1 本周健康评估（已撤回） INVALID\nh2 血压偏高提醒 VALID\nh3 体重记录 INVALID\n",
				rows("select recordId, title, isValid from infoinstance order by recordId"));
		assertEquals("b2\n", rows("select recordId from bloodpress"));
		// Measured rows are stored whatever the validity of the record sent with them, as w2
		// beside the INVALID h3 shows.
		assertEquals("w2\n", rows("select recordId from weight"));
	}
}
