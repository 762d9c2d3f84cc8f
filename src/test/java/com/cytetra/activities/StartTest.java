package com.cytetra.activities;

import static org.junit.Assert.assertTrue;

import com.cytetra.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesMainActivity() {
		AppRun.startServer();
		WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		AppRun.waitFor(() -> welcome.isFinishing());
		MainActivity main = AppRun.startNext(welcome, MainActivity.class);
		AppRun.waitFor(() -> true);
		String screen = AppRun.texts(main.getWindow().getDecorView());
		System.out.println(screen);
		assertTrue(screen, screen.contains("在线咨询"));
	}
}
