/*
 * Shows the famous-doctor list and a paged question search. On resume, unless the static
 * shouldReload flag was cleared, it checks the network and starts a background loader thread whose
 * outcome comes back through the handler. A new search text resets the paging state and reuses one
 * footer view on the search list. The title-bar question and search icons do not act here: they
 * set static desktop flags and switch to tab 0, which reads them.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.adapter.QuestionListAdapter;
import com.cytetra.desktop.DesktopFlags;
import com.cytetra.desktop.DesktopView;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.DialogUtil;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FamousDoctorsActivity extends ApplicationActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	String loadDoctorsUrl = "mobile/loadFamousDoctorActivity.action";
	String cancelUrl = "mobile/cancelFamousDoctorActivity.action";
	ListView doctorList;
	List<FamousDoctorActivityVO> doctors = new ArrayList<FamousDoctorActivityVO>();
	DoctorListAdapter doctorAdapter;
	HashMap<String, ImageView> photoViews = new HashMap<String, ImageView>();
	TextView noDataText;
	private TextView titleText;
	ProgressBar headProgress;
	private ImageView rightIcon;// 问题按钮，标题右边图标
	View noDataLayout;
	View consultLayout;
	private EditText questionEdit;// 问题内容输入框

	ListView searchQuestionList;
	private ImageView searchIcon;// 搜索放大镜按钮
	private RelativeLayout searchLayout;// 问题搜索布局
	private InputMethodManager inputMethodManager;// 输入法管理器
	String keyword = "";// 用于搜索的关键词
	private String lastSearchText = null;// 用于存储上次搜索的文字
	EditText searchEdit;
	ProgressDialog searchDialog;
	List searchResults = new ArrayList();
	QuestionListAdapter searchAdapter;
	String searchUrl = "mobile/mobileQuestionSearch.action";
	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;
	/**
	 * Search paging state: each new search text sets pageIndex to 0 and hasMore to true before the
	 * request starts.
	 */
	boolean hasMore = true;
	int pageIndex;
	int pageSize = 15;
	/**
	 * Static so other screens, such as JoinActivity in onCreate, can clear it and make the next
	 * onResume here skip one reload.
	 */
	public static boolean shouldReload = true;
	
	Handler handler = new FamousDoctorsHandler(this);

	// 根据关联id获取doctor
	final FamousDoctorActivityVO findDoctor(String recordId) {
		if (recordId == null || doctors == null || doctors.size() == 0) {
			return null;
		}
		for (Iterator ite = doctors.iterator(); ite.hasNext();) {
			FamousDoctorActivityVO doctor = (FamousDoctorActivityVO) ite.next();
			if (recordId
					.equals(doctor.getFamousDoctorsReservationsId())) {
				return doctor;
			}
		}

		return null;
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("电话名医");
		
		rightIcon = (ImageView) findViewById(R.id.titleRightIm);
		rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.post));
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setOnClickListener(this);

		headProgress = (ProgressBar) findViewById(R.id.main_head_progress);// 标题栏的等待图标
		noDataLayout = findViewById(R.id.no_data_layout);// 无数据时显示的布局
		noDataText = (TextView) findViewById(R.id.no_famousdoctor_datas);
		noDataLayout.setOnClickListener(this);
		
		LinearLayout openMenuLayout = (LinearLayout) findViewById(R.id.Linear_above_toHome);
		openMenuLayout.setOnClickListener(this);
		
		// 问题布局
		consultLayout = findViewById(R.id.famous_doctor_consult_lauout_id);
		// The tag records the layout's visibility state separately from the view;
		// hideConsultLayout keeps the two in step.
		consultLayout.setTag(View.GONE);

		doctorList = (ListView) findViewById(R.id.famous_doctors_list);// 医生列表
		// The doctor list and the search list get different scroll listeners, so the activity's
		// own onScroll callbacks are not used by either list.
		doctorList.setOnScrollListener(new DoctorsScrollListener(this));


		searchQuestionList = (ListView) findViewById(R.id.famous_doctor_searchquestion_list);
		searchQuestionList.setOnScrollListener(new DoctorsLoadMoreListener(this));
		searchQuestionList.setOnItemClickListener(new QuestionClickListener(this));

		// 搜索放大镜的图标
		searchIcon = (ImageView) findViewById(R.id.titleSearch);
		searchIcon.setOnClickListener(this);

		// 搜索，输入问题布局
		searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
		searchLayout.setTag(View.GONE);

		searchEdit = (EditText) findViewById(R.id.search_question_et);// 搜索内容输入框
		questionEdit = (EditText) findViewById(R.id.ed_question);// 问题内容输入框

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));// 关键字搜索框改变监听
		searchEdit.setOnKeyListener(new HideKeyboardOnEnterListener(this));// 给搜索框设置键盘事件监听

		// Inflated once with no parent and reused: searchQuestions detaches it from the search
		// list when a new search replaces earlier results.
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);//初始化listview的footerview
		footerMoreText = (TextView) footerView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);
	}

	// 加载医生数据
	final void loadDoctors() {
		// Without a network no thread starts; message 1005 goes to the handler on the UI thread
		// instead.
		if (!HttpUtil.isNetworkAvailable(this)) {
			handler.sendEmptyMessage(1005);
			return;
		}

		// Loading runs off the UI thread; the loader gets this activity so it can reach the
		// handler and lists.
		new Thread(new DoctorListLoader(this)).start();
	}

	// 提问搜索
	final void searchQuestions() {
		String searchText = searchEdit.getText().toString();
		if (TextUtils.isEmpty(searchText)) {
			Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
		} else {

			// A changed text starts a fresh search, for example "a" then "b": the footer is
			// removed if results remain and more pages exist, paging is reset, old results are
			// cleared and a progress dialog is shown. The same text with no results only shows the
			// empty message with no request; the same text with results falls through and requests
			// again with the current paging state.
			if (!searchText.equals(lastSearchText)) {// 如果与上次搜索文本不一致
				if ((searchResults.size() > 0) && hasMore) {// 如果已有数据，且有更多，说明已经显示了搜索布局
					searchQuestionList.removeFooterView(footerView);// 将footerview移除
					searchAdapter = null;
				}

				pageIndex = 0;
				hasMore = true;
				searchResults.clear();// 将原有查询结果清除
				lastSearchText = searchText;// 将该次搜索文字设为上次搜索
				searchDialog = ProgressDialog.show(this, "", "搜索问题中...", true,true);
			} else if (searchResults.size() == 0) {
				noDataText.setVisibility(View.VISIBLE);
				searchQuestionList.setVisibility(View.GONE);
				noDataText.setText("无相关咨询!\n");

				return;
			}

			searchQuestionList.setTag(2);

			new Thread(new SearchQuestionsTask(this, searchText)).start();
		}
	}

	// 隐藏问题布局
	public void hideConsultLayout() {
		// Tag and visibility are updated together so the tag keeps matching the view's real state.
		consultLayout.setTag(View.GONE);// 标识问题布局为隐藏
		consultLayout.setVisibility(View.GONE);

	}

	// OnClick事件响应
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titleRightIm:
			// Asking requires login; otherwise a dialog offers a redirect to login, and cancelling
			// does nothing.
			if (!UserSession.isLoggedIn(this)) {
				DialogUtil.showDialog(this, null,"温馨提示", "提问需要先登录，确定登录？", 
						"登录", "取消", new FamousDoctorsLoginRedirect(this), null, true);
			} else {
				// 进入主页面
				DesktopFlags.pendingShowConsult = true;
				DesktopView.selectedIndex = 0;
				MainActivity.instance.refreshCurrentTab();

				MainActivity.instance.pushTabHistory(1);
				MainActivity.instance.switchTab(0, true);
			}

			break;
		case R.id.titleSearch:
			DesktopFlags.pendingShowSearch = true;
			DesktopView.selectedIndex = 0;
			MainActivity.instance.refreshCurrentTab();

			MainActivity.instance.pushTabHistory(1);
			MainActivity.instance.switchTab(0, true);

			break;
		case R.id.no_data_layout:
			// 网络连接错误
			headProgress.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);

			loadDoctors();
			break;
		case R.id.Linear_above_toHome:
			MainActivity.instance.closeSlidingMenu();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("online invoke ondestroy()");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.famous_doctor);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 初始化控件
		initViews();
		
		// Set in onCreate so that the first onResume always loads the list.
		shouldReload = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the static pending reservation id whenever this screen leaves the foreground.
		ResultCodes.pendingReservationId = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("----------------------------- onNewIntent ");
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);

	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("--------------- onResume()------------------");
		// A single cleared flag skips only one reload: it is set back to true right after, so the
		// next resume loads again.
		if (shouldReload) {
			headProgress.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			loadDoctors();
		}
		shouldReload = true;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
