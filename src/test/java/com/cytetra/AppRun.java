package com.cytetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytetra.activities.MainActivity;
import com.cytetra.activities.WelComeActivity;
import com.cytetra.desktop.DesktopView;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.WebsiteUserVO;
import com.cytetra.util.AppConfig;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserService;
import com.cytetra.util.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import backend.BackendServer;

/**
 * Test helpers: the backend stand-in on a free port with the app's server setting pointed at it,
 * waiting for the app's background threads, and starting what an activity asked the host to start.
 */
public class AppRun {
	public static BackendServer server;

	public static BackendServer startServer() {
		// Started once per test JVM and reused. Only serverUrl is repointed; a downloadLink
		// already built keeps the base it was built with.
		if (server == null) {
			server = BackendServer.start(0);
			AppConfig.serverUrl = server.baseUrl();
		}
		return server;
	}

	/**
	 * A server setting whose replies are no backend answer (a picture of the stand-in), as an
	 * error or portal page answers.
	 */
	public static String notTheBackend() {
		// The trailing "?" turns every path buildUrl appends, after its added slash, into query
		// text, so each request fetches the same picture.
		return startServer().baseUrl() + "upload/back/bg.png?";
	}

	/**
	 * Mounts the SD card with free space, as a device with a card has it (the host reports it
	 * unmounted and StatFs without blocks otherwise).
	 */
	public static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the card root with 100000 blocks, all of them free and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
	}

	/**
	 * Waits, without running the screen's thread, until the app's worker has handed it message
	 * what, then lays the list out once, as a scroll or redraw does meanwhile: a list whose rows
	 * changed before that notice throws here.
	 */
	public static void layOutWhenHandedOver(Handler handler, int what, View list) throws InterruptedException {
		// The main looper is not run, so the message stays queued for hasMessages to see. After 10
		// s the list is laid out anyway, without failing.
		for (long end = System.currentTimeMillis() + 10000; !handler.hasMessages(what) && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// One pixel taller, so the bounds change and the layout pass runs.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	/** Runs the main looper until the condition holds, giving background threads time. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs the main-thread work queued so far before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static int accounts;

	/**
	 * Registers a new account on the backend stand-in and keeps it logged in on this device, as a
	 * login with 记住用户 ticked would (UserService.saveUserInfo with the backend's reply). Returns
	 * its websiteUserId.
	 */
	public static String newLoggedInUser(Context context) {
		startServer();
		// The counter gives a distinct name each time in this JVM: member1001, member1002 and so
		// on.
		String name = "member" + (1000 + ++accounts);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", name);
		params.put("passWord", "secret1");
		params.put("email", name + "@example.com");
		try {
			// The backend answers "1" to a registration it accepts.
			if (!"1".equals(HttpUtil.post(StringUtils.buildUrl("mobile/mobileUserRegister.action"), params))) {
				throw new AssertionError("registration refused");
			}
			String reply = HttpUtil.post(StringUtils.buildUrl("mobile/mobileUserLogin.action"), params);
			// The login reply is a JSON array whose first element is the user.
			WebsiteUserVO user = new JsonParser(reply).parseList(WebsiteUserVO.class).get(0);
			UserService.saveUserInfo(context, user);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Stores what hasLoginInfo requires, so the next start logs this account in.
		UserSession.saveUserName(context, name);
		UserSession.savePassword(context, "secret1");
		UserSession.setLoggedIn(context, true);
		UserSession.setRememberPassword(context, true);
		return UserSession.getUserId(context);
	}

	/** Starts the app as Android does (its launcher activity) and returns the main screen it reaches. */
	public static MainActivity launch() {
		startServer();
		// A static left over from earlier tests would otherwise carry over.
		DesktopView.selectedIndex = 0;
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		// The welcome screen finishes once it has asked for the next screen.
		waitFor(() -> welcome.isFinishing());
		MainActivity main = startNext(welcome, MainActivity.class);
		// One more pass runs the work posted while the main screen was being set up.
		waitFor(() -> true);
		return main;
	}

	/** Starts the activity that the given one asked for last, as the host would. */
	public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// null means nothing was started. The intent is taken from the record, so a second call
		// sees the next one.
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		// Built with the intent itself, so its extras reach the new activity.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** The visible texts of a view tree, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Hidden views and everything under them are skipped, whether GONE or INVISIBLE.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
