package com.cytetra;

import android.app.Dialog;

import com.cytetra.activities.MainActivity;
import com.cytetra.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric against the backend stand-in and prints what the main screen
 * shows (README: the start command). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppRun.mountSdCard();
		MainActivity main = AppRun.launch();
		// Waits until the main screen shows 咨询动态, so the texts printed below come from a loaded
		// screen.
		AppRun.waitFor(() -> AppRun.texts(main.getWindow().getDecorView()).contains("咨询动态"));
		System.out.println("=== " + main.getClass().getSimpleName() + " (backend " + AppRun.server.baseUrl() + ") ===");
		System.out.print(AppRun.texts(main.getWindow().getDecorView()));
		System.out.println("=== splash picture for the next start: " + UserSession.getString(main, "background_pic_name"));
		// This is null when no dialog was ever shown, and a dismissed dialog is skipped, so only a
		// dialog still on screen is printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("=== dialog ===");
			System.out.print(AppRun.texts(dialog.getWindow().getDecorView()));
		}
	}
}
