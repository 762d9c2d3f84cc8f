package com.cytetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;

import com.cytetra.AppRun;
import com.cytetra.util.AppConfig;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The famous-doctor jobs: browse, detail card, book, cancel, change the booking phone, calls, badge. */
@RunWith(RobolectricTestRunner.class)
public class FamousDoctorsTest {
	/**
	 * Set by openFamousDoctors or by a test's own launch; backToMain and leaveAndReturn use it, so
	 * they must not run before it is set.
	 */
	MainActivity main;

	@Before
	public void reset() {
		// Static counters outlive a single test, so each one is put back to its start value here
		// or a badge or pending booking left by one test would change the next.
		ResultCodes.newReservationCount = 0;
		ResultCodes.pendingReservationId = null;
		MainActivity.needsBackgroundCheck = true;
		AppRun.startServer().bookings.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void restoreServerSetting() {
		AppConfig.serverUrl = AppRun.server.baseUrl();
	}

	/** From the start of the app, opens 电话名医 in the side menu and waits for its list. */
	FamousDoctorsActivity openFamousDoctors() {
		main = AppRun.launch();
		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_famous_doc_layout);
		FamousDoctorsActivity doctors = (FamousDoctorsActivity) main.getLocalActivityManager().getCurrentActivity();
		// headProgress is hidden once the first load ends, whether it succeeded or failed, so both
		// the list tests and the load-error test can wait on it.
		AppRun.waitFor(() -> doctors.headProgress.getVisibility() == View.GONE);
		return doctors;
	}

	/** Row i of the list as the screen shows it. */
	static View row(FamousDoctorsActivity doctors, int i) {
		// The host never lays out the list by itself, so it is measured and laid out at a fixed
		// 480 by 2000 here; without this getChildAt gives no row or one showing data from before
		// the last reload.
		doctors.doctorList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		doctors.doctorList.layout(0, 0, 480, 2000);
		return doctors.doctorList.getChildAt(i);
	}

	/** Resumes the main screen (and its tab) as the host does when a screen started over it finishes. */
	void backToMain() {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		// Waiting on a condition that is already true still lets the work posted by the resume run
		// before the caller reads the screen.
		AppRun.waitFor(() -> true);
	}

	static String screen(android.app.Activity activity) {
		return AppRun.texts(activity.getWindow().getDecorView());
	}

