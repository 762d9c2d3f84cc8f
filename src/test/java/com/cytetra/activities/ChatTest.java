package com.cytetra.activities;

import static com.cytetra.activities.ConsultationTest.ask;
import static com.cytetra.activities.ConsultationTest.post;
import static com.cytetra.activities.ConsultationTest.tap;
import static com.cytetra.activities.AccountTest.toast;
import static com.cytetra.activities.ConsultationTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.cytetra.AppRun;
import com.cytetra.download.HttpUtil;
import com.cytetra.imageviewer.ZoomImageDialog;
import com.cytetra.model.AnswerVO;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.HashUtil;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Consultation threads: read, reply, the doctor's profile, and the live indicators (issue 5, J16-J19). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChatTest {

	@Before
	public void setUp() {
		// Statics of app classes outlive a single test, so each test starts from the values a new
		// process would have, with its own backend.
		ConsultationTest.freshStart();
	}

	/** Uploads a file as the doctor's side does and returns its name. */
	static String upload(String type, byte[] bytes, String ext) throws Exception {
		// The name is the content's hash plus the extension, so the same bytes always give the
		// same name; callers put it into a "[photo-…-photo]" or "[sound-…-sound]" marker.
		String name = HashUtil.getInstance().hash(bytes) + ext;
		File file = File.createTempFile("upload", ext);
		Files.write(file.toPath(), bytes);
		Map<String, String> p = new HashMap<String, String>();
		p.put("fileType", type);
		p.put("imageFileName", name);
		HttpUtil.uploadFile(StringUtils.buildUrl("mobile/upload.action"), p, file, "image", new Handler(Looper.getMainLooper()));
		return name;
	}

	/** Taps the row of "my consultations" and returns the thread it opens, loaded. */
	static ChatActivity openOwnThread(MainActivity main, int row) {
		ActivityHome home = ConsultationTest.home(main);
		ConsultationTest.tapBeforeReply(home.findViewById(R.id.myquestion_tab));
		// the stored rows show at once, the backend's when the progress goes
		AppRun.waitFor(() -> home.myQuestionProgress.getVisibility() != View.VISIBLE && home.myQuestionList.getChildCount() > row);
		// The row index serves as both position and id, the same values a finger's tap on that row
		// gives.
		home.myQuestionList.performItemClick(home.myQuestionList.getChildAt(row), row, row);
		ChatActivity chat = AppRun.startNext(main, ChatActivity.class);
		// The progress bar going away means the thread's answers have arrived and been listed.
		AppRun.waitFor(() -> chat.progressBar.getVisibility() != View.VISIBLE);
		return chat;
	}

	/** A new member's question answered once by a doctor, opened from "my consultations". */
	static ChatActivity answeredThread(String question, String doctor, String answer) throws Exception {
		String user = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		post("mobileAnswer", "questionId", ask(user, question, null), "userId", doctor, "answerDesc", answer);
		// Row 0 is the question just asked, the only one this new member has.
		return openOwnThread(AppRun.launch(), 0);
	}

	static ListView thread(ChatActivity chat) {
		return (ListView) chat.findViewById(R.id.chat_listview);
	}

	/** A row of the thread: "<" for the doctor's side (left, with an avatar), ">" for the user's, and its texts. */
	static String row(ChatActivity chat, int i) {
		View row = thread(chat).getChildAt(i);
		// Only the doctor-side row layout has an avatar, so its presence decides the side.
		// Newlines become '|', e.g. texts "t\n38度5\n" give "> t|38度5|".
		return (row.findViewById(R.id.iv_userhead) != null ? "< " : "> ") + AppRun.texts(row).replace('\n', '|');
	}

	static View bubble(ChatActivity chat, int i) {
		// Taps go to the text's parent, the bubble, which is where the row's click handling sits.
		return (View) thread(chat).getChildAt(i).findViewById(R.id.tv_chatcontent).getParent();
	}

	static File sdFile(String path) {
		// Fetched media are kept under the external storage root that freshStart mounts.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	@Test
	public void readThreadDoctorLeftUserRightPhotoZoomsVoicePlaysTextCopies() throws Exception {
		String user = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		String q = ask(user, "胸口闷怎么办", null);
		post("mobileAnswer", "questionId", q, "userId", "d1", "answerDesc", "请描述一下症状");
		String photo = upload("photo", ConsultationTest.jpeg(), ".jpeg");
		post("mobileAnswer", "questionId", q, "userId", "d1", "answerDesc", "[photo-" + photo + "-photo]");
		// Only the first line looks like an AMR header; the player has no media info for this file
		// yet, so the first play below fails.
		String voice = upload("sound", "#!AMR\nvoice of the doctor".getBytes(), ".amr");
		post("mobileAnswer", "questionId", q, "userId", "d1", "answerDesc", "[sound-" + voice + "-sound]");
		post("mobileAnswer", "questionId", q, "userId", user, "answerDesc", "好的，谢谢");
		ChatActivity chat = openOwnThread(AppRun.launch(), 0);
		// Five rows: the question, the doctor's three answers and the member's own reply.
		assertEquals(5, thread(chat).getChildCount());
		assertTrue(row(chat, 0), row(chat, 0).startsWith("> ") && row(chat, 0).endsWith("|胸口闷怎么办|"));
		assertTrue(row(chat, 1), row(chat, 1).startsWith("< ") && row(chat, 1).endsWith("|王建国|请描述一下症状|"));
		assertTrue(row(chat, 2).startsWith("< "));
		assertTrue(row(chat, 3).startsWith("< "));
		assertTrue(row(chat, 4), row(chat, 4).startsWith("> ") && row(chat, 4).endsWith("|好的，谢谢|"));
		// the media were fetched from the backend
		assertTrue(sdFile("healthcare/photo/" + photo).exists());
		assertTrue(sdFile("healthcare/sound/" + voice).exists());

		tap(bubble(chat, 2));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ZoomImageDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// a voice the player can't read says so and leaves the row still; once readable, it plays
		View playing = thread(chat).getChildAt(3).findViewById(R.id.message_content_im);
		tap(bubble(chat, 3));
		assertEquals("声音播放出错", toast());
		assertEquals(View.GONE, playing.getVisibility());
		// Duration 3000 ms and no preparation delay, so the next tap starts playing at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sdFile("healthcare/sound/" + voice).getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap(bubble(chat, 3));
		assertEquals(View.VISIBLE, playing.getVisibility());
		// A second tap on the playing bubble stops it.
		tap(bubble(chat, 3));
		assertEquals(View.GONE, playing.getVisibility());

		tap(bubble(chat, 1));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's texts are its title followed by its items.
		assertEquals("操作\n复制\n取消\n", AppRun.texts(menu.getWindow().getDecorView()));
		shadowOf(menu).clickOnItem(0);
		assertEquals("信息已经复制", toast());
		assertEquals("请描述一下症状", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// a thread without answers
		ask(user, "还没人回答的问题", null);
		// Back finishes this thread before the home screen is launched again.
		chat.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// The list is newest first, so row 0 is the unanswered question just asked.
		openOwnThread(AppRun.launch(), 0);
		waitForToast("没有回复的信息！");
	}

	@Test
	public void replyTextPhotoOrVoiceRefusesEmptyAndClosedQuestion() throws Exception {
		ChatActivity chat = answeredThread("孩子发烧", "d2", "体温多少度？");
		String q = chat.question.getQuestionId();
		EditText input = (EditText) chat.findViewById(R.id.ed_question);
		tap(chat.findViewById(R.id.complete));
		assertEquals("写点什么吧", toast());
		input.setText("38度5");
		tap(chat.findViewById(R.id.complete));
		// Three rows: the question, the doctor's answer and this reply.
		AppRun.waitFor(() -> thread(chat).getChildCount() == 3);
		assertTrue(row(chat, 2), row(chat, 2).startsWith("> ") && row(chat, 2).endsWith("|38度5|"));
		assertEquals("", input.getText().toString());

		// a photo from the camera; a second attachment is refused
		tap(chat.findViewById(R.id.add_text_im));
		// Item 1 is the camera; item 0 is the gallery.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
		// The test writes the file the camera would have written to the path the app gave it;
		// request code 1 with no data is the camera's result.
		File shot = new File(ImageUploader.tempImagePath);
		shot.getParentFile().mkdirs();
		Files.write(shot.toPath(), ConsultationTest.jpeg());
		chat.onActivityResult(1, Activity.RESULT_OK, null);
		// The pending name is what the upload must carry as imageFileName.
		String photo = (String) chat.pendingFiles.get(0);
		tap(chat.findViewById(R.id.sound_im));
		assertEquals("不能同时发送两个文件，请先删除输入框中的一个！", toast());
		tap(chat.findViewById(R.id.complete));
		// Both the new row and the upload's record are awaited, so neither alone ends the wait.
		AppRun.waitFor(() -> thread(chat).getChildCount() == 4 && photo.equals(ConsultationTest.lastUpload().get("imageFileName")));
		assertTrue(row(chat, 3).startsWith("> "));

		// A 0 ms clip is under the 5 s minimum; the 5100 ms one below passes it.
		ConsultationTest.record(chat, 0, R.id.luyin_btn);
		assertEquals("录音时间不能少于5秒", toast());
		assertFalse("the record dialog closes", ShadowDialog.getLatestDialog().isShowing());
		ConsultationTest.record(chat, 5100, R.id.luyin_btn);
		String clip = (String) chat.pendingFiles.get(0);
		tap(chat.findViewById(R.id.complete));
		AppRun.waitFor(() -> thread(chat).getChildCount() == 5 && clip.equals(ConsultationTest.lastUpload().get("imageFileName")));
		assertEquals("sound", ConsultationTest.lastUpload().get("fileType"));
		// Counted before the question closes, so the refused reply can be shown to add no answer.
		int answers = AppRun.server.answers.size();

		// the back office closes the question
		for (Map<String, String> question : AppRun.server.questions) {
			if (question.get("questionId").equals(q)) {
				// The closure is made in the backend's data directly, as the back office would,
				// without the app being told.
				question.put("questionState", "CLOSED");
			}
		}
		input.setText("还在烧");
		tap(chat.findViewById(R.id.complete));
		waitForToast("该问题已关闭，不能回复了");
		assertEquals(answers, AppRun.server.answers.size());
		assertEquals(5, thread(chat).getChildCount());
	}

	@Test
	public void doctorAvatarOpensProfileWithTitleHospitalAndAnswerCount() throws Exception {
		ChatActivity chat = answeredThread("血压高", "d1", "少吃盐");
		thread(chat).getChildAt(1).findViewById(R.id.iv_userhead).performClick();
		ShowDoctorInfo info = AppRun.startNext(chat, ShowDoctorInfo.class);
		// Counted from the backend's data, so the expected number follows whatever answers it
		// holds for this doctor.
		long answers = AppRun.server.answers.stream().filter(a -> "d1".equals(a.get("userId"))).count();
		AppRun.waitFor(() -> AppRun.texts(info.findViewById(R.id.doc_professional_tv)).equals("主任医师\n")
				&& AppRun.texts(info.findViewById(R.id.answer_nums)).equals(answers + "\n"));
		String screen = AppRun.texts(info.getWindow().getDecorView());
		assertTrue(screen, screen.contains("王建国\n男\n52\n"));
		assertTrue(screen, screen.contains("心血管内科\n主任医师\n市第一人民医院\n从事心血管内科临床工作三十年"));
		ImageView photo = (ImageView) info.findViewById(R.id.doctor_item_image);
		AppRun.waitFor(() -> photo.getDrawable().getIntrinsicWidth() == 4);
	}

	@Test
	public void aThreadOpenedWithoutItsQuestionClosesWithANotice() {
		// The bundle is there but holds no question.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("bundle", new Bundle());
		// setup() runs through onCreate, where the screen finishes itself on finding no question.
		assertTrue(Robolectric.buildActivity(ChatActivity.class, intent).setup().get().isFinishing());
		assertEquals("该问题为空", toast());
	}

	static void push(String action, String key, Serializable value) {
		Intent intent = new Intent(action);
		// With a null key the broadcast carries no extra.
		if (key != null) {
			intent.putExtra(key, value);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The always-true wait only lets the broadcast be delivered and handled before the caller
		// checks the screen.
		AppRun.waitFor(() -> true);
	}

	@Test
	public void pushBroadcastsShowAnsweringUnreadBadgesAndReloadTheThread() throws Exception {
		String user = AppRun.newLoggedInUser(RuntimeEnvironment.getApplication());
		ask(user, "失眠多梦", null);
		String q = ask(user, "胃痛", null);
		MainActivity main = AppRun.launch();
		ActivityHome home = ConsultationTest.home(main);
		ConsultationTest.tapBeforeReply(home.findViewById(R.id.myquestion_tab));
		AppRun.waitFor(() -> home.myQuestionList.getChildCount() == 2);
		View row = home.myQuestionList.getChildAt(0);
		View badge = home.findViewById(R.id.myquestion_reminder);

		// a doctor is answering: the row shows the answering indicator
		AnswerVO answering = new AnswerVO();
		answering.setQuestionId(q);
		answering.setAnswerDesc("医生正在输入");
		push("SHOW_ANSWERING_IN_HOMEACTIVITY", "answer", answering);
		assertEquals(View.VISIBLE, row.findViewById(R.id.powerImageView).getVisibility());

		// new answers: the row, tab and menu badges count them
		QuestionVO answered = new QuestionVO();
		answered.setQuestionId(q);
		push("SHOW_IN_HOMEACTIVITY", "question", answered);
		// Two pushes for one question count as two unread answers, not one.
		push("SHOW_IN_HOMEACTIVITY", "question", answered);
		// The row reads title, unread count, time.
		assertEquals("胃痛\n2\n" + AppRun.texts(row.findViewById(R.id.question_time)), AppRun.texts(row));
		assertEquals("2\n", AppRun.texts(badge));
		assertEquals(View.VISIBLE, main.findViewById(R.id.desktop_online_consult_reminder).getVisibility());

		// opening the thread reads them
		home.myQuestionList.performItemClick(row, 0, 0);
		// the screen turns: the new one takes the thread's pushes
		ChatActivity chat = AccountTest.startNextController(main, ChatActivity.class).recreate().get();
		assertEquals(View.GONE, badge.getVisibility());
		// Opening the thread also resets the app-wide unread count.
		assertEquals(0, ResultCodes.unreadQuestionCount);

		// in the open thread: the doctor answering, then the answer itself
		push("SHOW_ANSWERING_IN_MYSUBQUESIONACTIVITY", "answer", answering);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.doctor_answering_tv).getVisibility());
		assertEquals("医生正在输入\n", AppRun.texts(chat.findViewById(R.id.doctor_answering_tv)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.powerImageView).getVisibility());
		post("mobileAnswer", "questionId", q, "userId", "d1", "answerDesc", "吃点胃药");
		// The push carries nothing; the thread reloads and picks up the answer just posted.
		push("SHOW_IN_MYSUBQUESIONACTIVITY", null, null);
		AppRun.waitFor(() -> thread(chat).getChildCount() == 2);
		assertEquals(View.GONE, chat.findViewById(R.id.doctor_answering_tv).getVisibility());
		assertTrue(row(chat, 1), row(chat, 1).endsWith("|王建国|吃点胃药|"));

		push("CANCEL_ANSWERING_IN_HOMEACTIVITY", null, null);
		assertEquals(View.GONE, row.findViewById(R.id.powerImageView).getVisibility());
		// the first row's chat opens again without the answering line
		home.myQuestionList.performItemClick(row, 0, 0);
		assertEquals(View.GONE, AppRun.startNext(main, ChatActivity.class).findViewById(R.id.doctor_answering_tv).getVisibility());

		// the thread read the doctor's answer: the next start shows no unread badge on its row
		ActivityHome next = ConsultationTest.home(AppRun.launch());
		ConsultationTest.tapBeforeReply(next.findViewById(R.id.myquestion_tab));
		AppRun.waitFor(() -> next.myQuestionList.getChildCount() == 2);
		View first = next.myQuestionList.getChildAt(0);
		// With nothing unread, no count line sits between title and time.
		assertEquals("胃痛\n" + AppRun.texts(first.findViewById(R.id.question_time)), AppRun.texts(first));
	}
}
