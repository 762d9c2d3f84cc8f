/*
 * Builds the desktop side panel from the desktop layout, tracks which entry is highlighted, and
 * forwards tab changes to a DesktopListener. Clicks on the consult, famous doctor and feedback
 * entries update the static selectedIndex, redraw the highlights and notify the listener. The more
 * entry starts an upgrade check and the referral entry fetches a referral code, each on a new
 * thread that reports back through handler. The upgrade path continues through showUpgradeDialog,
 * UpgradeConfirmListener and DownloadTask, which share upgradeInfo, downloadUrl and progressDialog
 * with DesktopHandler.
 */
package com.cytetra.desktop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytetra.activities.R;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.AupgradeVO;
import com.cytetra.util.DialogUtil;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.UserSession;

public class DesktopView implements View.OnClickListener {
	private View rootView;
	Context context;
	private ImageView avatarView;
	private TextView nameText;

	private LinearLayout onlineConsultLayout;
	private LinearLayout famousDocLayout;
	private LinearLayout moreLayout;
	private LinearLayout suggestFeedbackLayout;
	private LinearLayout topLayout;
	private LinearLayout referralLayout;

	private TextView onlineConsultReminder;
	private TextView famousDoctorReminder;

	// state
	private LinearLayout selectedLayout;
	/**
	 * Static, so the highlighted entry is shared by all instances and kept when a view is rebuilt;
	 * onClick only ever assigns 0, 1 and 4.
	 */
	public static int selectedIndex = 0; // 0: on line consult, 1: famous doc, 3
											// more, 4: suggest feedback
	DesktopListener listener;

	private TextView versionText;
	AupgradeVO upgradeInfo;
	ProgressDialog progressDialog;
	String downloadUrl;
	/**
	 * Created during construction with no looper argument, so it belongs to the constructing
	 * thread; worker threads post their results here.
	 */
	Handler handler = new DesktopHandler(this);

