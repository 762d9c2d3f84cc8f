/*
 * Tests the activity features the same way AccountTest does, reusing its click, type, dialog,
 * backTo and pickDate helpers, and using ConsultationTest.home to reach the home tab inside
 * MainActivity. Banner and join tests seed a logged-in member through AppRun. Push tests send the
 * broadcast the app listens for and then read notifications and the home bar. The appointment test
 * fills its form one field at a time. Server state is read from AppRun.server, and serverUrl is
 * switched only inside try/finally blocks, so later tests get the real backend back.
 */
package com.cytetra.activities;

import static com.cytetra.activities.ConsultationTest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.AppRun;
import com.cytetra.model.ActivityVO;
import com.cytetra.model.HealthInfoInstanceVO;
import com.cytetra.util.AppConfig;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Activity jobs from the app's start: the home banners, joining an activity, pushed activity
 * messages, the hospital appointment form.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Before
	public void loggedOutWithACard() {
		// Every test starts logged out, with external storage reported as mounted, so any code
		// that checks the storage state takes the mounted path.
		UserSession.loggedIn = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The app started by a member logged in on the device, its banners loaded. */
	static MainActivity memberStart() {
		AppRun.startServer();
		AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		MainActivity main = AppRun.launch();
		// Waits until the banner area becomes visible before any caller inspects it.
		AppRun.waitFor(() -> home(main).newActivityLayout.getVisibility() == View.VISIBLE);
		return main;
	}

	/** The index of the highlighted banner indicator. */
	static int highlighted(ActivityHome home) {
		// Looks for the ImageView whose drawable was created from indicator_focused; -1 means no
		// indicator is highlighted.
		ViewGroup points = (ViewGroup) home.findViewById(R.id.ll_point);
		for (int i = 0; i < points.getChildCount(); i++) {
			if (shadowOf(((ImageView) points.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.indicator_focused) {
				return i;
			}
		}
		return -1;
	}

	/** The user swipes to the given banner page and taps it; returns the join screen it opens. */
	static JoinActivity tapBanner(ActivityHome home, int page) {
		AppRun.waitFor(() -> home.newActivityLayout.getVisibility() == View.VISIBLE);
		home.viewPager.setCurrentItem(page);
		home.viewPager.getChildAt(0).performClick();
		return AppRun.startNext(home, JoinActivity.class);
	}

	@Test
	public void memberSeesTheActivitiesInTheBannersMovingOnAndATapOpensTheJoinScreen() {
		ActivityHome home = home(memberStart());
		// Two banners give two indicator dots.
		assertEquals("夏季健康讲座\n免费测血糖周\n", AppRun.texts(home.newActivityLayout));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll_point)).getChildCount());
		int shown = home.viewPager.getCurrentItem();
		assertEquals(shown, highlighted(home));
		ImageView picture = (ImageView) home.viewPager.getChildAt(0).findViewById(R.id.picture_item_image);
		AppRun.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		// After a picture has loaded, the test waits for the pager to move on by itself. With two
		// pages the next one is 1 - shown, for example 0 becomes 1.
		AppRun.waitFor(() -> home.viewPager.getCurrentItem() != shown);
		assertEquals(1 - shown, highlighted(home));

		JoinActivity join = tapBanner(home, 1);
		assertEquals("活动参与\n免费测血糖周\n2024-06-10 09:00:00\n6月20日至26日会员可到社区卫生服务站免费测血糖，请带上会员卡。\n马上参与\n",
				AppRun.texts(join.getWindow().getDecorView()));
	}

	@Test
	public void joinChecksThePhoneThenItsQuestionShowsInMyConsultationsAndASecondJoinIsRefused() {
		MainActivity main = memberStart();
		JoinActivity join = tapBanner(home(main), 0);
		// An empty phone and a ten-digit phone are refused with different toasts before anything
		// is sent.
		AccountTest.click(join, R.id.join_activiy_button);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		AccountTest.type(join, R.id.register_tel, "1391234567");
		AccountTest.click(join, R.id.join_activiy_button);
		assertEquals("请输入手机号码不合法", ShadowToast.getTextOfLatestToast());

		AccountTest.type(join, R.id.register_tel, "13912345678");
		AccountTest.click(join, R.id.join_activiy_button);
		AppRun.waitFor(() -> join.isFinishing());
		assertEquals("活动参与成功。", ShadowToast.getTextOfLatestToast());
		// A successful join stores the phone followed by a comma under options_datas.
		assertEquals("13912345678,", UserSession.getString(join, "options_datas"));

		AccountTest.backTo(main);
		ActivityHome home = home(main);
		AccountTest.click(home, R.id.myquestion_tab);
		AppRun.waitFor(() -> home.myQuestionAdapter != null && home.myQuestionAdapter.getCount() == 1);
		// The join also appears as a question in the my-consultations tab, worded 我想参与 with the
		// activity title.
		assertTrue(AppRun.texts(home.myQuestionAdapter.getView(0, null, home.myQuestionList)).startsWith("我想参与  \"夏季健康讲座\" 活动\n"));

		JoinActivity again = tapBanner(home, 0);
		AccountTest.type(again, R.id.register_tel, "13912345678");
		AccountTest.click(again, R.id.join_activiy_button);
		// The server refuses a second join of the same activity.
		AppRun.waitFor(() -> "亲，您已参与了本期活动".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void guestSeesThePromotionWhoseTapOpensTheFamousDoctors() {
		MainActivity main = AppRun.launch();
		ActivityHome home = home(main);
		AppRun.waitFor(() -> home.newActivityLayout.getVisibility() == View.VISIBLE);
		// Without a member, the banner area shows one promotion. Tapping it switches
		// MainActivity's embedded activity to FamousDoctorsActivity instead of starting a new one.
		assertEquals("名医电话咨询，免费预约\n", AppRun.texts(home.newActivityLayout));
		home.viewPager.getChildAt(0).performClick();
		AppRun.waitFor(() -> true);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FamousDoctorsActivity);
	}

	/** Taps the given button while the backend can't be reached, until the given toast shows. */
	static void tapWithServerDown(Activity activity, int button, String toast) {
		// Saves and restores the current URL rather than AppRun.server.baseUrl(), so the caller's
		// own setting survives the call.
		String serverUrl = AppConfig.serverUrl;
		AppConfig.serverUrl = "http://127.0.0.1:1/";
		try {
			AccountTest.click(activity, button);
			AppRun.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppConfig.serverUrl = serverUrl;
		}
	}

	/** The join screen for an activity, as a banner opens it. */
	static JoinActivity joinScreen(String title, String recordId) {
		// Builds the intent the way a banner tap would, with an ActivityVO under activityvo that
		// holds only a title and a record id.
		ActivityVO activity = new ActivityVO();
		activity.setTitle(title);
		activity.setActiveRecordId(recordId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinActivity.class).putExtra("activityvo", activity);
		return Robolectric.buildActivity(JoinActivity.class, intent).setup().get();
	}

	@Test
	public void joinLoggedOutAsksToLogInAndAnUnreachableServerIsReported() {
		AppRun.startServer();
		JoinActivity join = joinScreen("夏季健康讲座", "ar3");
		AccountTest.click(join, R.id.join_activiy_button);
		// Logged out, the join button asks the user to log in first, and the dialog's OK opens
		// login with finishOnly set.
		AccountTest.dialog("请先登录").findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(AppRun.startNext(join, ActivityLogin.class).finishOnly);

		// Logging in on the device afterwards lets the same screen try again without being
		// restarted.
		AppRun.newLoggedInUser(join);
		AccountTest.type(join, R.id.register_tel, "13912345678");
		tapWithServerDown(join, R.id.join_activiy_button, "活动参与失败，网络异常。");
		assertFalse(join.isFinishing());
	}

	/** Sends what the push side sends for an activity message (NotificationReceiver reads it). */
	static void push(String userId, String id, String title, String time, String valid) {
		HealthInfoInstanceVO message = new HealthInfoInstanceVO();
		message.setHealthId(id);
		message.setWebsiteUserId(userId);
		message.setTitle(title);
		// The content is the title plus a fixed sentence, which is the second line the list rows
		// show.
		message.setContent(title + "，欢迎会员参加。");
		message.setFirstType("MESSAGE_REMINDER_PUSH");
		message.setMemberId("");
		message.setCreateTime(time);
		message.setIsValid(valid);
		Intent intent = new Intent("ACTION_HEALTH_ASSESSMENT");
		intent.putExtra("NOTIFICATION_ID", id);
		intent.putExtra("NOTIFICATION_TITLE", "新活动");
		intent.putExtra("NOTIFICATION_MESSAGE", title);
		intent.putParcelableArrayListExtra("healthassessmentvos", new ArrayList<HealthInfoInstanceVO>(Arrays.asList(message)));
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper delivers the broadcast before the caller checks the
		// notifications.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The user taps the new-activities bar of the home screen. */
	static ShowActivitiesActivity tapBar(ActivityHome home) {
		// The bar must be visible before it is tapped.
		assertEquals(View.VISIBLE, home.activityLayout.getVisibility());
		AccountTest.click(home, R.id.activity_layout);
		return AppRun.startNext(home, ShowActivitiesActivity.class);
	}

	static String row(ShowActivitiesActivity list, int position) {
		return AppRun.texts(list.adapter.getView(position, null, (ViewGroup) list.findViewById(R.id.activities_list)));
	}

	@Test
	public void pushedActivityMessagesShowOnHomeAndTheListIgnoresAndJoinsThem() {
		AppRun.startServer();
		String userId = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		push(userId, "h1", "糖尿病饮食讲座", "2024-06-20T09:00:00", "VALID");
		push(userId, "h2", "秋季义诊", "2024-06-21T09:00:00", "VALID");
		push(userId, "h3", "健步走活动", "2024-06-22T09:00:00", "VALID");
		// Three valid messages give three notifications, and the third carries the last title.
		assertEquals(3, notifications().size());
		assertEquals("健步走活动", shadowOf(notifications().get(2)).getContentText());

		MainActivity main = AppRun.launch();
		ActivityHome home = home(main);
		assertEquals("3 个新活动，点击查看详情", home.activityNumberText.getText().toString());
		ShowActivitiesActivity list = tapBar(home);
		// The newest message, h3, is listed first.
		assertEquals("健步走活动\n健步走活动，欢迎会员参加。\n参与\n取消\n", row(list, 0));
		// Cancelling a row removes it from the adapter and keeps the screen open while other rows
		// remain.
		list.adapter.getView(0, null, null).findViewById(R.id.cancel_activity).performClick();
		assertEquals(2, list.adapter.getCount());
		assertFalse(list.isFinishing());

		assertTrue(row(list, 0).startsWith("秋季义诊\n"));
		// Joining sends a mobileAsk request with the fixed 我想参与 wording, then closes the list and
		// opens a chat.
		list.adapter.getView(0, null, null).findViewById(R.id.join_activity).performClick();
		AppRun.waitFor(() -> list.isFinishing());
		assertTrue(AppRun.server.received.stream().anyMatch(r -> r.get("path").endsWith("mobileAsk.action")
				&& userId.equals(r.get("userId")) && "我想参与  \"秋季义诊\" 活动".equals(r.get("questionDesc"))));
		ChatActivity chat = AppRun.startNext(list, ChatActivity.class);
		assertEquals("欢迎参与本次活动，如果您对此活动有疑问，请在这里向客服咨询。", ((TextView) chat.findViewById(R.id.ed_question)).getHint().toString());

		AccountTest.backTo(main);
		// Two of the three messages have been handled, so one remains.
		assertEquals("1 个新活动，点击查看详情", home.activityNumberText.getText().toString());
		ShowActivitiesActivity rest = tapBar(home);
		assertTrue(row(rest, 0).startsWith("糖尿病饮食讲座\n"));
		// With a non-backend URL, the join fails with the no-response toast and the row stays.
		AppConfig.serverUrl = AppRun.notTheBackend();
		try {
			rest.adapter.getView(0, null, null).findViewById(R.id.join_activity).performClick();
			ConsultationTest.waitForToast("活动参与失败，没有得到响应信息。");
		} finally {
			AppConfig.serverUrl = AppRun.server.baseUrl();
		}
		assertFalse(rest.isFinishing());
		rest.adapter.getView(0, null, null).findViewById(R.id.cancel_activity).performClick();
		// Cancelling the last row closes the list, and the home bar is then hidden.
		assertTrue(rest.isFinishing());
		AccountTest.backTo(main);
		assertEquals(View.GONE, home.activityLayout.getVisibility());
	}

	@Test
	public void anInvalidPushIsStoredWithoutNotificationAndOnlyTheMembersValidOnesCount() {
		AppRun.startServer();
		String userId = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		push(userId, "h4", "已取消的讲座", "2024-06-22T09:00:00", "INVALID");
		// The INVALID message raises no notification. The VALID one for u1 is not this member's,
		// so only h6 counts, giving one new activity.
		assertEquals(0, notifications().size());
		push("u1", "h5", "张三的活动", "2024-06-22T10:00:00", "VALID");
		push(userId, "h6", "健步走活动", "2024-06-22T11:00:00", "VALID");
		ActivityHome home = home(AppRun.launch());
		assertEquals("1 个新活动，点击查看详情", home.activityNumberText.getText().toString());
		assertEquals("健步走活动\n健步走活动，欢迎会员参加。\n参与\n取消\n", row(tapBar(home), 0));
	}

	@Test
	public void appointmentFormChecksEachFieldThePickersFillDateAndTimeAndTheBackendHoldsIt() {
		AppRun.startServer();
		ActivityAppointment form = Robolectric.buildActivity(ActivityAppointment.class).setup().get();
		assertEquals("我要挂号", ((TextView) form.findViewById(R.id.titleText)).getText().toString());
		// Each step submits first and expects the toast for the first missing field, then fills
		// that field. A null value marks the date field, which is filled through the picker.
		Object[][] steps = {
				{ R.id.appointment_hospital, "市第一人民医院", "请输入预约的医院" },
				{ R.id.appointment_catagroy, "心血管内科", "请输入预约的科室" },
				{ R.id.appointment_doctor, "王建国", "请输入预约的医生" },
				{ R.id.appointment_date, null, "请选择预约的日期" },
				{ R.id.appointment_person, "张三", "请输入联系人名称" },
				{ R.id.appointment_tel, "13800000001", "请选择您的联系方式" } };
		for (Object[] step : steps) {
			AccountTest.click(form, R.id.submit_appointment);
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
			if (step[1] == null) {
				form.dateInput.requestFocus();
				AccountTest.pickDate(2030, 5, 15);
			} else {
				AccountTest.type(form, (Integer) step[0], (String) step[1]);
			}
		}
		// The picker's month 5 is 0-based, so June shows as 6 with no zero padding: 2030-6-15.
		assertEquals("2030-6-15", form.dateInput.getText().toString());
		form.timeInput.requestFocus();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The time shows an unpadded hour, zero-padded minutes and :00 seconds: 9 and 5 give
		// 9:05:00.
		picker.updateTime(9, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("9:05:00", form.timeInput.getText().toString());

		// A failed submit must not close the form; the second submit then goes to the real
		// backend.
		tapWithServerDown(form, R.id.submit_appointment, "数据提交失败，请稍后再试");
		AccountTest.click(form, R.id.submit_appointment);
		AppRun.waitFor(() -> form.isFinishing());
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// The last appointment the server holds is this one. Its user id is the guest id, since
		// nobody is logged in.
		Map<String, String> held = AppRun.server.appointments.get(AppRun.server.appointments.size() - 1);
		assertEquals(UserSession.getGuestUserId(form) + " 市第一人民医院 心血管内科 王建国 2030-6-15 张三 13800000001",
				held.get("userId") + " " + held.get("hospitalName") + " " + held.get("sectionName") + " " + held.get("doctorName")
						+ " " + held.get("orderTime") + " " + held.get("contactName") + " " + held.get("contactPhone"));
	}
}
