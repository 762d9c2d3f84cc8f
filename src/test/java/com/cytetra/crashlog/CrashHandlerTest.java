package com.cytetra.crashlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import com.cytetra.AppRun;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Crash log: an uncaught exception appends the time and the stack trace to healthcare/errorLog.txt. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** The runtime hands an uncaught exception of a worker thread to the installed handler. */
	static void crash(String message) {
		// The thread is never started; the handler only needs a thread other than the main one.
		Thread worker = new Thread("worker");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(worker, new IllegalStateException(message));
	}

	@Test
	public void eachUncaughtExceptionAppendsTheTimeAndTheStackTraceWhenTheSdCardIsMounted() throws Exception {
		File log = new File(Environment.getExternalStorageDirectory(), "healthcare/errorLog.txt");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		crash("no card");
		// With no card, a worker's crash writes nothing.
		assertFalse(log.exists());
		// a failure of the main thread (id 1) ends the process, card or not
		Thread main = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getId() == 1).findFirst().get();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("main"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		AppRun.mountSdCard();
		crash("first failure");
		crash("second failure");
		// Each entry starts with 时间：. Two crashes giving two entries shows the file is appended,
		// not rewritten.
		String text = new String(Files.readAllBytes(log.toPath()), Charset.defaultCharset());
		String[] entries = text.split("(?=时间：)");
		assertEquals(text, 2, entries.length);
		// Hour, minute and second may have one digit. The top frame is crash() because the
		// exception is built there.
		assertTrue(entries[0], entries[0].matches("(?s)时间：\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{1,2}:\\d{1,2}\n"
				+ "java.lang.IllegalStateException: first failure\n\tat com.cytetra.crashlog.CrashHandlerTest.crash.*"));
		assertTrue(entries[1], entries[1].startsWith("时间：") && entries[1].contains("IllegalStateException: second failure"));
	}
}