	public DesktopView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.desktop, null);
		initViews();
		bindClickListeners();
	}

	/**
	 * Each ';'-separated part of the upgrade content becomes one line, e.g. "fix A;add B" gives
	 * "fix A\nadd B\n". The trimmed upgrade URL is stored in downloadUrl for DownloadTask and
	 * message 2. The confirm button starts the download, and the cancel button runs the
	 * minimum-version check on the trimmed minversionDate.
	 */
	void showUpgradeDialog(AupgradeVO upVO) {
		final String vs = upVO.getVersion();
		final String date = upVO.getMinversionDate().trim();
		String content = upVO.getUpgradeContent();
		final StringBuffer sb = new StringBuffer();
		final String[] strArray = content.split(";");
		downloadUrl = upVO.getUpgradeUrl().trim();
		for (String s : strArray) {
			sb.append(s).append("\n");
		}

		DialogUtil.showDialog(context, null, vs + " 更新提示",
				sb.toString(), "现在下载", "以后再说",
				new UpgradeConfirmListener(this),
				new VersionCheckListener(this, date), false);
	}

	private void initViews() {
		avatarView = (ImageView) rootView.findViewById(R.id.desktop_top_avatar);
		onlineConsultReminder = (TextView) rootView
				.findViewById(R.id.desktop_online_consult_reminder);
		famousDoctorReminder = (TextView) rootView
				.findViewById(R.id.desktop_famous_doctor_reminder);
		topLayout = (LinearLayout) rootView
				.findViewById(R.id.desktop_top_layout);
		nameText = (TextView) rootView.findViewById(R.id.desktop_top_name);
		onlineConsultLayout = (LinearLayout) rootView
				.findViewById(R.id.desktop_online_consult_layout);
		// Consult starts as the selected entry, so updateTabSelection always has a previous layout
		// to reset.
		selectedLayout = onlineConsultLayout;
		famousDocLayout = (LinearLayout) rootView
				.findViewById(R.id.desktop_famous_doc_layout);
		moreLayout = (LinearLayout) rootView
				.findViewById(R.id.desktop_more_layout);
		suggestFeedbackLayout = (LinearLayout) rootView
				.findViewById(R.id.desktop_suggest_feedback_layout);
		referralLayout = (LinearLayout) rootView
				.findViewById(R.id.desktop_tuijian_layout);
		versionText = (TextView) rootView
				.findViewById(R.id.desktop_version_text);
		// If the package lookup fails, the version text keeps whatever the layout gave it.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionText.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private void bindClickListeners() {
		onlineConsultLayout.setOnClickListener(this);
		famousDocLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		suggestFeedbackLayout.setOnClickListener(this);
		referralLayout.setOnClickListener(this);
		topLayout.setOnClickListener(new ProfileClickListener(this));
	}

	public void refreshUserInfo() {
		String userName = "未登录";
		if (UserSession.isLoggedIn(context)) {
			userName = UserSession.getString(context, "mUserFullName");
		}
		// A logged-in user with no stored name gets an empty label.
		nameText.setText(userName == null ? "" : userName);
		updateTabSelection();
	}

	public void setListener(DesktopListener listener) {
		this.listener = listener;
	}

	/**
	 * A badge shows when its counter is above zero. Then the previous highlight is reset and the
	 * entry for selectedIndex is highlighted; an index with no case, such as 2, leaves both
	 * unchanged.
	 */
	public void updateTabSelection() {
		// check status
		if (ResultCodes.newReservationCount > 0) {
			famousDoctorReminder.setVisibility(View.VISIBLE);
		} else {
			famousDoctorReminder.setVisibility(View.GONE);
		}
		if (ResultCodes.unreadQuestionCount > 0 || ResultCodes.newQuestionCount > 0) {
			onlineConsultReminder.setVisibility(View.VISIBLE);
		} else {
			onlineConsultReminder.setVisibility(View.GONE);
		}

		switch (selectedIndex) {
		case 0:
			selectedLayout
					.setBackgroundResource(R.drawable.desktop_list_item_bg);
			onlineConsultLayout
					.setBackgroundResource(R.drawable.desktop_list_item_pressed);
			selectedLayout = onlineConsultLayout;
			break;
		case 1:
			selectedLayout
					.setBackgroundResource(R.drawable.desktop_list_item_bg);
			famousDocLayout
					.setBackgroundResource(R.drawable.desktop_list_item_pressed);
			selectedLayout = famousDocLayout;
			break;
		case 3:
			selectedLayout
					.setBackgroundResource(R.drawable.desktop_list_item_bg);
			moreLayout.setBackgroundResource(R.drawable.desktop_list_item_pressed);
			selectedLayout = moreLayout;
			break;
		case 4:
			selectedLayout
					.setBackgroundResource(R.drawable.desktop_list_item_bg);
			suggestFeedbackLayout
					.setBackgroundResource(R.drawable.desktop_list_item_pressed);
			selectedLayout = suggestFeedbackLayout;
			break;
		}
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// setListener must run before any click reaches here; when the listener refuses, nothing
		// happens, not even the update or referral actions.
		if (!listener.canSwitchTab()) {
			return;
		}
		switch (v.getId()) {
		// Clicking the already selected entry calls onTabReselected instead of selecting it again.
		case R.id.desktop_online_consult_layout:
			if (selectedIndex != 0) {
				selectedIndex = 0;
				updateTabSelection();
				listener.onTabSelected(0);
			} else {
				listener.onTabReselected();
			}
			break;
		case R.id.desktop_famous_doc_layout:
			if (selectedIndex != 1) {
				selectedIndex = 1;

				// selectedIndex changes -> clear new reservation count
				ResultCodes.newReservationCount = 0;

				updateTabSelection();
				listener.onTabSelected(1);
			} else {
				listener.onTabReselected();
			}
			break;
		case R.id.desktop_suggest_feedback_layout:
			if (selectedIndex != 4) {
				selectedIndex = 4;
				updateTabSelection();
				listener.onTabSelected(4);
			} else {
				listener.onTabReselected();
			}
			break;
		case R.id.desktop_more_layout:
			// Neither this entry nor the referral entry changes selectedIndex; without a network
			// the dialog just closes with no message.
			progressDialog = ProgressDialog.show(context, "温馨提示",
					"正在检测更新信息，请稍后", true, true);
			if (HttpUtil.isNetworkAvailable(context)) {
				new Thread(new UpgradeCheckTask(this)).start();
			} else {
				progressDialog.dismiss();
			}
			break;
		case R.id.desktop_tuijian_layout:
			progressDialog = ProgressDialog.show(context, "温馨提示",
					"获取推荐码中，请稍后", true, true);
			// Runs without a network check; the result arrives as message 6 or 7.
			new Thread(new ReferralCodeTask(this)).start();
			break;
		}
	}
}
