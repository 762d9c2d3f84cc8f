/*
 * Checks the 推荐 menu entry against the AppRun server's referral text, which each case sets
 * directly and restoreReferral puts back after the test. recommend resets the toasts, taps the
 * entry, and waits for either a started activity or a toast. It returns the SMS body, or null when
 * no composer was started.
 */
package com.cytetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cytetra.AppRun;
import com.cytetra.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Referral (side menu 推荐): the SMS composer with the backend's text, the built-in text, a refusal. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
	/**
	 * The seeded text is read once, when the class loads, by starting the server.
	 */
	static final String SEED_REFERRAL = AppRun.startServer().referral;

	@After
	public void restoreReferral() {
		AppRun.server.referral = SEED_REFERRAL;
	}

	/** Taps 推荐 in the side menu and returns the SMS the composer was opened with, or null. */
	static String recommend(MainActivity main) {
		ShadowToast.reset();
		StartTest.choose(main, R.id.desktop_tuijian_layout);
		// Either outcome ends the wait: an intent means a composer was opened, and a toast means
		// the request was refused.
		AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent sms = shadowOf(main).getNextStartedActivity();
		if (sms == null) {
			return null;
		}
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		return sms.getStringExtra("sms_body");
	}

	@Test
	public void recommendSendsTheBackendTextForTheUserOrTheBuiltInTextAndA2ReplyFails() {
		String userId = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		MainActivity main = AppRun.launch();
		StartTest.openMenu(main);
		AppRun.server.referral = "推荐码 " + userId;
		assertEquals("推荐码 " + userId, recommend(main));
		// The last recorded getRecommended.action request carries the logged-in user's id;
		// reduce((a, b) -> b) keeps the latest of any earlier requests.
		assertEquals(userId, AppRun.server.received.stream().filter(r -> r.get("path").endsWith("getRecommended.action"))
				.reduce((a, b) -> b).get().get("websiteUserId"));

		// An empty text falls back to the built-in message with AppConfig's download link; a null
		// text opens no composer and shows the failure toast.
		AppRun.server.referral = "";
		assertEquals("分享一款免费好用的安卓版健康管理工具，可随时随地在线咨询医生。下载链接：" + AppConfig.downloadLink, recommend(main));

		AppRun.server.referral = null;
		assertNull(recommend(main));
		assertEquals("推荐码获取失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
	}
}
