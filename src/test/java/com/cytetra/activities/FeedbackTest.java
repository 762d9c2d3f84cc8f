/*
 * Drives the feedback screen through the side menu of a launched MainActivity, reading the
 * screen's fields directly and using the AppRun server's suggestion list and type dictionary as
 * the backend. openFeedbackWithoutTypes builds on StartTest's menu helpers, and openFeedback adds
 * a wait until the first type shows. typeList and labels read the type dialog, and send types
 * content and checks that exactly one new suggestion was stored. The offline test changes shared
 * server state and the shadow connectivity manager, so it removes its extra dictionary entry in a
 * finally block.
 */
package com.cytetra.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.cytetra.AppRun;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Feedback (side menu 建议与反馈, tab 4): types from the backend or the stored copy, checks, submit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	/**
	 * The Robolectric environment is reset between tests, so external storage is mounted again
	 * through AppRun before each one.
	 */
	@Before
	public void mountSdCard() {
		AppRun.mountSdCard();
	}

	/** From the start of the app, opens 建议与反馈 in the side menu. */
	static SuggestionFeedBackActivity openFeedbackWithoutTypes() {
		MainActivity main = AppRun.launch();
		StartTest.openMenu(main);
		StartTest.choose(main, R.id.desktop_suggest_feedback_layout);
		// The menu entry switches the activity hosted in MainActivity's LocalActivityManager, so
		// the current activity there is the feedback screen.
		return (SuggestionFeedBackActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The feedback screen once its types have come and show. */
	static SuggestionFeedBackActivity openFeedback() {
		SuggestionFeedBackActivity feedback = openFeedbackWithoutTypes();
		// The wait ends only when typeValues is set and the shown type equals its first entry,
		// which is 功能建议 with the seeded types.
		AppRun.waitFor(() -> feedback.typeValues != null && feedback.typeText.getText().toString().equals(feedback.typeValues[0]));
		return feedback;
	}

	/** The labels of the type dialog the user opens. */
	static ListView typeList(SuggestionFeedBackActivity feedback) {
		AccountTest.click(feedback, R.id.feedback_choosed_type_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title check makes sure the latest dialog is the type chooser and not an earlier one.
		assertEquals("反馈类型", shadowOf(dialog).getTitle().toString());
		return dialog.getListView();
	}

	static String labels(ListView list) {
		StringBuilder out = new StringBuilder();
		// Each adapter item is appended with a trailing space and the result is trimmed, so three
		// items give "功能建议 程序错误 服务投诉" and an empty adapter gives "".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(list.getAdapter().getItem(i)).append(' ');
		}
		return out.toString().trim();
	}

	/** Types the content and sends it; returns what the stand-in stored. */
	static Map<String, String> send(SuggestionFeedBackActivity feedback, String content) {
		// The count taken before sending locates the new entry: with 0 stored, the new one is at
		// index 0 and the size must become 1.
		int before = AppRun.server.suggestions.size();
		AccountTest.type(feedback, R.id.feedback_content_et, content);
		// Resetting the toasts keeps an older 提交成功 from satisfying the wait below.
		ShadowToast.reset();
		AccountTest.click(feedback, R.id.send_feedback_btn);
		AppRun.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send also empties the content field.
		assertEquals("", feedback.contentInput.getText().toString());
		assertEquals(before + 1, AppRun.server.suggestions.size());
		return AppRun.server.suggestions.get(before);
	}

	@Test
	public void feedbackListsTheBackendTypesRefusesEmptyContentAndSubmitsTypeContentAndTheLoggedInUser() {
		SuggestionFeedBackActivity feedback = openFeedback();
		assertEquals("功能建议", feedback.typeText.getText().toString());
		ListView types = typeList(feedback);
		assertEquals("功能建议 程序错误 服务投诉", labels(types));
		// Item 1 is the second label, 程序错误; the always-true wait lets the click's handler finish
		// before the label is read.
		shadowOf(types).performItemClick(1);
		AppRun.waitFor(() -> true);
		assertEquals("程序错误", feedback.typeText.getText().toString());

		// While the content is still empty, the send is refused with a toast.
		AccountTest.click(feedback, R.id.send_feedback_btn);
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		Map<String, String> stored = send(feedback, "提交问题后列表没有刷新");
		// Logged out, the stored userId is "", so the joined string starts with a space; the type
		// is stored as its key ERROR, not as its label.
		assertEquals(" ERROR 提交问题后列表没有刷新", stored.get("userId") + " " + stored.get("suggestionType") + " " + stored.get("suggestionContent"));

		// After login, the same screen sends the new user's id.
		String userId = AppRun.newLoggedInUser(feedback);
		stored = send(feedback, "希望增加夜间模式");
		assertEquals(userId + " ERROR 希望增加夜间模式", stored.get("userId") + " " + stored.get("suggestionType") + " " + stored.get("suggestionContent"));
	}

	static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online means a connected Wi-Fi NetworkInfo; offline clears the active network to null.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void offlineTheTypesComeFromTheStoredCopyAndSendingSaysNoNetwork() {
		// Offline on the first opening, the screen only toasts that no types were received.
		setOnline(false);
		openFeedbackWithoutTypes();
		assertEquals("没有得到反馈类型，请检查网络是否可用", ShadowToast.getTextOfLatestToast());

		setOnline(true);
		// One online opening lets the screen receive the three types, which the later offline
		// opening shows.
		openFeedback();
		// The extra OTHER type on the server shows that the offline list does not come from the
		// server: it still has only the three earlier labels.
		AppRun.server.dictionaries.get("SUGGESTION_TYPE").put("OTHER", "其他");
		try {
			setOnline(false);
			SuggestionFeedBackActivity feedback = openFeedback();
			assertEquals("功能建议 程序错误 服务投诉", labels(typeList(feedback)));
			AccountTest.type(feedback, R.id.feedback_content_et, "离线时提交");
			AccountTest.click(feedback, R.id.send_feedback_btn);
			assertEquals("无可用网络", ShadowToast.getTextOfLatestToast());
		} finally {
			// The dictionary is shared with later tests, so the extra type is removed even when an
			// assertion fails.
			AppRun.server.dictionaries.get("SUGGESTION_TYPE").remove("OTHER");
		}
	}
}
