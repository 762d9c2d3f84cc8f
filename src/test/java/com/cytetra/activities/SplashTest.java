/*
 * Exercises WelComeActivity's background across three starts, using the AppRun server's splash
 * value as the switch. The first start shows the built-in background and downloads the picture.
 * The second start shows that picture, and because splash is now null it clears the stored name,
 * so the third start shows the built-in background again. restoreSplash puts the seeded value back
 * after the test.
 */
package com.cytetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.cytetra.AppRun;
import com.cytetra.util.UserSession;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash picture: the backend's picture is stored and becomes the next start's background; "2" clears it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Reading the field starts the server when the class loads.
	 */
	static final String SEED_SPLASH = AppRun.startServer().splash;

	@After
	public void restoreSplash() {
		AppRun.server.splash = SEED_SPLASH;
	}

	@Test
	public void theBackendPictureIsStoredAndIsTheNextStartsBackgroundUntilA2ReplyClearsIt() {
		AppRun.mountSdCard();
		File picture = new File(Environment.getExternalStorageDirectory(), "healthcare/photo/bg.png");
		WelComeActivity first = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		assertTrue("no picture yet: the built-in one", !(first.welcomeLayout.getBackground() instanceof BitmapDrawable));
		// The download is done once the file on external storage has as many bytes as the server's
		// upload/back/bg.png.
		AppRun.waitFor(() -> picture.length() == AppRun.server.files.get("upload/back/bg.png").length);
		assertEquals("bg.png", UserSession.getString(RuntimeEnvironment.getApplication(), "background_pic_name"));

		// From here on the server reports no picture; the next start still shows the stored one,
		// then clears background_pic_name to "".
		AppRun.server.splash = null;
		WelComeActivity next = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) next.welcomeLayout.getBackground()).getBitmap();
		assertEquals(4, shown.getWidth());
		AppRun.waitFor(() -> "".equals(UserSession.getString(next, "background_pic_name")));
		WelComeActivity cleared = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		assertTrue(!(cleared.welcomeLayout.getBackground() instanceof BitmapDrawable));
	}
}
