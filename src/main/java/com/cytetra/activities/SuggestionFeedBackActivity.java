/*
 * A feedback form. On each onResume it loads feedback types while typeNames or typeValues is still
 * null, either from the cached suggestDictionary text file or through LoadSuggestionTypesTask on a
 * thread. parseFeedbackTypes copies the parsed JSON map into parallel name and value arrays, then
 * posts message 3 to FeedBackHandler. Types are picked in a single-choice dialog whose listener
 * gets this activity. Sending needs a network and non-empty content, then shows a cancelable
 * progress dialog and starts SubmitFeedbackThread with the text.
 */
package com.cytetra.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.FileStorage;
import com.cytetra.util.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class SuggestionFeedBackActivity extends ApplicationActivity implements
		OnClickListener {
	private TextView titleText;
	LinearLayout typeLayout;
	TextView typeText;
	ImageButton typeButton;
	EditText contentInput;
	Button sendButton;
	private Button cancelButton;
	private LinearLayout topLayout;
	String[] typeNames;
	String[] typeValues;
	/**
	 * Index of the currently chosen type; FeedBackTypeChoiceListener updates it.
	 */
	int selectedType = 0;
	String url = "mobile/submitSuggest.action";
	ProgressDialog progressDialog;
	Handler handler = new FeedBackHandler(this);

	private void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("建议与反馈");
		topLayout = (LinearLayout) findViewById(R.id.Linear_above_toHome);
		topLayout.setOnClickListener(this);
		typeLayout = (LinearLayout) findViewById(R.id.feedback_type_layout);
		typeText = (TextView) findViewById(R.id.feedback_choosed_type);
		typeButton = (ImageButton) findViewById(R.id.feedback_choosed_type_btn);
		contentInput = (EditText) findViewById(R.id.feedback_content_et);
		sendButton = (Button) findViewById(R.id.send_feedback_btn);
		sendButton.setClickable(false);
		cancelButton = (Button) findViewById(R.id.cancel_feedback_btn);
		cancelButton.setOnClickListener(SuggestionFeedBackActivity.this);

	}

	/**
	 * selected must be -1, meaning none checked, or a valid index into typeLabel; the choice
	 * listener gets this activity.
	 */
	final void showTypeDialog(Context context, int selected,
			String[] typeLabel, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);

		builder.setSingleChoiceItems(typeLabel, selected,
				new FeedBackTypeChoiceListener(this));
		Dialog feedTypeDialog = builder.create();
		feedTypeDialog.show();
	}

	/**
	 * Offline, the file cached from an earlier run is parsed right away. Online, the task fetches
	 * first and calls parseFeedbackTypes only when the server gives no types.
	 */
	private void loadFeedbackTypes() {
		if (!HttpUtil.isNetworkAvailable(this)) {
			parseFeedbackTypes();
		} else {
			new Thread(new LoadSuggestionTypesTask(this)).start();
		}
	}

	final void parseFeedbackTypes() {
		// A null or empty file shows a toast and leaves both arrays null, so the next onResume
		// tries to load again.
		StringBuffer result = FileStorage.readTextFile(this, null,
				"suggestDictionary");
		if (result == null || result.length() == 0) {
			Toast.makeText(this, "没有得到反馈类型，请检查网络是否可用",
					Toast.LENGTH_SHORT).show();
		} else {
			Map suggestions = new LinkedHashMap();
			JsonParser parser = new JsonParser(result.toString());
			suggestions = parser.parse();
			Object[] keys = suggestions.keySet().toArray();
			Object[] values = suggestions.values().toArray();

			// Both arrays are sized from the key count and filled at the same index from one map,
			// so typeNames[i] pairs with typeValues[i]; a non-String entry throws
			// ClassCastException.
			typeNames = new String[keys.length];
			typeValues = new String[keys.length];

			for (int i = 0; i < typeNames.length; i++) {
				typeNames[i] = (String) keys[i];
				typeValues[i] = (String) values[i];
			}

			if (typeNames == null || typeValues == null) {
				Toast.makeText(this, "没有得到反馈类型，请检查网络是否可用",
						Toast.LENGTH_SHORT).show();
			} else {
				// Message code 3 is posted only after both arrays have been filled.
				handler.sendEmptyMessage(3);
			}
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = null;
		switch (v.getId()) {
		// 选择类型按钮
		case R.id.feedback_choosed_type_btn:
			// The dialog lists typeValues (the map values), pre-selecting the chosen type. It
			// throws if the types have not loaded yet.
			showTypeDialog(this, selectedType, typeValues, "反馈类型");
			break;
		case R.id.send_feedback_btn:
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (!HttpUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, "无可用网络", Toast.LENGTH_LONG)
						.show();
			} else {
				String type = typeText.getText().toString();
				String content = contentInput.getText().toString();
				// Empty content stops before any dialog or thread starts; whitespace-only text
				// passes.
				if (content == null || "".equals(content)) {
					Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The last two arguments make the dialog indeterminate and cancelable, so back
				// dismisses it while the thread runs.
				progressDialog = ProgressDialog.show(this, "建议与反馈", "正在提交...", true,
						true);
				new SubmitFeedbackThread(this,  content).start();
			}

			break;
		case R.id.cancel_feedback_btn:
			// Cancel only clears the text; it neither finishes the screen nor resets selectedType.
			contentInput.setText("");
			break;
		case R.id.Linear_above_toHome:
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Goes through the static MainActivity.instance, which must be non-null when this view
			// is tapped.
			MainActivity.instance.closeSlidingMenu();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.suggestion_feedbacks);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading repeats on every resume until both arrays exist, so a failed offline load is
		// retried when the user comes back.
		if (typeNames == null || typeValues == null) {
			loadFeedbackTypes();
		}
	}

}
