/*
 * Drives the account screens end to end under Robolectric. Each test launches activities through
 * AppRun, types into fields by view id and clicks. It then waits with AppRun.waitFor until a
 * toast, a finishing activity or a loaded text shows that the asynchronous work is done. Backend
 * state is set up and checked by reading and changing AppRun.server's recorded requests and stored
 * users directly. AppConfig.serverUrl, UserSession.loggedIn and the fields of ac are static and
 * shared across tests, so @Before resets some of them, and each test that points serverUrl
 * elsewhere restores it in a finally block. ActivitiesTest also calls the helpers here.
 */
package com.cytetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetra.AppRun;
import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.elderen.client.ac;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs from the app's start: register, log in, re-login, weak-password reminder, account
 * screen, password change, personal info, my question list, receive-SMS and health-advisor entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test because these static fields outlive a single test. Without it,
	 * ac.running set to true by one test's login would make a later assertFalse(ac.running) fail.
	 */
	@Before
	public void resetPushClient() {
		ac.running = false;
		ac.starts = 0;
		UserSession.loggedIn = false;
	}

	/**
	 * Sets the text directly, so no key events or focus changes take place.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * The waitFor call with a condition that is already true acts as a settle step after the
	 * click. Callers rely on it before they read toasts or started activities.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppRun.waitFor(() -> true);
	}

	/**
	 * Returns null when no toast has been shown since the last ShadowToast.reset(). logIn and
	 * changePassword use that null as their "nothing happened yet" signal.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The showing dialog whose texts hold the given text, or null. */
	static Dialog dialog(String text) {
		// Dialogs that were shown and later dismissed stay in the shown list, so isShowing()
		// filters them out. The match is a substring of all texts gathered from the dialog's view
		// tree, so a prefix such as 您的密码已过期 is enough.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text)) {
				return d;
			}
		}
		return null;
	}

	/** The user opens the side menu and taps its profile header. */
	static MainActivity tapHeader(MainActivity main) {
		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_top_layout);
		return main;
	}

	/** Types the credentials on the login screen and taps the login button. */
	static void logIn(ActivityLogin login, String name, String password) {
		// Clearing the toast first makes toast() != null in the wait below mean a toast from this
		// attempt, not from an earlier one.
		ShadowToast.reset();
		type(login, R.id.login_input_name, name);
		type(login, R.id.login_input_password, password);
		click(login, R.id.login_comfirm_button);
		// Waits for either outcome: a successful login finishes the screen, and a rejection shows
		// a toast.
		AppRun.waitFor(() -> login.isFinishing() || toast() != null);
	}

	/** The activity that the given one asked for last, with its controller to pause and resume it. */
	static <T extends Activity> ActivityController<T> startNextController(Activity from, Class<T> expected) {
		// Takes the last start intent recorded for from (getNextStartedActivity removes it from
		// the queue) and checks its target class. It then builds the activity from that same
		// intent, so the extras reach it, and takes it through setup.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup();
	}

	/** MainActivity comes to the front again (the screen on top of it closed). */
	static void backTo(Activity activity) {
		// Pausing and then resuming through Instrumentation runs onPause and onResume. Code that
		// refreshes in onResume, such as the header name, therefore runs as if the screen above
		// had closed.
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		AppRun.waitFor(() -> true);
	}

	/** The account screen of a fresh member reached from the header, its counts loaded. */
	static ActivityController<PersonalManagerActivity> accountScreen() {
		MainActivity main = AppRun.launch();
		AppRun.newLoggedInUser(main);
		ActivityController<PersonalManagerActivity> controller = startNextController(tapHeader(main), PersonalManagerActivity.class);
		PersonalManagerActivity account = controller.get();
		// The answer count starts with 共 only once it is loaded (for example 共1条), so callers see
		// backend counts rather than the initial text.
		AppRun.waitFor(() -> account.doctorAnswerNumText.getText().toString().startsWith("共"));
		return controller;
	}

	static String post(String action, Map<String, String> params) throws Exception {
		// Posts straight to the backend URL built from action, bypassing the app screens, so tests
		// can seed server data.
		return HttpUtil.post(StringUtils.buildUrl(action), params);
	}

	@Test
	public void registerChecksEachFieldThenANewNameLogsInAndATakenNameIsRefused() {
		MainActivity main = AppRun.launch();
		ActivityLogin login = AppRun.startNext(tapHeader(main), ActivityLogin.class);
		click(login, R.id.register_bt);
		RegisterActivity register = AppRun.startNext(login, RegisterActivity.class);

		// A time-derived suffix makes a clash with a name registered earlier on the same server
		// unlikely. Taking the value modulo 100000 keeps at most five digits: a nanoTime ending in
		// 123456789 gives newcomer56789.
		String name = "newcomer" + System.nanoTime() % 100000;
		// Each row is name, first password, second password and expected toast. Each row clears
		// the previous row's error: first a five-character name, then an empty, a short, a missing
		// second and a mismatching password.
		String[][] checks = {
				{ "abcde", "secret1", "secret1", "输入的账号为空或长度少于6" },
				{ name, "", "", "第一次输入的密码为空" },
				{ name, "abc", "abc", "密码长度不能少于六位" },
				{ name, "secret1", "", "第二次输入的密码为空" },
				{ name, "secret1", "secret2", "两次输入的密码不一致" } };
		for (String[] check : checks) {
			type(register, R.id.register_name, check[0]);
			type(register, R.id.register_first_password_hint, check[1]);
			type(register, R.id.register_second_password_text, check[2]);
			click(register, R.id.register_sub);
			assertEquals(check[3], toast());
		}
		// None of the rejected attempts may reach the backend: the name must not appear anywhere
		// in the recorded requests.
		assertFalse(AppRun.server.received.toString().contains(name));

		// Only the popup's 已阅读 button ticks the read-me box. Because the last checks row left
		// secret1/secret2 in the fields, only the second password is retyped afterwards.
		click(register, R.id.read_me_content);
		assertTrue(register.popupWindow.isShowing());
		// The button is found by position, as child 1 of the first child of the popup's content
		// view, so any change to that layout breaks this lookup.
		TextView readButton = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) register.popupWindow.getContentView()).getChildAt(0)).getChildAt(1);
		assertEquals("已阅读", readButton.getText().toString());
		readButton.performClick();
		assertFalse(register.popupWindow.isShowing());
		assertTrue(register.readMeCheck.isChecked());

		type(register, R.id.register_second_password_text, "secret1");
		click(register, R.id.register_sub);
		AppRun.waitFor(() -> register.isFinishing());
		assertEquals("注册成功", toast());
		// The register screen's result intent is handed to the login screen by hand, with request
		// code 101. Only after that does the login screen log in and finish.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, 101, shadowOf(register).getResultIntent());
		AppRun.waitFor(() -> login.isFinishing());
		assertTrue(UserSession.isLoggedIn(main));
		assertEquals(name, UserSession.getUserName(main));
		backTo(main);
		assertEquals(name, ((TextView) main.findViewById(R.id.desktop_top_name)).getText().toString());

		// A second register screen, built without the login screen, tries the name that is now
		// taken.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(again, R.id.register_name, name);
		type(again, R.id.register_first_password_hint, "other12");
		type(again, R.id.register_second_password_text, "other12");
		click(again, R.id.register_sub);
		AppRun.waitFor(() -> "用户名已经存在了".equals(toast()));
		// Points the app at a URL that is not the backend for one submit, so that the failure
		// toast can be checked. The finally block puts the server URL back for later tests.
		com.cytetra.util.AppConfig.serverUrl = AppRun.notTheBackend();
		try {
			click(again, R.id.register_sub);
			AppRun.waitFor(() -> "注册失败".equals(toast()));
		} finally {
			com.cytetra.util.AppConfig.serverUrl = AppRun.server.baseUrl();
		}
		// Neither refusal may close the screen.
		assertFalse(again.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenStoresTheSessionAndStartsPush() throws Exception {
		MainActivity main = AppRun.launch();
		// Registers the user directly on the backend; the test treats the reply 1 as success.
		assertEquals("1", ConsultationTest.post("mobileUserRegister", "userName", "loginuser1", "passWord", "secret9"));
		ActivityLogin login = AppRun.startNext(tapHeader(main), ActivityLogin.class);

		// A single space is refused as an empty name, which shows that the name is trimmed before
		// the check.
		logIn(login, " ", "secret9");
		assertEquals("输入的用户名为空！", toast());
		logIn(login, "loginuser1", "");
		assertEquals("输入的密码为空！", toast());
		logIn(login, "loginuser1", "wrong99");
		assertEquals("登陆失败,账号或者密码可能不对", toast());
		assertFalse(UserSession.isLoggedIn(main));

		logIn(login, "loginuser1", "secret9");
		assertTrue(login.isFinishing());
		assertNull("onlyFinish: back to the main screen", shadowOf(login).getNextStartedActivity());
		assertTrue(UserSession.isLoggedIn(main));
		assertEquals("secret9", UserSession.getPassword(main));
		// The stored user id must equal the server-side websiteUserId of this user, found by name
		// among AppRun.server.users.
		assertEquals(AppRun.server.users.values().stream().filter(u -> "loginuser1".equals(u.get("userName")))
				.findFirst().get().get("websiteUserId"), UserSession.getUserId(main));
		assertTrue(ac.running);
		assertEquals(R.drawable.ic_launcher, ac.notificationIcon);
		backTo(main);
		assertEquals("loginuser1", ((TextView) main.findViewById(R.id.desktop_top_name)).getText().toString());
	}

	@Test
	public void loginRefusesDoctorAccountsAndReportsAnUnreachableServer() {
		// The screen is built on its own, without MainActivity, and the server is started after
		// setup.
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		AppRun.startServer();
		logIn(login, "doctorwang", "doctor123");
		assertEquals("登录账号类型不正确，请核对登录账号用户的类型", toast());
		String serverUrl = com.cytetra.util.AppConfig.serverUrl;
		// Port 1 on the loopback address is expected to refuse the connection, which produces the
		// connection-error toast instead of a login reply.
		com.cytetra.util.AppConfig.serverUrl = "http://127.0.0.1:1/";
		try {
			logIn(login, "zhangsan", "123456");
			assertEquals("登录失败，连接服务器出现异常", toast());
		} finally {
			com.cytetra.util.AppConfig.serverUrl = serverUrl;
		}
		assertFalse(UserSession.isLoggedIn(login));
		assertFalse(ac.running);
	}

	@Test
	public void startLogsInSilentlyAndAnExpiredPasswordAsksToLogInAgain() {
		AppRun.startServer();
		String userId = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		MainActivity main = AppRun.launch();
		AppRun.waitFor(() -> ac.running);
		// The user is logged in on the device before launch, so the launch itself must send a
		// login request for that name.
		assertTrue(AppRun.server.received.stream().anyMatch(r -> r.get("path").endsWith("mobileUserLogin.action")
				&& UserSession.getUserName(main).equals(r.get("userName"))));
		assertTrue(UserSession.isLoggedIn(main));

		// Changing the password only on the server makes the next launch's silent login fail. The
		// dialog's OK then starts the login screen with onlyFinish set to true.
		AppRun.server.users.get(userId).put("password", "changed1");
		MainActivity next = AppRun.launch();
		AppRun.waitFor(() -> dialog("您的密码已过期，请重新登录认证身份") != null);
		assertFalse(UserSession.isLoggedIn(next));
		dialog("您的密码已过期").findViewById(R.id.dialog_button_ok).performClick();
		Intent relogin = shadowOf(next).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), relogin.getComponent().getClassName());
		assertTrue(relogin.getBooleanExtra("onlyFinish", false));
	}

	/** The login requests the stand-in has had, counted after the app's threads had a second to send one. */
	static long loginsAfterASecond() {
		// Waits one wall-clock second instead of a condition, because the check is that no login
		// arrives. Counting too early would miss a late request.
		long end = System.currentTimeMillis() + 1000;
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
		return AppRun.server.received.stream().filter(r -> r.get("path").endsWith("mobileUserLogin.action")).count();
	}

	/** The user leaves with the Menu key's 退出. */
	static void exit(MainActivity main) {
		// A Menu key-up event opens the menu popup, and then its close button is tapped.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		main.menuPopup.getContentView().findViewById(R.id.menu_close_btn).performClick();
	}

	@Test
	public void afterTheMenuKeysExitTheNextStartShowsLoggedOutAndLogsNobodyIn() {
		AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		MainActivity main = AppRun.launch();
		AppRun.waitFor(() -> ac.running);
		exit(main);
		// ac.running is cleared by hand after exit, so the later assertFalse shows that the next
		// start did not set it again.
		ac.running = false;
		long logins = loginsAfterASecond();

		MainActivity next = AppRun.launch();
		assertTrue(AppRun.texts(next.getWindow().getDecorView()).contains("未登录"));
		// An unchanged count proves that the new start sent no login request.
		assertEquals(logins, loginsAfterASecond());
		assertFalse(ac.running);
	}

	@Test
	public void onlyALoginWithRememberTickedIsRepeatedAtTheNextStart() throws Exception {
		MainActivity main = AppRun.launch();
		assertEquals("1", ConsultationTest.post("mobileUserRegister", "userName", "forgetme1", "passWord", "secret9"));
		ActivityLogin login = AppRun.startNext(tapHeader(main), ActivityLogin.class);
		// Without 记住用户 ticked, the session holds for now, but the relaunch below must send no
		// login.
		logIn(login, "forgetme1", "secret9");
		assertTrue(UserSession.isLoggedIn(login));
		ac.running = false;
		long logins = loginsAfterASecond();
		main = AppRun.launch();
		assertEquals("记住用户 unticked", logins, loginsAfterASecond());
		assertFalse(ac.running);

		exit(main);
		login = AppRun.startNext(tapHeader(AppRun.launch()), ActivityLogin.class);
		login.rememberCheck.setChecked(true);
		logIn(login, "forgetme1", "secret9");
		ac.running = false;
		AppRun.launch();
		// logins + 2 counts the remembered login itself plus its silent repeat at the next launch.
		// The relaunch after the unticked login and the launch after exit send none.
		assertEquals(logins + 2, loginsAfterASecond());
		assertTrue(ac.running);
	}

	/** The member's questions as the stand-in stores an asked one; returns the last one's id. */
	static String ask(String userId, String... descs) throws Exception {
		String id = null;
		for (String desc : descs) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userId);
			params.put("questionDesc", desc);
			String reply = post("mobile/mobileAsk.action", params);
			// Cuts the question id out of the JSON reply with a regex. If the reply has no
			// questionId, replaceAll leaves the whole reply unchanged and that is what is
			// returned. With no descs, the result is null.
			id = reply.replaceAll(".*\"questionId\":\"([^\"]*)\".*", "$1");
		}
		return id;
	}

	/** The member's password, on the stand-in and on the device. */
	static void setPassword(String userId, String password) {
		// Both copies are set, so the silent login at launch still succeeds with the new password.
		AppRun.server.users.get(userId).put("password", password);
		UserSession.savePassword(RuntimeEnvironment.getApplication(), password);
	}

	@Test
	public void weakPasswordBringsTheReminderWhoseButtonsOpenTheAccountScreenOrSilenceIt() {
		AppRun.startServer();
		String userId = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		// 111111 is the first weak case. The second case, further down, uses the user name's last
		// six characters: a name ending in 456789 gets the password 456789.
		setPassword(userId, "111111");
		MainActivity main = AppRun.launch();
		dialog("密码修改提示").findViewById(R.id.dialog_button_ok).performClick();
		AppRun.startNext(main, PersonalManagerActivity.class);
		backTo(main);
		// The reminder belongs to the first resume only, so resuming after the account screen must
		// not bring it back.
		assertNull("first resume only", dialog("密码修改提示"));

		String name = UserSession.getUserName(main);
		setPassword(userId, name.substring(name.length() - 6));
		MainActivity next = AppRun.launch();
		dialog("密码修改提示").findViewById(R.id.dialog_button_cancel).performClick();
		// 不想更改 opens nothing, and the next launch shows no reminder either.
		assertNull(shadowOf(next).getNextStartedActivity());
		AppRun.launch();
		assertNull("not again after 不想更改", dialog("密码修改提示"));
	}

	@Test
	public void accountScreenShowsTheProfileAndTheBackendCountsAndLoggedOutOpensTheLogin() throws Exception {
		MainActivity main = AppRun.launch();
		String userId = AppRun.newLoggedInUser(main);
		// Two questions are asked and only the last gets an answer, which gives the counts 2个咨询
		// and 共1条.
		String questionId = ask(userId, "头晕两天了，需要做什么检查？", "晚上睡不好怎么办？");
		Map<String, String> answer = new HashMap<String, String>();
		answer.put("questionId", questionId);
		answer.put("userId", "d1");
		answer.put("answerDesc", "建议先测血压。");
		post("mobile/mobileAnswer.action", answer);
		PersonalManagerActivity account = AppRun.startNext(tapHeader(main), PersonalManagerActivity.class);
		AppRun.waitFor(() -> account.doctorAnswerNumText.getText().toString().startsWith("共"));
		String name = UserSession.getUserName(main);
		// The profile block is compared as all its texts joined. The phone line is empty because
		// the new user has no phone.
		assertEquals("用户：" + name + "\n昵称：" + name + "\n性别：男\n邮箱：" + name + "@example.com\n电话：\n",
				AppRun.texts(account.findViewById(R.id.userinfo_layout)));
		assertEquals("2个咨询", account.myQuestionNumText.getText().toString());
		assertEquals("共1条", account.doctorAnswerNumText.getText().toString());

		// Logging out on the device and then opening the account screen must send the user to
		// login with finishOnly set.
		UserSession.setLoggedIn(main, false);
		PersonalManagerActivity loggedOut = Robolectric.buildActivity(PersonalManagerActivity.class).setup().get();
		assertTrue(AppRun.startNext(loggedOut, ActivityLogin.class).finishOnly);
	}

	/** Opens the password dialog, types the three fields and taps its confirm button. */
	static void changePassword(PersonalManagerActivity account, String original, String first, String second) {
		ShadowToast.reset();
		// The dialog is opened only when it is not already showing. After an error toast it stays
		// open, and the next row is typed into the same fields.
		if (account.passwordDialog == null || !account.passwordDialog.isShowing()) {
			click(account, R.id.updata_password_layout);
		}
		((TextView) account.passwordDialog.findViewById(R.id.oritation_password)).setText(original);
		((TextView) account.passwordDialog.findViewById(R.id.new_password1)).setText(first);
		((TextView) account.passwordDialog.findViewById(R.id.new_password2)).setText(second);
		account.passwordDialog.findViewById(R.id.updata_password_btn).performClick();
		// Every attempt ends with a toast, so waiting for any toast covers both the local checks
		// and the server replies.
		AppRun.waitFor(() -> toast() != null);
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheNextLoginTakesTheNewOneOnly() {
		PersonalManagerActivity account = accountScreen().get();
		// Rows hold original, new, repeat and expected toast. The last two rows reach the server:
		// a wrong original first, then the right one. That changes the password to newpass1 for
		// the rest of the test.
		String[][] checks = {
				{ " ", "newpass1", "newpass1", "原始密码不能为空！" },
				{ "secret1", "", "", "第一次输入的新密码为空！" },
				{ "secret1", "abc", "abc", "密码长度不能少于六位" },
				{ "secret1", "newpass1", "", "第二次输入的新密码为空！" },
				{ "secret1", "newpass1", "newpass2", "两次次输入的新密码不一致！" },
				{ "wrong11", "newpass1", "newpass1", "密码更改失败" },
				{ "secret1", "newpass1", "newpass1", "密码更改成功" } };
		for (String[] check : checks) {
			changePassword(account, check[0], check[1], check[2]);
			assertEquals(check[3], toast());
		}
		// Two failing servers follow. The unreachable one gives 服务器访问失败, and a reachable
		// non-backend one gives 密码更改失败. Neither may change the stored password, which must still
		// be newpass1.
		com.cytetra.util.AppConfig.serverUrl = "http://127.0.0.1:1/";
		try {
			changePassword(account, "newpass1", "newpass2", "newpass2");
			assertEquals("服务器访问失败", toast());
			com.cytetra.util.AppConfig.serverUrl = AppRun.notTheBackend();
			changePassword(account, "newpass1", "newpass2", "newpass2");
			assertEquals("密码更改失败", toast());
		} finally {
			com.cytetra.util.AppConfig.serverUrl = AppRun.server.baseUrl();
		}
		assertEquals("newpass1", UserSession.getPassword(account));

		String name = UserSession.getUserName(account);
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// The old password must no longer log in.
		logIn(login, name, "secret1");
		assertEquals("登陆失败,账号或者密码可能不对", toast());
		logIn(login, name, "newpass1");
		assertTrue(login.isFinishing());
	}

	@Test
	public void editPersonalInfoChecksNicknameAndPhoneFillsTheBirthdayAndTheAccountScreenShowsIt() {
		ActivityController<PersonalManagerActivity> controller = accountScreen();
		PersonalManagerActivity account = controller.get();
		click(account, R.id.userinfo_layout);
		UpDataUerInfoActivity edit = AppRun.startNext(account, UpDataUerInfoActivity.class);

		type(edit, R.id.full_name, "");
		click(edit, R.id.send_userinfo_btn);
		assertEquals("用户的昵称不能为空！", toast());
		type(edit, R.id.full_name, "小明");
		type(edit, R.id.user_tel_ed, "12345");
		click(edit, R.id.send_userinfo_btn);
		assertEquals("用户的电话格式不正确！", toast());

		// Focusing the birthday field opens a picker that fills only year and month, with a
		// 0-based month (2 becomes 3: 1985-3). Clicking the field opens one that fills the full
		// zero-padded date: 1985-03-07.
		edit.ageEdit.requestFocus();
		pickDate(1985, 2, 7);
		assertEquals("1985-3", edit.ageEdit.getText().toString());
		edit.ageEdit.performClick();
		pickDate(1985, 2, 7);
		assertEquals("1985-03-07", edit.ageEdit.getText().toString());

		type(edit, R.id.user_tel_ed, "13912345678");
		type(edit, R.id.user_email_ed, "zhangsan@example.com");
		((android.widget.RadioButton) edit.findViewById(R.id.female)).setChecked(true);
		click(edit, R.id.send_userinfo_btn);
		AppRun.waitFor(() -> "邮箱已经被注册了，请换一个".equals(toast()));
		type(edit, R.id.user_email_ed, "xiaoming@example.com");
		click(edit, R.id.send_userinfo_btn);
		AppRun.waitFor(() -> edit.isFinishing());
		assertEquals("更改成功", toast());
		Map<String, String> stored = AppRun.server.users.get(UserSession.getUserId(edit));
		// The server's stored fields are checked as one string; the female radio button is stored
		// as FEMALE.
		assertEquals("小明 FEMALE 1985-03-07 13912345678 xiaoming@example.com", stored.get("fullName") + " " + stored.get("sex")
				+ " " + stored.get("birthday") + " " + stored.get("telephone") + " " + stored.get("email"));
		assertEquals("1985-03-07", UserSession.getString(edit, "mUserBirthday"));

		// Pausing and resuming the account screen makes it reread the profile, which now holds the
		// saved values.
		controller.pause().resume();
		String screen = AppRun.texts(account.findViewById(R.id.userinfo_layout));
		assertTrue(screen, screen.contains("昵称：小明\n性别：女\n邮箱：xiaoming@example.com\n电话：13912345678"));
	}

	/** Sets the date on the date picker dialog shown last and taps its set button. */
	static void pickDate(int year, int month, int day) {
		// Uses the last dialog shown, so the caller must have just opened the picker. updateDate
		// takes a 0-based month.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> true);
	}

	@Test
	public void myQuestionsSayNoneOrShowFifteenAPageMoreOnRequestAndARowOpensItsChat() throws Exception {
		PersonalManagerActivity account = accountScreen().get();
		click(account, R.id.myQuestion_num_layout);
		AppRun.startNext(account, AllMyQuestionOrDoctorReplayActivity.class);
		// A fresh member has no questions, so the list screen reports 无数据.
		AppRun.waitFor(() -> "无数据".equals(toast()));

		String userId = UserSession.getUserId(account);
		// Sixteen questions is one more than a page of fifteen, so the second page holds exactly
		// one.
		String[] descs = new String[16];
		for (int i = 0; i < descs.length; i++) {
			descs[i] = "第" + (i + 1) + "个问题：血压偏高怎么办";
		}
		ask(userId, descs);
		click(account, R.id.myQuestion_num_layout);
		AllMyQuestionOrDoctorReplayActivity list = AppRun.startNext(account, AllMyQuestionOrDoctorReplayActivity.class);
		AppRun.waitFor(() -> list.adapter != null);
		ListView rows = list.questionList;
		assertEquals(15, list.adapter.getCount());
		assertEquals(1, rows.getFooterViewsCount());
		assertEquals("查看更多...", list.loadMoreButton.getText().toString());
		// The list is newest first: row 0 is question 16, and after loading more, row 15 is
		// question 1.
		assertEquals("第16个问题：血压偏高怎么办", AppRun.texts(list.adapter.getView(0, null, rows)).split("\n")[0]);

		list.loadMoreButton.performClick();
		assertEquals("正在加载中...", list.loadMoreButton.getText().toString());
		// The load-more step runs only after two seconds of main-looper time have been idled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppRun.waitFor(() -> true);
		assertEquals(16, list.adapter.getCount());
		assertEquals("last page: no more footer", 0, rows.getFooterViewsCount());
		assertEquals("第1个问题：血压偏高怎么办", AppRun.texts(list.adapter.getView(15, null, rows)).split("\n")[0]);

		// Tapping a row opens ChatActivity with isCanReply set in its bundle extra and the
		// question text shown.
		rows.performItemClick(list.adapter.getView(0, null, rows), 0, 0);
		ChatActivity chat = AppRun.startNext(list, ChatActivity.class);
		assertTrue(chat.getIntent().getBundleExtra("bundle").getBoolean("isCanReply"));
		assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("第16个问题：血压偏高怎么办"));
	}

	@Test
	public void receiveSmsEntryShowsItsMessageAndHealthAdvisorEntryAsksThenDials() {
		PersonalManagerActivity account = accountScreen().get();
		click(account, R.id.receive_sms_layout);
		// The receive-SMS entry only shows a toast.
		assertEquals("功能暂未开放", toast());

		click(account, R.id.autodial_layout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打健康顾问预约挂号", shadowOf(ask).getTitle().toString());
		// The call is placed from the dialog's neutral button, and the resulting ACTION_CALL
		// intent carries the number string exactly as the test expects it.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppRun.waitFor(() -> true);
		Intent dial = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:160 , , 2", dial.getDataString());
	}
}
