/*
 * Sends connectivity broadcasts through the application and checks the static fields of ac, which
 * resetPushClient clears before each test. In the test, starts rises once, for the first broadcast
 * with EXTRA_NO_CONNECTIVITY false sent while logged in. Broadcasts reporting a loss leave starts
 * and running unchanged, whether running is true or false.
 */
package com.cytetra.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytetra.AppRun;
import com.cytetra.activities.R;
import com.cytetra.util.UserSession;

import org.elderen.client.ac;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Network: a reconnect while logged in restarts the push client; a loss or a logged-out user does not. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkReceiverTest {
	/**
	 * Broadcasts go through the application context so that registered receivers get them.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetPushClient() {
		// These fields are static, so without this reset, counts from earlier tests would carry
		// over.
		ac.running = false;
		ac.starts = 0;
		ac.notificationIcon = 0;
	}

	/** The system's connectivity broadcast. */
	void connectivity(boolean lost) {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, lost);
		app.sendBroadcast(change);
		// Lets the delivered broadcast be handled before the assertions run.
		AppRun.waitFor(() -> true);
	}

	@Test
	public void aReconnectWhileLoggedInRestartsThePushClientAndALossDoesNothingMore() {
		connectivity(false);
		assertEquals("logged out: nothing", 0, ac.starts);

		UserSession.setLoggedIn(app, true);
		connectivity(false);
		assertEquals(1, ac.starts);
		assertTrue(ac.running);
		// notificationIcon is set to the app's launcher drawable.
		assertEquals(R.drawable.ic_launcher, ac.notificationIcon);

		connectivity(true);
		assertEquals(1, ac.starts);
		assertTrue("a loss leaves the client as it was", ac.running);
		ac.running = false;
		connectivity(true);
		assertFalse(ac.running);
		assertEquals(1, ac.starts);
	}
}
