/*
 * Drives MainActivity's upgrade flow with the first record in the AppRun server's upgrades list.
 * Its versionDate, minversionDate and apk values decide whether 2.0 is offered, whether 以后再说
 * forces an exit, and which file is downloaded. setUp starts the server, mounts storage, sets
 * MainActivity.needsRefresh and deletes any earlier download, and restoreUpgradeRecord undoes the
 * tests' edits to the shared record. upgradeDialog, tap and assertInstallerGetsTheApk are the
 * shared steps from the offer to the installer.
 */
package com.cytetra.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.cytetra.AppRun;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Upgrade: automatic at MainActivity's resume and from the menu's 更多; the download hands the APK
 * to the package installer, 以后再说 closes or leaves below the minimum version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	/**
	 * Server path of the seeded APK, which is stored locally as healthcare-2.0.apk in
	 * ImageUploader.healthcareDir.
	 */
	static final String APK = "download/healthcare-2.0.apk";
	/**
	 * The same map object the server reads, so puts here change its later replies.
	 */
	Map<String, String> upgrade;

	@Before
	public void setUp() {
		AppRun.startServer();
		AppRun.mountSdCard();
		// The field is static and shared between tests, so it is set again before each one.
		MainActivity.needsRefresh = true;
		upgrade = AppRun.server.upgrades.get(0);
		// Deleting the earlier download makes the byte check read only this test's file.
		new File(ImageUploader.healthcareDir + "healthcare-2.0.apk").delete();
	}

	@After
	public void restoreUpgradeRecord() {
		// Restores 2 as the offered version, no minimum, and the seeded APK path.
		upgrade.put("versionDate", "2");
		upgrade.put("minversionDate", "");
		upgrade.put("apk", APK);
	}

	/** The upgrade dialog the app shows, once it has come. */
	static Dialog upgradeDialog() {
		// The dialog is looked up twice: once inside the wait, then again to return it.
		AppRun.waitFor(() -> AccountTest.dialog("2.0 更新提示") != null);
		return AccountTest.dialog("2.0 更新提示");
	}

	static void tap(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		AppRun.waitFor(() -> true);
	}

	/** Waits for the installer to be asked for the downloaded APK, checks it and its stored bytes. */
	static void assertInstallerGetsTheApk(android.app.Activity from) {
		// The installer intent must be a VIEW of the APK file with the package-archive type, and
		// the file's bytes must equal the server's.
		AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent install = shadowOf(from).getNextStartedActivity();
		File apk = new File(ImageUploader.healthcareDir + "healthcare-2.0.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		try {
			assertArrayEquals(AppRun.server.files.get(APK), Files.readAllBytes(apk.toPath()));
		} catch (java.io.IOException e) {
			// readAllBytes throws a checked IOException, which is rethrown unchecked so callers
			// need no throws clause.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void startOffersTheNewerVersionAndDownloadNowShowsProgressStoresTheApkAndOpensTheInstaller() {
		// The seeded bytes are kept and put back in finally, because the file map is shared.
		byte[] seedApk = AppRun.server.files.get(APK);
		// large enough that the backend streams it without a length
		AppRun.server.files.put(APK, new byte[25000]);
		try {
			MainActivity main = AppRun.launch();
			Dialog dialog = upgradeDialog();
			String texts = AppRun.texts(dialog.getWindow().getDecorView());
			assertTrue(texts, texts.contains("新增名医电话预约\n优化咨询列表\n修复已知问题"));
			// Back cannot dismiss the offer; only its buttons close it.
			assertFalse("not dismissible", shadowOf(dialog).isCancelable());
			tap(dialog, R.id.dialog_button_ok);
			assertFalse(dialog.isShowing());
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals("软件更新", shadowOf(progress).getTitle().toString());
			assertInstallerGetsTheApk(main);
			// The progress message is 软件下载中, two spaces and a percent, e.g. 软件下载中  100%.
			assertTrue(shadowOf(progress).getMessage().toString(), shadowOf(progress).getMessage().toString().matches("软件下载中  \\d+%"));
			assertFalse("progress closed", progress.isShowing());
		} finally {
			AppRun.server.files.put(APK, seedApk);
		}
	}

	@Test
	public void laterClosesTheDialogThenMoreOffersItAgainAndWithNothingNewerSaysUpToDate() {
		MainActivity main = AppRun.launch();
		// With no minimum set, cancel at start only closes the offer and leaves the activity
		// running.
		tap(upgradeDialog(), R.id.dialog_button_cancel);
		assertNull(AccountTest.dialog("2.0 更新提示"));
		assertFalse(main.isFinishing());

		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_more_layout);
		Dialog offer = upgradeDialog();
		// The menu check shows a 正在检测更新信息 spinner, which must be gone once the offer shows.
		assertNull("the check's spinner is gone", AccountTest.dialog("正在检测更新信息"));
		tap(offer, R.id.dialog_button_ok);
		assertInstallerGetsTheApk(main);
		assertFalse(main.isFinishing());

		// With versionDate 1 nothing is newer, so the check only toasts and shows no offer.
		upgrade.put("versionDate", "1");
		ShadowToast.reset();
		StartTest.choose(main, R.id.desktop_more_layout);
		AppRun.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AccountTest.dialog("更新提示"));
	}

	@Test
	public void laterLeavesTheAppWhenThisVersionIsBelowTheMinimum() {
		// A minimum of 2 makes cancel exit the app and log out; on the next launch both the start
		// offer and the menu's offer are cancelled, and that activity ends up finishing.
		upgrade.put("minversionDate", "2");
		UserSession.setLoggedIn(RuntimeEnvironment.getApplication(), true);
		MainActivity main = AppRun.launch();
		tap(upgradeDialog(), R.id.dialog_button_cancel);
		assertTrue(main.isFinishing());
		assertFalse(UserSession.isLoggedIn(main));

		MainActivity next = AppRun.launch();
		tap(upgradeDialog(), R.id.dialog_button_cancel);
		StartTest.openMenu(next);
		StartTest.choose(next, R.id.desktop_more_layout);
		tap(upgradeDialog(), R.id.dialog_button_cancel);
		assertTrue(next.isFinishing());
	}

	@Test
	public void downloadNeedsTheSdCardAndReportsAFailedDownload() {
		MainActivity main = AppRun.launch();
		// With the card removed, the OK button toasts and no progress dialog is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tap(upgradeDialog(), R.id.dialog_button_ok);
		assertEquals("请先插入存储卡！", ShadowToast.getTextOfLatestToast());
		assertNull(main.progressDialog);

		AppRun.mountSdCard();
		// A file the server lacks makes the download fail with an error toast.
		upgrade.put("apk", "download/missing.apk");
		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_more_layout);
		tap(upgradeDialog(), R.id.dialog_button_ok);
		AppRun.waitFor(() -> "出错了，下载出现异常！".equals(ShadowToast.getTextOfLatestToast()));

		upgrade.put("apk", APK);
		// Registering the storage as 100 blocks with 0 free and 0 available makes the space check
		// fail, so no installer is started.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		StartTest.choose(main, R.id.desktop_more_layout);
		tap(upgradeDialog(), R.id.dialog_button_ok);
		AppRun.waitFor(() -> "存储卡空间不足，不能下载更新！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