	static String dialog() {
		return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static void clickDialog(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		AppRun.waitFor(() -> true);
	}

	/** Books session ar1 on the stand-in for the user, as a booking through the app leaves it. */
	static void booked(String userId, String phone) {
		// Insertion order is kept so the entry reads like a booking the app writes;
		// HAS_PARTICIPATE is the state the other tests flip to HAS_CANCEL to act as a cancel made
		// elsewhere.
		Map<String, String> b = new LinkedHashMap<String, String>();
		b.put("activityRecordId", "ar1");
		b.put("userId", userId);
		b.put("phone", phone);
		b.put("questionId", "q-booked");
		b.put("state", "HAS_PARTICIPATE");
		AppRun.server.bookings.add(b);
	}

	@Test
	public void browseShowsSessionsWithBookingsAndTitleIconsOpenHomePanels() {
		// The user is logged in and booked before the list opens, so the first load already
		// carries the booked phone and the change and cancel buttons on row 0.
		booked(AppRun.newLoggedInUser(RuntimeEnvironment.getApplication()), "13900000002");
		FamousDoctorsActivity doctors = openFamousDoctors();
		String first = AppRun.texts(row(doctors, 0));
		assertTrue(first, first.contains("王建国\n主任医师\n2030-06-05 14:00") && first.contains("13900000002")
				&& first.contains("更换号码") && first.contains("取消预约"));
		String second = AppRun.texts(row(doctors, 1));
		assertEquals("李秀英\n主治医师\n2030-06-12 09:30\n免费预约\n", second);
		ImageView photo = (ImageView) row(doctors, 1).findViewById(R.id.famous_doctors_photo);
		// The doctor's photo comes in after the row is shown, so the test waits for a bitmap
		// instead of checking at once.
		AppRun.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		doctors.findViewById(R.id.titleSearch).performClick();
		AppRun.waitFor(() -> true);
		ActivityHome home = (ActivityHome) main.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.VISIBLE, home.findViewById(R.id.search_layout).getVisibility());

		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_famous_doc_layout);
		doctors.findViewById(R.id.titleRightIm).performClick();
		AppRun.waitFor(() -> true);
		// The title icons switch tabs in place: the same ActivityHome instance comes back, this
		// time with its ask panel open.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() == home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.consult_lauout_id).getVisibility());
	}

	@Test
	public void noSessionsAndUnreachableBackendShowTheirMessagesAndTapRetries() {
		// The sessions are copied before clearing so the finally block can restore them for the
		// later part of this test and for other tests.
		List<Map<String, String>> sessions = new ArrayList<Map<String, String>>(AppRun.server.sessions);
		AppRun.server.sessions.clear();
		try {
			FamousDoctorsActivity doctors = openFamousDoctors();
			assertEquals("即将启动，敬请期待", doctors.noDataText.getText().toString());
			assertEquals(View.VISIBLE, doctors.noDataLayout.getVisibility());
		} finally {
			AppRun.server.sessions.addAll(sessions);
		}
		AppConfig.serverUrl = "http://127.0.0.1:1/";
		FamousDoctorsActivity doctors = openFamousDoctors();
		assertTrue(screen(doctors), screen(doctors).contains("加载失败"));

		AppConfig.serverUrl = AppRun.server.baseUrl();
		// With the URL restored, tapping the no-data layout retries the load, which hides that
		// layout again and fills row 0.
		doctors.noDataLayout.performClick();
		AppRun.waitFor(() -> doctors.headProgress.getVisibility() == View.GONE);
		assertEquals(View.GONE, doctors.noDataLayout.getVisibility());
		assertTrue(AppRun.texts(row(doctors, 0)).startsWith("王建国"));
	}

	@Test
	public void detailCardShowsTheSessionAndBooksOnlyWhenNotBooked() {
		booked(AppRun.newLoggedInUser(RuntimeEnvironment.getApplication()), "13900000002");
		FamousDoctorsActivity doctors = openFamousDoctors();
		row(doctors, 1).findViewById(R.id.famous_doctors_photo).performClick();
		ShowFamousDoctor card = AppRun.startNext(doctors, ShowFamousDoctor.class);
		String shown = screen(card);
		assertTrue(shown, shown.contains("李秀英") && shown.contains("主治医师") && shown.contains("市中医院")
				&& shown.contains("2030-06-12 09:30") && shown.contains("糖尿病、甲状腺疾病"));
		card.findViewById(R.id.bt_yuyue).performClick();
		JoinActivity join = AppRun.startNext(card, JoinActivity.class);
		assertTrue(screen(join).contains("名医预约"));

		// Row 0 carries the booking made above, so its card shows it as booked and its button
		// starts no screen.
		row(doctors, 0).findViewById(R.id.famous_doctors_photo).performClick();
		ShowFamousDoctor bookedCard = AppRun.startNext(doctors, ShowFamousDoctor.class);
		assertTrue(screen(bookedCard).contains("已预约"));
		bookedCard.findViewById(R.id.bt_yuyue).performClick();
		assertNull(shadowOf(bookedCard).getNextStartedActivity());
	}

	/** The view of that id in the windows on the screen (a popup's too), or null. */
	static View shownWindow(int id) {
		// Popup windows are not part of the activity's view tree, so every window view the window
		// manager holds is searched and the first match returned.
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window.findViewById(id) != null) {
				return window.findViewById(id);
			}
		}
		return null;
	}

	static void join(JoinActivity join, String phone) {
		join.telEdit.setText(phone);
		join.findViewById(R.id.join_activiy_button).performClick();
		AppRun.waitFor(() -> true);
	}

	@Test
	public void bookChecksLoginAndPhoneOffersHistoryAndShowsTheBookedRow() {
		Application app = RuntimeEnvironment.getApplication();
		// History entries are stored comma-separated with a trailing comma; after deleting the
		// second entry the stored value becomes the first number followed by one comma.
		UserSession.putString(app, "options_datas", "13911111111,13922222222,");
		FamousDoctorsActivity doctors = openFamousDoctors();
		row(doctors, 0).findViewById(R.id.bt_yuyue).performClick();
		JoinActivity join = AppRun.startNext(doctors, JoinActivity.class);
		assertTrue(screen(join).contains("名医预约"));
		join(join, "13911111111");
		assertTrue(dialog(), dialog().contains("请先登录"));
		// The login prompt is dismissed by hand so the next dialog() call does not read this stale
		// dialog.
		ShadowDialog.getLatestDialog().dismiss();

		String userId = AppRun.newLoggedInUser(app);
		join(join, "");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		join(join, "1391111");
		assertEquals("请输入手机号码不合法", ShadowToast.getTextOfLatestToast());

		// the host gives the shown window focus
		((ShadowViewRootImpl) Shadow.extract(join.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
		AppRun.waitFor(() -> true);
		join.findViewById(R.id.change_im).performClick();
		ListView options = (ListView) shownWindow(R.id.option_list);
		// Measuring with unspecified specs and laying out at a fixed size makes the popup list
		// build its rows so texts and getChildAt can see them.
		options.measure(0, 0);
		options.layout(0, 0, 480, 400);
		assertEquals("13911111111\n13922222222\n", AppRun.texts(options));
		options.getChildAt(1).findViewById(R.id.delImage).performClick();
		AppRun.waitFor(() -> true);
		assertEquals("13911111111,", UserSession.getString(app, "options_datas"));
		options.getChildAt(0).findViewById(R.id.item_text).performClick();
		AppRun.waitFor(() -> true);
		assertEquals("13911111111", join.telEdit.getText().toString());
		assertNull("history closed", shownWindow(R.id.option_list));

		// With history picking the number, the booking goes through, the screen finishes, and the
		// list reloaded by backToMain shows the booked phone on row 0.
		join.findViewById(R.id.join_activiy_button).performClick();
		ConsultationTest.waitForToast("活动参与成功。");
		assertTrue(join.isFinishing());
		backToMain();
		String booked = AppRun.texts(row(doctors, 0));
		assertTrue(booked, booked.contains("13911111111") && booked.contains("取消预约"));

		// A fresh booking screen is built from the same intent for each retry, since the previous
		// one has finished; the same user again is refused as already booked.
		join(Robolectric.buildActivity(JoinActivity.class, join.getIntent()).setup().get(), "13911111111");
		ConsultationTest.waitForToast("亲，您已参与了本期活动");
		AppRun.newLoggedInUser(app);
		join(Robolectric.buildActivity(JoinActivity.class, join.getIntent()).setup().get(), "13911111111");
		AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("亲，您输入"));
		assertEquals("亲，您输入的手机号码已预约过，请换其他号码", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppRun.server.bookings.size());
		assertEquals(userId, AppRun.server.bookings.get(0).get("userId"));
		assertEquals("c998", AppRun.server.bookings.get(0).get("questionCategory"));

		AppConfig.serverUrl = AppRun.notTheBackend();
		join(Robolectric.buildActivity(JoinActivity.class, join.getIntent()).setup().get(), "13933333333");
		ConsultationTest.waitForToast("活动参与失败，没有得到响应信息。");
	}

	@Test
	public void aReloadChangesTheShownListOnlyOnTheScreensThread() throws Exception {
		FamousDoctorsActivity doctors = openFamousDoctors();
		// Laying the list out before the reload gives it children to show, so a change made to the
		// data off the screen's thread would be visible as a mismatch.
		row(doctors, 1);
		// A copy of the second session with fresh ids makes a third row that reads the same as row
		// 1.
		Map<String, String> session = new LinkedHashMap<String, String>(AppRun.server.sessions.get(1));
		session.put("famousDoctorsReservationsId", "r3");
		session.put("activityRecordId", "ar9");
		AppRun.server.sessions.add(session);
		try {
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
			AppRun.layOutWhenHandedOver(doctors.handler, 1, doctors.doctorList);
		} finally {
			AppRun.server.sessions.remove(session);
		}
		AppRun.waitFor(() -> true);
		assertTrue(AppRun.texts(row(doctors, 2)).startsWith("李秀英"));
	}

	@Test
	public void cancelFromTheRowAsksThenCancelsAndReloads() {
		booked(AppRun.newLoggedInUser(RuntimeEnvironment.getApplication()), "13900000002");
		FamousDoctorsActivity doctors = openFamousDoctors();
		row(doctors, 0).findViewById(R.id.bt_yuyue).performClick();
		assertTrue(dialog(), dialog().contains("您要取消预约？"));
		clickDialog(R.id.dialog_button_ok);
		ConsultationTest.waitForToast("取消成功");
		AppRun.waitFor(() -> doctors.headProgress.getVisibility() == View.GONE);
		assertEquals("HAS_CANCEL", AppRun.server.bookings.get(0).get("state"));
		assertTrue(AppRun.texts(row(doctors, 0)).endsWith("免费预约\n"));

		// cancelled meanwhile elsewhere: the backend refuses
		booked(UserSession.getUserId(doctors), "13900000002");
		backToMain();
		AppRun.waitFor(() -> AppRun.texts(row(doctors, 0)).contains("取消预约"));
		AppRun.server.bookings.get(1).put("state", "HAS_CANCEL");
		row(doctors, 0).findViewById(R.id.bt_yuyue).performClick();
		clickDialog(R.id.dialog_button_ok);
		ConsultationTest.waitForToast("取消失败,服务器不可访问");
	}

	@Test
	public void cancelOnTheBookingScreenCancelsAndTheListReloads() {
		booked(AppRun.newLoggedInUser(RuntimeEnvironment.getApplication()), "13900000002");
		ResultCodes.pendingReservationId = "r1";// as the banner of session r1 leaves it
		FamousDoctorsActivity doctors = openFamousDoctors();
		// No tap is made here: with a pending reservation id set, opening the list itself starts
		// the booking screen, prefilled with the booked phone and offering to cancel.
		JoinActivity join = AppRun.startNext(doctors, JoinActivity.class);
		assertTrue(screen(join).contains("取消此预约"));
		assertEquals("13900000002", join.telEdit.getText().toString());
		join.findViewById(R.id.cancel_activiy_button).performClick();
		assertTrue(join.isFinishing());
		ConsultationTest.waitForToast("取消成功");
		AppRun.waitFor(() -> doctors.headProgress.getVisibility() == View.GONE);
		assertEquals("HAS_CANCEL", AppRun.server.bookings.get(0).get("state"));
		assertTrue(AppRun.texts(row(doctors, 0)).endsWith("免费预约\n"));
	}

	/**
	 * Fills the new phone and taps OK on the change screen; the result comes later, so callers
	 * wait for its toast before checking whether the screen finished.
	 */
	ChangeTelephoneActivity changeTelephone(FamousDoctorsActivity doctors, String phone) {
		row(doctors, 0).findViewById(R.id.bt_change_tel).performClick();
		ChangeTelephoneActivity change = AppRun.startNext(doctors, ChangeTelephoneActivity.class);
		change.telInput.setText(phone);
		change.findViewById(R.id.button_ok).performClick();
		return change;
	}

	@Test
	public void changePhoneRefusesAnEmptyNumberAndTheListShowsTheNewOne() {
		booked(AppRun.newLoggedInUser(RuntimeEnvironment.getApplication()), "13900000002");
		FamousDoctorsActivity doctors = openFamousDoctors();
		ChangeTelephoneActivity change = changeTelephone(doctors, "");
		assertEquals("新预约号码没有填写", ShadowToast.getTextOfLatestToast());
		// An empty number is refused on the screen itself, which stays open.
		assertFalse(change.isFinishing());

		change = changeTelephone(doctors, "13700000007");
		ConsultationTest.waitForToast("预约号码更改成功！");
		assertTrue(change.isFinishing());
		backToMain();
		assertTrue(AppRun.texts(row(doctors, 0)).contains("13700000007"));

		// cancelled meanwhile elsewhere: the backend refuses and the screen stays
		AppRun.server.bookings.get(0).put("state", "HAS_CANCEL");
		change = changeTelephone(doctors, "13700000008");
		ConsultationTest.waitForToast("预约号码更改失败！");
		assertFalse(change.isFinishing());
		// After the refusal the progress bar is hidden again, so the screen is left usable.
		assertEquals(View.GONE, change.progressBar.getVisibility());
	}

	@Test
	public void homeCallButtonsConfirmThenDialForAHealthcareMember() {
		main = AppRun.launch();
		ActivityHome home = (ActivityHome) main.getLocalActivityManager().getCurrentActivity();
		assertEquals("logged out", View.GONE, home.findViewById(R.id.telephone_doc).getVisibility());
		Application app = RuntimeEnvironment.getApplication();
		AppRun.newLoggedInUser(app);
		backToMain();
		// Logging in alone is not enough; the call buttons show only once the stored registration
		// way says HEALTHCARE and the tab is resumed.
		assertEquals("registered by mobile", View.GONE, home.findViewById(R.id.telephone_doc).getVisibility());
		UserSession.putString(app, "registeredWay", "HEALTHCARE");// as the login of a member registered by VIP card stores it
		backToMain();
		assertEquals(View.VISIBLE, home.findViewById(R.id.telephone_doc).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.guahao).getVisibility());
		String[] numbers = { "tel:160 , , 2", "tel:02000000000" };
		int[] buttons = { R.id.telephone_doc, R.id.guahao };
		for (int i = 0; i < 2; i++) {
			home.findViewById(buttons[i]).performClick();
			assertTrue(dialog(), dialog().contains("您确定拨打?"));
			// Each button first asks for confirmation; the call intent is started only after OK.
			assertNull("no call before confirming", shadowOf(home).peekNextStartedActivity());
			clickDialog(R.id.dialog_button_ok);
			Intent call = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(numbers[i], call.getDataString());
		}
	}

	/** The user leaves the app with Back from the home tab and comes back to it. */
	void leaveAndReturn() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the home tab sends the task to the back instead of finishing, so resuming main
		// brings the same screens back.
		assertTrue(shadowOf(main).isTaskMovedToBack());
		backToMain();
		// The background sync clears needsBackgroundCheck once it has counted new sessions and
		// stored them, so the badge checks after this see its result.
		AppRun.waitFor(() -> !MainActivity.needsBackgroundCheck);// the sync has counted and stored
		AppRun.waitFor(() -> true);
	}

	@Test
	public void newSessionsSinceTheLastStoredLightTheMenuBadgeUntilTab1Opens() {
		main = AppRun.launch();
		View badge = main.findViewById(R.id.desktop_famous_doctor_reminder);
		AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("none stored yet: both are new", 2, ResultCodes.newReservationCount);
		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_famous_doc_layout);
		assertEquals(View.GONE, badge.getVisibility());
		// Going back to the consultation tab first makes leaveAndReturn start from the home tab,
		// as its Back press expects.
		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_online_consult_layout);

		leaveAndReturn();
		assertEquals("nothing new", View.GONE, badge.getVisibility());

		// A copy with new ids and its own createTime is the one session newer than those stored by
		// the last sync, so the count comes out as 1.
		Map<String, String> session = new LinkedHashMap<String, String>(AppRun.server.sessions.get(1));
		session.put("famousDoctorsReservationsId", "r3");
		session.put("activityRecordId", "ar9");
		session.put("createTime", "2024-07-01 09:00:00");
		AppRun.server.sessions.add(session);
		try {
			leaveAndReturn();
		} finally {
			AppRun.server.sessions.remove(session);
		}
		AppRun.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals(1, ResultCodes.newReservationCount);
	}
}
