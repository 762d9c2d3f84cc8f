package com.cytetra.activities;

import static com.cytetra.activities.AccountTest.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cytetra.AppRun;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.AppConfig;
import com.cytetra.util.FileStorage;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;

/** Consultation jobs on the home screen: latest, search, my consultations, ask (issue 5, J12-J15). */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {

	/** Stands in for the platform's media provider, which the host lacks: the gallery's picture row and the camera file's scan. */
	public static class MediaStandIn extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider; tests set the path before the app
		 * queries it.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One "_data" column, the file path the app reads back for a picked picture; every
			// query returns the same row whatever its Uri.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call answers with the same fixed image Uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** What a fresh app process has: its statics at their start values, an SD card with room, the media provider. */
	static void freshStart() {
		// A new process starts with the update check due and no unread or new counts.
		MainActivity.needsUpgradeCheck = true;
		ResultCodes.unreadQuestionCount = 0;
		ResultCodes.newQuestionCount = 0;
		// The thread's receiver is held in a static, so one left over from an earlier test would
		// still be registered.
		ChatActivity.smsReceiver = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers block counts for the card's root so the app finds free space on it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		Robolectric.buildContentProvider(MediaStandIn.class).create("media");
		AppRun.startServer();
	}

	@Before
	public void setUp() {
		freshStart();
	}

	static ActivityHome home(MainActivity main) {
		return (ActivityHome) main.getLocalActivityManager().getCurrentActivity();
	}

	static void tap(View v) {
		v.performClick();
		// The always-true wait is there only to let the work the tap posted run before returning.
		AppRun.waitFor(() -> true);
	}

	/**
	 * Taps with the backend's replies held until the screen has settled, as on a network slower
	 * than a frame: the home loaders change the shown lists from their own threads before they
	 * announce it (for screens that do no network work on the main thread).
	 */
	static void tapBeforeReply(View v) {
		// The backend answers under this same lock, so no reply goes out until the tap's own work
		// has run.
		synchronized (AppRun.server) {
			tap(v);
		}
	}

	static void waitForToast(String text) {
		AppRun.waitFor(() -> text.equals(toast()));
	}

	/** Drags a list by dy pixels as a finger does and lets it come to rest, the backend's replies held till then. */
	static void drag(View list, int dy) {
		long t = SystemClock.uptimeMillis();
		// Drags start 10 px inside the list: near the top when moving down, near the bottom when
		// moving up.
		int x = list.getWidth() / 2, y = dy > 0 ? 10 : list.getHeight() - 10;
		synchronized (AppRun.server) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) {
				// Ten moves 100 ms apart spread dy evenly; dy = -3000 moves the finger 300 px up
				// per step.
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
			AppRun.waitFor(() -> true);
		}
	}

	/** Scrolls a list to its end, where it asks for its next page, until it shows what is wanted. */
	static void scrollUntil(ListView list, BooleanSupplier shown) {
		// At most ten drags, so a list that never shows the wanted rows fails in the final wait
		// instead of looping.
		for (int i = 0; i < 10 && !shown.getAsBoolean(); i++) {
			drag(list, -3000);
			// List and adapter counts agree only once the adapter's change has been announced, so
			// the next drag waits for the page to settle.
			AppRun.waitFor(() -> !Integer.valueOf(2).equals(list.getTag()) && list.getCount() == list.getAdapter().getCount());
		}
		AppRun.waitFor(shown);
	}

	/** The questions a list shows, in its order; none while its data changes unannounced. */
	static List<QuestionVO> rows(ListView list) {
		List<QuestionVO> rows = new ArrayList<QuestionVO>();
		// A count differing from the adapter's means the data changed unannounced; returning no
		// rows then keeps callers from reading a list mid-change.
		for (int i = 0; list.getAdapter() != null && list.getCount() == list.getAdapter().getCount() && i < list.getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof QuestionVO) {
				rows.add((QuestionVO) list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	static String titles(ListView list) {
		StringBuilder out = new StringBuilder();
		for (QuestionVO q : rows(list)) {
			// Each title is followed by '|', e.g. "a|b|", so startsWith and endsWith match whole
			// titles.
			out.append(q.getQuestionTitle()).append('|');
		}
		return out.toString();
	}

	/** Posts an action to the backend as another client (a doctor, another member) would. */
	static String post(String action, String... pairs) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		// Arguments alternate key and value; an odd count throws on the missing value.
		for (int i = 0; i < pairs.length; i += 2) {
			p.put(pairs[i], pairs[i + 1]);
		}
		return HttpUtil.post(StringUtils.buildUrl("mobile/" + action + ".action"), p);
	}

	/** A question asked on the backend, with its time set when time is given; returns its id. */
	static String ask(String userId, String desc, String time) throws Exception {
		post("mobileAsk", "questionDesc", desc, "userId", userId);
		// The backend appends, so its last question is the one just asked.
		Map<String, String> q = AppRun.server.questions.get(AppRun.server.questions.size() - 1);
		if (time != null) {
			// The time is set after asking, so tests fix the order of questions asked within the
			// same moment.
			q.put("questionTime", time);
		}
		return q.get("questionId");
	}

	static byte[] jpeg() {
		// Any picture the app can decode will do; 64×48 keeps it small.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static void goOffline(Context context) {
		// No active network is what the app takes for being offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void latestConsultationsNewestFirstPullToRefreshPagingAndOffline() throws Exception {
		// Sixteen questions, one a second apart, so their order is fixed; the first page holds
		// fifteen, leaving the oldest for page two.
		for (int i = 0; i < 16; i++) {
			ask("u1", "旧问题" + i, String.format("2020-01-01 00:00:%02d", i));
		}
		MainActivity main = AppRun.launch();
		ActivityHome home = home(main);
		AppRun.waitFor(() -> rows(home.allQuestionList).size() == 15);
		List<QuestionVO> rows = rows(home.allQuestionList);
		for (int i = 1; i < rows.size(); i++) {
			assertTrue("newest first", rows.get(i - 1).getQuestionTime().compareTo(rows.get(i).getQuestionTime()) >= 0);
		}
		assertFalse(titles(home.allQuestionList).contains("旧问题0|"));

		// the end of the list brings the next page
		scrollUntil(home.allQuestionList, () -> titles(home.allQuestionList).endsWith("旧问题1|旧问题0|") && !home.isLoadingAllQuestions);

		// back in the app, a newer question is found; going to the tab again loads the feed from its top,
		// the paged rows showing till it comes
		ask("u1", "回来时的新问题", null);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		AppRun.waitFor(() -> MainActivity.needsUpgradeCheck);
		tapBeforeReply(home.findViewById(R.id.myquestion_tab));
		tapBeforeReply(home.findViewById(R.id.newquestion_tab));
		AppRun.layOutWhenHandedOver(home.handler, 2001, home.allQuestionList);
		AppRun.waitFor(() -> titles(home.allQuestionList).startsWith("回来时的新问题|") && !home.isLoadingAllQuestions);

		// pulling down at the top reloads the first page, with what was asked since
		ask("u1", "刚刚提的问题", null);
		// Drag down till the first row shows, then pull a little further to trigger the refresh.
		while (home.allQuestionList.getFirstVisiblePosition() > 0) {
			drag(home.allQuestionList, 3000);
		}
		drag(home.allQuestionList, 400);
		AppRun.waitFor(() -> titles(home.allQuestionList).startsWith("刚刚提的问题|") && !home.isLoadingAllQuestions);
		assertTrue(AppRun.texts(home.allQuestionList).contains("刚刚提的问题"));

		// offline, the stored rows
		goOffline(main);
		MainActivity offline = AppRun.launch();
		waitForToast("无可用网络！");
		assertTrue(AppRun.texts(home(offline).allQuestionList).contains("刚刚提的问题"));
	}

	static void enter(View v) {
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppRun.waitFor(() -> true);
	}

	@Test
	public void searchRefusesEmptyFindsWordPagesAndOpensReadOnly() throws Exception {
		for (int i = 0; i < 17; i++) {
			String q = ask("u1", "关节疼痛" + i, String.format("2021-01-01 00:00:%02d", i));
			if (i == 14) {
				post("mobileAnswer", "questionId", q, "userId", "d2", "answerDesc", "热敷");
			}
		}
		// Eighteen questions match the word; this last one is the newest and answered, so it heads
		// the first page with its answer.
		post("mobileAnswer", "questionId", ask("u1", "关节疼痛17", "2021-01-01 00:01:00"), "userId", "d1", "answerDesc", "多休息");
		// A question that does not contain the searched word.
		ask("u1", "偏头痛怎么办", "2021-02-01 00:00:00");
		MainActivity main = AppRun.launch();
		ActivityHome home = home(main);
		tap(home.findViewById(R.id.titleSearch));
		EditText words = (EditText) home.findViewById(R.id.search_question_et);
		// Enter on an empty field has to be refused before any search runs.
		enter(words);
		assertEquals("搜索内容不能为空！", toast());

		// the search runs once the typed words rest for a second; the end of the list brings more
		words.setText("关节疼痛");
		AppRun.waitFor(() -> rows(home.searchQuestionList).size() == 15);
		assertTrue(AppRun.texts(home.searchQuestionList.getChildAt(0)).contains("多休息"));
		// a doctor's picture that comes once its row has scrolled by stays off the unanswered row now in its view
		drag(home.searchQuestionList, -1200);
		// Waits until no picture-loading thread is left alive, so every late picture has arrived
		// before the rows are checked.
		AppRun.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("LoadThread")));
		AppRun.waitFor(() -> true);
		for (int i = 0; i < home.searchQuestionList.getChildCount(); i++) {
			View row = home.searchQuestionList.getChildAt(i);
			// Only a loaded picture is a BitmapDrawable, so no row on screen may hold one.
			assertFalse(AppRun.texts(row), ((ImageView) row.findViewById(R.id.iv_doctorhead)).getDrawable() instanceof BitmapDrawable);
		}
		scrollUntil(home.searchQuestionList, () -> rows(home.searchQuestionList).size() == 18);
		for (QuestionVO q : rows(home.searchQuestionList)) {
			assertTrue(q.getQuestionDesc(), q.getQuestionDesc().contains("关节疼痛"));
		}

		words.setText("没有这个词");
		AppRun.waitFor(() -> AppRun.texts(home.findViewById(R.id.none_searchquestion)).contains("无相关咨询!"));

		// a new search starts at its first page; a row opens its thread read-only
		words.setText("偏头痛");
		AppRun.waitFor(() -> AppRun.texts(home.searchQuestionList).contains("偏头痛怎么办"));
		assertEquals("偏头痛怎么办|", titles(home.searchQuestionList));
		assertFalse("no reply under it", AppRun.texts(home.searchQuestionList.getChildAt(0)).contains("多休息"));
		home.searchQuestionList.performItemClick(home.searchQuestionList.getChildAt(0), 0, 0);
		ChatActivity chat = AppRun.startNext(main, ChatActivity.class);
		waitForToast("没有回复的信息！");
		assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("偏头痛怎么办"));
		assertEquals(View.GONE, chat.findViewById(R.id.bottom_layout_askquestions).getVisibility());
	}

	@Test
	public void myConsultationsAskToLogInThenEmptyThenQuestionsWithUnreadBadges() throws Exception {
		MainActivity main = AppRun.launch();
		ActivityHome home = home(main);
		tapBeforeReply(home.findViewById(R.id.myquestion_tab));
		assertEquals("查看'我的咨询'记录\n需要先登录,点击此处登录\n", AppRun.texts(home.findViewById(R.id.none_myquestion)));
		tap(home.findViewById(R.id.none_myquestion));
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());

		String user = AppRun.newLoggedInUser(main);
		ActivityHome empty = home(AppRun.launch());
		tapBeforeReply(empty.findViewById(R.id.myquestion_tab));
		AppRun.waitFor(() -> AppRun.texts(empty.findViewById(R.id.none_myquestion)).startsWith("你还没有提问!"));

		String answered = ask(user, "我的第一个问题", "2024-07-01 10:00:00");
		ask(user, "我的第二个问题", "2024-07-02 10:00:00");
		ask("u1", "别人的问题", "2024-07-03 10:00:00");
		post("mobileAnswer", "questionId", answered, "userId", "d1", "answerDesc", "多喝水");
		MainActivity again = AppRun.launch();
		ActivityHome mine = home(again);
		tapBeforeReply(mine.findViewById(R.id.myquestion_tab));
		// One unread count, for the single answered question.
		AppRun.waitFor(() -> mine.myQuestionList.getChildCount() == 2 && ResultCodes.unreadQuestionCount == 1);
		// An unanswered row has no count line between title and time.
		assertEquals("我的第二个问题\n2024-07-02 \n", AppRun.texts(mine.myQuestionList.getChildAt(0)));
		assertEquals("我的第一个问题\n1\n2024-07-01 \n", AppRun.texts(mine.myQuestionList.getChildAt(1)));
		assertEquals("1\n", AppRun.texts(mine.findViewById(R.id.myquestion_reminder)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.desktop_online_consult_reminder).getVisibility());

		// a question asked since comes while the stored ones show
		ask(user, "我的第三个问题", "2024-07-04 10:00:00");
		ActivityHome later = home(AppRun.launch());
		tapBeforeReply(later.findViewById(R.id.myquestion_tab));
		AppRun.layOutWhenHandedOver(later.handler, 1006, later.myQuestionList);
		AppRun.waitFor(() -> rows(later.myQuestionList).size() == 3);
	}

	static EditText questionText(ActivityHome home) {
		return (EditText) home.findViewById(R.id.ed_question);
	}

	static void submit(ActivityHome home, String text) {
		questionText(home).append(text);
		tap(home.findViewById(R.id.complete));
	}

	/**
	 * Records a clip of the given length, the test writing the file the recorder would have written,
	 * and ends it with the record dialog's button (luyin_btn or cancle_btn).
	 */
	static void record(Activity screen, long millis, int button) throws Exception {
		tap(screen.findViewById(R.id.sound_im));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Each screen records to its own audioFile, which the test fills in.
		File clip = screen instanceof ActivityHome ? ((ActivityHome) screen).audioFile : ((ChatActivity) screen).audioFile;
		// Only the header line and the length go into the file; its content is not real audio.
		Files.write(clip.toPath(), ("#!AMR\n" + millis).getBytes());
		long end = System.currentTimeMillis() + millis;
		// The clip's length is waited out in real time before the dialog's button ends it.
		AppRun.waitFor(() -> System.currentTimeMillis() > end);
		tap(dialog.findViewById(button));
	}

	/**
	 * Submits with the backend's reply held past the tap; when the app's thread next hands work to
	 * the screen, the shown list must not yet hold rows it was not told of.
	 */
	static void submitWhileListed(ActivityHome home, String text) throws Exception {
		synchronized (AppRun.server) {
			submit(home, text);
		}
		// Waits up to 10 s for the app's thread to hand work to the main looper; the list is
		// checked at that moment.
		for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Equal counts mean the list shows no rows it was not told of.
		assertEquals(home.myQuestionList.getAdapter().getCount(), home.myQuestionList.getCount());
	}

	static Map<String, String> lastUpload() {
		return AppRun.server.uploads.get(AppRun.server.uploads.size() - 1);
	}

	@Test
	public void askChecksThenSendsTextPhotoOrVoice() throws Exception {
		MainActivity main = AppRun.launch();
		tap(home(main).findViewById(R.id.titleRightIm));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppRun.texts(dialog).contains("提问需要先登录，确定登录？"));
		tap(dialog.findViewById(R.id.dialog_button_ok));
		assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		String user = AppRun.newLoggedInUser(main);
		ActivityHome home = home(AppRun.launch());
		tap(home.findViewById(R.id.titleRightIm));
		assertEquals(View.VISIBLE, home.findViewById(R.id.consult_lauout_id).getVisibility());
		tap(home.findViewById(R.id.complete));
		assertEquals("写点什么吧", toast());
		submit(home, "头晕是什么原因");
		waitForToast("提交成功");
		Map<String, String> asked = AppRun.server.questions.get(AppRun.server.questions.size() - 1);
		assertEquals("头晕是什么原因", asked.get("questionDesc"));
		assertEquals(user, asked.get("userId"));
		assertEquals("2", asked.get("priorityType"));

		// one photo from the gallery; a second attachment is refused
		tap(home.findViewById(R.id.titleRightIm));
		tap(home.findViewById(R.id.add_text_im));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/rash.jpg");
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), jpeg());
		MediaStandIn.picture = picture.getPath();
		home.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		String photo = home.attachmentPaths.get(0);
		// A picked photo shows as a marker in the input; typed text follows it.
		assertEquals("[photo-" + photo + "-photo]", questionText(home).getText().toString());
		tap(home.findViewById(R.id.sound_im));
		assertEquals("不能同时发送两个文件，请先将输入框中的一个删除！", toast());
		submit(home, "皮疹");
		waitForToast("文件上传成功");
		assertEquals("[photo-" + photo + "-photo]皮疹", AppRun.server.questions.get(AppRun.server.questions.size() - 1).get("questionDesc"));
		assertEquals("photo", lastUpload().get("fileType"));
		assertEquals(photo, lastUpload().get("imageFileName"));
		// the upload can be fetched back
		File kept = new File(Environment.getExternalStorageDirectory(), "healthcare/photo/" + photo);
		byte[] sent = Files.readAllBytes(kept.toPath());
		// The local copy is deleted, so the download below has to fetch the file from the backend.
		kept.delete();
		File fetched = new FileStorage().downloadFile("healthcare/photo/", photo, "photo");
		assertTrue(Arrays.equals(sent, Files.readAllBytes(fetched.toPath())));

		// a voice clip under 5 s is refused, one of 5 s is sent
		tap(home.findViewById(R.id.titleRightIm));
		record(home, 0, R.id.luyin_btn);
		assertEquals("录音时间不能少于5秒", toast());
		assertFalse("the record dialog closes", ShadowDialog.getLatestDialog().isShowing());
		record(home, 5100, R.id.luyin_btn);
		String clip = home.attachmentPaths.get(0);
		assertTrue(clip.endsWith(".amr"));
		submit(home, "咳嗽声");
		AppRun.waitFor(() -> clip.equals(lastUpload().get("imageFileName")));
		assertEquals("sound", lastUpload().get("fileType"));
		String soundQuestion = AppRun.server.questions.get(AppRun.server.questions.size() - 1).get("questionId");

		// the newest question heads my consultations
		tapBeforeReply(home.findViewById(R.id.myquestion_tab));
		AppRun.waitFor(() -> rows(home.myQuestionList).size() == 3);
		assertEquals(soundQuestion, rows(home.myQuestionList).get(0).getQuestionId());
		assertEquals("声音\n", AppRun.texts(home.myQuestionList.getChildAt(0).findViewById(R.id.myquestion_name)));

		// asked while my consultations show, with a photo or as text: the list changes with its notice
		File shot = new File(ImageUploader.tempImagePath);
		shot.getParentFile().mkdirs();
		Files.write(shot.toPath(), jpeg());
		tap(home.findViewById(R.id.titleRightIm));
		home.onActivityResult(1, Activity.RESULT_OK, null);
		submitWhileListed(home, "又起疹子");
		waitForToast("文件上传成功");
		tap(home.findViewById(R.id.titleRightIm));
		submitWhileListed(home, "还在咳嗽");
		waitForToast("提交成功");
		AppRun.waitFor(() -> rows(home.myQuestionList).size() == 5);
	}

	@Test
	public void attachmentRulesVideoNoCardRemovedMarkerAndNoNetwork() throws Exception {
		AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		MainActivity main = AppRun.launch();
		ActivityHome home = home(main);
		tap(home.findViewById(R.id.titleRightIm));
		// A video Uri from the gallery is refused.
		home.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/3")));
		assertEquals("不能选择视频文件！", toast());

		// a camera photo; removing its marker drops the file, so only the text is sent
		File shot = new File(ImageUploader.tempImagePath);
		shot.getParentFile().mkdirs();
		Files.write(shot.toPath(), jpeg());
		home.onActivityResult(1, Activity.RESULT_OK, null);
		// The camera file is moved into the app's photo folder, not copied.
		assertFalse("the camera file is taken", shot.exists());
		File saved = new File(Environment.getExternalStorageDirectory(), "healthcare/photo/" + home.attachmentPaths.get(0));
		assertTrue(saved.exists());
		// Replacing the text removes the marker, and with it the saved file.
		questionText(home).setText("只问文字");
		assertFalse(saved.exists());
		int uploads = AppRun.server.uploads.size();
		tap(home.findViewById(R.id.complete));
		waitForToast("提交成功");
		// No upload was made for the dropped photo.
		assertEquals(uploads, AppRun.server.uploads.size());

		// With the card unmounted, both attachment buttons refuse.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		tap(home.findViewById(R.id.titleRightIm));
		tap(home.findViewById(R.id.add_text_im));
		assertEquals("请先插入存储卡！", toast());
		tap(home.findViewById(R.id.sound_im));
		assertEquals("请插入内存卡", toast());

		goOffline(main);
		submit(home, "没有网络");
		assertEquals("无可用网络！", toast());
	}

	@Test
	public void backendUnreachableShowsLoadErrorAndTheTextReloads() throws Exception {
		String server = AppConfig.serverUrl;
		// Port 9 on the loopback host, where nothing is expected to answer, so every load fails.
		AppConfig.serverUrl = "http://127.0.0.1:9/";
		try {
			ActivityHome home = home(AppRun.launch());
			AppRun.waitFor(() -> AppRun.texts(home.findViewById(R.id.none_myquestion)).equals("数据加载出现异常!\n点击此处重新加载数据\n"));
			// Restored before the reload tap, so the reload reaches the real backend.
			AppConfig.serverUrl = server;
			tapBeforeReply(home.findViewById(R.id.none_myquestion));
			AppRun.waitFor(() -> rows(home.allQuestionList).size() > 0);
			assertEquals(View.VISIBLE, home.allQuestionList.getVisibility());
		} finally {
			// Restored here too, so a failed assertion leaves later tests the real backend.
			AppConfig.serverUrl = server;
		}
	}
}
