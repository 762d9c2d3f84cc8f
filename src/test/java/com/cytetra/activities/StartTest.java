/*
 * Tests MainActivity's frame: the side menu opened by a drag, and its entries either switching the
 * content hosted in the LocalActivityManager or starting login, the upgrade check and the SMS
 * composer. It also covers the Back and Menu keys. The other activity tests reuse openMenu and
 * choose. choose clicks an entry and lets queued work run, and the entries act only while the menu
 * is open.
 */
package com.cytetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cytetra.AppRun;
import com.cytetra.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Drags the content to the right, as a user opens the side menu. */
	static void openMenu(MainActivity main) {
		// One clock value starts the gesture: DOWN at x 5, MOVE at 150 and UP at 250 on the same
		// row, 50 ms apart, make a rightward drag from the left edge.
		long t = SystemClock.uptimeMillis();
		main.flipperLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		main.flipperLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
		main.flipperLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 200, 0));
		// The assertion makes any caller fail early if the drag did not open the menu.
		assertTrue("menu open", main.isHomeTabShowing());
	}

	static void choose(MainActivity main, int entry) {
		main.findViewById(entry).performClick();
		// The always-true wait only lets pending work run before the caller checks the result.
		AppRun.waitFor(() -> true);
	}

	@Test
	public void startShowsMenuAndHomeAndEachEntryDoesItsJob() {
		MainActivity main = AppRun.launch();
		String screen = AppRun.texts(main.getWindow().getDecorView());
		// A logged-out start shows 未登录, the version 1.0 and the home sections.
		assertTrue(screen, screen.contains("未登录") && screen.contains("1.0") && screen.contains("咨询动态") && screen.contains("我的咨询"));
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ActivityHome);
		assertFalse("content shows, menu closed", main.isHomeTabShowing());

		// a menu click while the menu is closed does nothing
		choose(main, R.id.desktop_famous_doc_layout);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ActivityHome);

		openMenu(main);
		choose(main, R.id.desktop_famous_doc_layout);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FamousDoctorsActivity);
		assertFalse(main.isHomeTabShowing());

		openMenu(main);
		choose(main, R.id.desktop_suggest_feedback_layout);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SuggestionFeedBackActivity);

		openMenu(main);
		// The online-consult entry brings back ActivityHome; choosing it again while it is already
		// shown only closes the menu.
		choose(main, R.id.desktop_online_consult_layout);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ActivityHome);
		openMenu(main);
		choose(main, R.id.desktop_online_consult_layout);
		assertFalse("reselecting the tab closes the menu", main.isHomeTabShowing());

		openMenu(main);
		// The top entry starts ActivityLogin with onlyFinish set, and the menu stays open, so the
		// next entries can be chosen without another drag.
		choose(main, R.id.desktop_top_layout);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("onlyFinish", false));

		choose(main, R.id.desktop_more_layout);
		// The more entry checks for updates and shows the 2.0 offer.
		AppRun.waitFor(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("2.0 更新提示"));

		choose(main, R.id.desktop_tuijian_layout);
		AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The SMS body is the server's referral text.
		assertEquals(AppRun.server.referral, sms.getStringExtra("sms_body"));
	}

	@Test
	public void backClosesMenuThenMovesToBackAndMenuKeyExits() {
		MainActivity main = AppRun.launch();
		// The user is logged in first so the exit below can be seen to log out.
		UserSession.setLoggedIn(main, true);
		openMenu(main);
		// The first Back only closes the menu; the second moves the task to the back instead of
		// finishing it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isHomeTabShowing());
		assertFalse(shadowOf(main).isTaskMovedToBack());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());

		// The Menu key acts on key-up and shows menuPopup; its close button finishes the activity
		// and logs out.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(main.menuPopup.isShowing());
		main.menuPopup.getContentView().findViewById(R.id.menu_close_btn).performClick();
		assertTrue(main.isFinishing());
		assertFalse("offline after exit", UserSession.isLoggedIn(main));
	}
}
