/*
 * Drives the medicine reminder under Robolectric. setUp starts the server through AppRun,
 * registers the alarm sound with ShadowMediaPlayer, collects each MediaPlayer created, stores user
 * u1 and appends an INVALID 8:06 notice to the server's notices, which restoreNotices removes
 * again. Each test launches MainActivity with AppRun.launch, then reads LocalDatabase or counts
 * the sync requests the server logged. It builds MediNoticeService from the intent MainActivity
 * started, sets the time with clock() and triggers the scheduled alarm with fire(). It then checks
 * which activity starts and what state its player ends in.
 */
package org.elderen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.cytetra.AppRun;
import com.cytetra.activities.AlarmActivity;
import com.cytetra.activities.MainActivity;
import com.cytetra.activities.R;
import com.cytetra.data.LocalDatabase;
import com.cytetra.model.MediNoticeVO;
import com.cytetra.util.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Medicine reminders: the first start of an installed version syncs the notices, MediNoticeService sets its alarm, and at a
 * valid notice's time AlarmActivity plays the sound until its button or Back stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediNoticeTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener set in setUp. The tests take the last element as the player
	 * the alarm screen just opened, so nothing else may create a player between building the
	 * screen and reading this list.
	 */
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	Map<String, String> invalid;

	@Before
	public void setUp() throws IOException {
		AppRun.startServer();
		// The host gives each opened asset a new descriptor: an asset is known by its place in the package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
		// ShadowMediaPlayer accepts only a data source it has MediaInfo for. This registers the
		// sound under the key the transform above builds from its offset, with a 3000 ms duration
		// and no preparation delay, so the app's own opening of the same asset finds it.
		AssetFileDescriptor sound = app.getAssets().openFd("mp3/msg.ogg");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		sound.close();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// zhangsan (seed) used the app before: his account is stored, this is the first start.
		UserSession.setUserId(app, "u1");
		UserSession.saveUserName(app, "zhangsan");
		UserSession.savePassword(app, "123456");
		// Must follow AppRun.startServer, which provides AppRun.server. The copy keeps every other
		// field of the first server notice, its user included; only its id, its 8:06 time and its
		// INVALID status differ.
		invalid = new HashMap<String, String>(AppRun.server.notices.get(0));
		invalid.put("noticeId", "n-stopped");
		invalid.put("noticeTime", "8:06");
		invalid.put("noticeStatus", "INVALID");
		AppRun.server.notices.add(invalid);
	}

	@After
	public void restoreNotices() {
		AppRun.server.notices.remove(invalid);
		DataSource.reset();
	}

	/** Sets the device clock to today's given time. */
	static void clock(int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		// The assertion fails when the target is earlier than the current clock, so each test must
		// ask for increasing times, as 8:05:00, 8:05:10, 8:05:40, then 8:06:10 in the Back key
		// test.
		assertTrue("the host's clock only moves forward", SystemClock.setCurrentTimeMillis(c.getTimeInMillis()));
	}

	/** Fires the service's alarm as AlarmManager does and returns the activity started, or null. */
	Intent fire(ShadowAlarmManager alarms) {
		// Fires the next scheduled alarm, expected to be the service's repeating one.
		// getNextStartedActivity removes what it returns, so a second read after one alarm gives
		// null unless that alarm started a second activity.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		AppRun.waitFor(() -> true);
		return shadowOf(app).getNextStartedActivity();
	}

	long syncs() {
		return AppRun.server.received.stream().filter(r -> r.get("path").endsWith("getMediNotice.action")).count();
	}

	@Test
	public void firstStartSyncsTheNoticesAndAtAValidNoticesTimeTheAlarmPlaysUntilDismissed() {
		MainActivity main = AppRun.launch();
		List<MediNoticeVO> stored = new LocalDatabase(main).getMediNotices("u1");
		assertEquals(2, stored.size());
		assertEquals("早饭后服用降压药一片", stored.get(0).getNoticeDes());
		assertEquals("8:05", stored.get(0).getNoticeTime());
		long syncs = syncs();
		AppRun.launch();
		assertEquals("only the first start syncs", syncs, syncs());

		Intent service = shadowOf(main).getNextStartedService();
		assertEquals("org.elderen.client.MediNoticeService", service.getAction());
		ServiceController<MediNoticeService> noticeService = Robolectric.buildService(MediNoticeService.class, service).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Repeating every 30 000 ms gives each minute one check in each half, and only the first
		// half rings: 8:05:10 rings, 8:05:40 stays silent, so a notice rings once.
		assertEquals(30 * 1000, alarm.getIntervalMs());

		clock(8, 5, 10);
		Intent ring = fire(alarms);
		assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
		// The alarm is delivered outside any activity, and the platform requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
		assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull("one valid notice, one alarm", shadowOf(app).getNextStartedActivity());
		AlarmActivity alarmScreen = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		alarmScreen.findViewById(R.id.dismiss).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(alarmScreen.isFinishing());

		// the service, once destroyed, leaves no receiver behind
		noticeService.destroy();
		// 8:05:20 is still in the first half of the valid notice's minute, so a receiver still
		// registered would start the alarm screen again; null shows destroy() removed it.
		clock(8, 5, 20);
		assertNull(fire(alarms));
	}

	@Test
	public void afterAPlaybackErrorTheAlarmStillClosesAndAnAlarmScreenClosedOtherwiseStopsItsSound() {
		AlarmActivity failed = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		ShadowMediaPlayer failing = shadowOf(players.get(players.size() - 1));
		failing.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);// a released player refuses stop()
		failing.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		failing.setState(ShadowMediaPlayer.State.END);// the app's listener released it; the host puts back ERROR
		failed.findViewById(R.id.dismiss).performClick();
		assertTrue(failed.isFinishing());

		ActivityController<AlarmActivity> left = Robolectric.buildActivity(AlarmActivity.class).setup();
		MediaPlayer player = players.get(players.size() - 1);
		left.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void theAlarmRingsOnlyInTheFirstHalfOfAValidNoticesMinuteForTheStoredUserAndBackStopsIt() {
		MainActivity main = AppRun.launch();
		Robolectric.buildService(MediNoticeService.class, shadowOf(main).getNextStartedService()).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		clock(8, 5, 0);
		UserSession.setUserId(app, "");
		assertNull("no stored user", fire(alarms));

		UserSession.setUserId(app, "u1");
		clock(8, 5, 10);
		Intent ring = fire(alarms);
		assertNotNull("it rings at 8:05:10", ring);
		AlarmActivity alarmScreen = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		alarmScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(alarmScreen.isFinishing());

		clock(8, 5, 40);
		assertNull(fire(alarms));
		// 8:06:10 is in the first half of the 8:06 minute, which only the INVALID notice from
		// setUp names, so nothing rings.
		clock(8, 6, 10);
		assertNull("the 8:06 notice is not valid", fire(alarms));
	}

	@Test
	public void aMemberWhoLoggedInAfterTheInstallGetsTheNoticesAtTheFirstStartAfterAnUpgrade() {
		UserSession.setUserId(app, "");
		AppRun.launch();
		UserSession.setUserId(app, "u1");
		long syncs = syncs();
		AppRun.launch();
		assertEquals("a start of the same version", syncs, syncs());
		// Raises the versionCode the package manager reports to 2, making the next launch the
		// first start of a new version: exactly one sync request, and u1's two notices stored.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		MainActivity main = AppRun.launch();
		assertEquals(syncs + 1, syncs());
		assertEquals(2, new LocalDatabase(main).getMediNotices("u1").size());
	}
}
