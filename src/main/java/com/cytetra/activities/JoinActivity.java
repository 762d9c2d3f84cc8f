/*
 * Shows one event or doctor appointment passed as the "activityvo" extra and lets the user join it
 * with a phone number or cancel an existing booking. onCreate fills the texts and chooses join or
 * cancel mode from the extra's type and participation state, and onResume prefills the phone
 * field. The first window-focus change builds the phone-history popup, because its width comes
 * from a laid-out view. Numbers the user joins with are appended to a comma-separated session
 * string, which loadOptions splits back into the popup list.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.adapter.OptionListAdapter;
import com.cytetra.model.ActivityVO;
import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.DialogUtil;
import com.cytetra.util.PhoneUtils;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.ArrayList;

public class JoinActivity extends ApplicationActivity implements View.OnClickListener {

	ProgressDialog progressDialog;// 等待提示框
	String askUrl = "mobile/mobileAsk.action";// 一般提问的时候地址
	private TextView joinTitle;
	private TextView infoTitle;
	private TextView infoTime;
	private TextView infoAuth;
	private TextView infoContent;
	private ImageView infoPic;
	private ImageView changeIcon;
	private ProgressBar progress;
	private Button joinButton;
	private Button cancelButton;
	private ImageView closeIcon;
	String userId;


	EditText telEdit;
	private View joinLayout;
	private View changeViewLayout;
	private View picLayout;


	/**
	 * Read from changeViewLayout's width in setupChangeView; when setupOptionPopup runs from
	 * onCreate this is still 0, and the popup is built again with the real width on the first
	 * focus change.
	 */
	private int popupWidth;

	ArrayList<String> optionItems = new ArrayList<String>();
	private ListView optionList;
	OptionListAdapter optionAdapter;
	private PopupWindow optionPopup = null;

	/**
	 * Guards the one-time setup in onWindowFocusChanged, and change_im clicks are ignored until it
	 * is true.
	 */
	private boolean layoutReady = false;// 布局是否已加载了完毕


	String title;
	String recordId;

	/**
	 * Set from an ActivityVO always, but from a FamousDoctorActivityVO only when it is already
	 * booked; used as the cancel target.
	 */
	private String questionId;
	QuestionVO question;

	/**
	 * Either an ActivityVO, a FamousDoctorActivityVO or something else; onCreate and onResume
	 * branch on its type.
	 */
	Object activityData;


	Handler handler = new JoinResultHandler(this);

	private void initViews() {

		joinTitle = (TextView) findViewById(R.id.join_title);
		infoTitle = (TextView) findViewById(R.id.info_title);
		infoTime = (TextView) findViewById(R.id.info_time);
		infoAuth = (TextView) findViewById(R.id.info_auth);
		infoContent = (TextView) findViewById(R.id.info_content);
		infoPic = (ImageView) findViewById(R.id.info_pic);
		changeIcon = (ImageView) findViewById(R.id.change_im);

		progress = (ProgressBar) findViewById(R.id.progress);
		telEdit = (EditText) findViewById(R.id.register_tel);
		
		joinButton = (Button) findViewById(R.id.join_activiy_button);
		cancelButton = (Button) findViewById(R.id.cancel_activiy_button);
		joinButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		joinLayout = findViewById(R.id.show_join_layout);
		picLayout = findViewById(R.id.activity_pic_layout);
		
		closeIcon = (ImageView) findViewById(R.id.join_close_im);
		closeIcon.setOnClickListener(this);
	}

	// 设置换一该按钮
	private void setupChangeView() {

		changeViewLayout = findViewById(R.id.change_view_layout);// 换一该布局

		popupWidth = changeViewLayout.getWidth();

		changeIcon.setOnClickListener(this);

		// 换一个的下拉列表
		setupOptionPopup();
	}

	// 设置换一个列表
	private void setupOptionPopup() {
		loadOptions();
		View optionView = getLayoutInflater().inflate(R.layout.options, null);
		optionList = (ListView) optionView.findViewById(R.id.option_list);
		
		if (optionItems != null && optionItems.size() > 0) {
			optionAdapter = new OptionListAdapter(this, handler, optionItems);// 换一个列表的适配器
			optionList.setAdapter(optionAdapter);
			optionPopup = new PopupWindow(optionView, popupWidth, DialogUtil.dipToPx(this, 150.0F),
					true);// 换一个列表的popup
			optionPopup.setOutsideTouchable(true);
			optionPopup.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	// 加载换一个下拉列表数据
	private void loadOptions() {

		optionItems.clear();

		String optionDatas = UserSession.getString(this, "options_datas");

		if (!StringUtils.isEmpty(optionDatas)) {
			String[] numbers = optionDatas.split(",");
			if (numbers != null && numbers.length > 0) {
				for (int i = 0; i < numbers.length; i++) {
					if (!StringUtils.isEmpty(numbers[i])) {// 如果数据不为空
						optionItems.add(numbers[i]);
					}
				}
			}
		}
	}

	// 显示选项窗口
	public void showOptions() {
		if (optionPopup != null) {
			int[] location = new int[2];
			changeViewLayout.getLocationOnScreen(location);

			optionPopup.showAtLocation(changeViewLayout, Gravity.NO_GRAVITY,
					location[0], location[1] - optionPopup.getHeight());

		} else {
			if (optionItems.size() == 0) {
				Toast.makeText(this, "没有其他电话记录", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 隐藏选项窗口
	public void hideOptions() {

		optionPopup.dismiss();
	}
	
	
	@Override
	public void onClick(View v){

		switch(v.getId()){
		
		case R.id.join_close_im:
			finish();
			break;
		case R.id.change_im:
			if (layoutReady) {
				showOptions();
			}
			break;
		case R.id.join_activiy_button:
			if (!UserSession.isLoggedIn(this)) {//如果尚未登录
				DialogUtil.showDialog(this, null,"温馨提示", "请先登录",
						 "登录", "取消", new JoinLoginRedirect(this), null, true);
			}else {
				String tel = telEdit.getText().toString();
				if (StringUtils.isEmpty(tel)) {
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Format is checked only after the empty check, so each case gets its own
					// message.
					if (!PhoneUtils.isValidPhone(tel, false)) {
						Toast.makeText(this, "请输入手机号码不合法", Toast.LENGTH_SHORT).show();
						return;
					}
				}
					// 如果未找到该号码，则将其存入联系方式
					userId = UserSession.getUserId(this);
					String options = UserSession.getString(this, "options_datas");
					// The stored string grows as "a,b,": a number is appended with a trailing
					// comma only when contains finds no match in the stored text.
					if (options == null) {
						options = "";
						UserSession.putString(this, "options_datas", options
								.concat(tel).concat(","));
					} else {
						if (!options.contains(tel)) {
							UserSession.putString(this, "options_datas", options
									.concat(tel).concat(","));
						}
					}
					// Submission runs as an async task that receives this activity.
					JoinActivitySubmitTask submitTask = new JoinActivitySubmitTask(this);
					submitTask.execute();
				
			}
			break;
		case R.id.cancel_activiy_button:// 已预约时只从名医页签打开，取消交给该页签，结果在列表中显示
			// finish runs right after execute, so this screen closes without waiting for the
			// cancel task.
			new CancelAppointmentTask((FamousDoctorsActivity) MainActivity.instance.getCurrentActivity(), questionId, 1).execute();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_activity);

		initViews();
		// Makes the famous-doctor list skip its reload on the next resume, which happens when this
		// screen closes over it.
		FamousDoctorsActivity.shouldReload=false;
		
		String createTime = "";
		String content = "";
		activityData =  getIntent().getSerializableExtra("activityvo");
		if(activityData instanceof ActivityVO){//根据传递过来的数据获取相应的数据
			ActivityVO activityVO = (ActivityVO)activityData;
			this.recordId = activityVO.getActiveRecordId();
			this.title = activityVO.getTitle();
			this.questionId = activityVO.getQuestionId();
			
			createTime = activityVO.getCreateTime();
			content = activityVO.getContent();
			joinButton.setText("马上参与");
			joinTitle.setText("活动参与");
		}else if(activityData instanceof FamousDoctorActivityVO){
			FamousDoctorActivityVO famousDoctorVO = (FamousDoctorActivityVO) activityData;
			this.recordId = famousDoctorVO.getActivityRecordId();
			this.title = famousDoctorVO.getTitle();
			
			createTime = famousDoctorVO.getActivityTime();
			content = famousDoctorVO.getContent();
			infoAuth.setText(famousDoctorVO.getName());
			
			joinTitle.setText("名医预约");
			String activityParticipateState = famousDoctorVO.getActivityParticipateState();//当前用户是否参与过
			// An empty state or HAS_CANCEL means not booked, so join mode is used; any other state
			// is treated as booked, shows only the cancel button and keeps the question id for
			// cancelling.
			if(StringUtils.isEmpty(activityParticipateState) || "HAS_CANCEL".equals(activityParticipateState) ){
				cancelButton.setVisibility(View.GONE);
				joinButton.setText("马上预约");
			}else{
				this.questionId = famousDoctorVO.getQuestionId();
				joinButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				cancelButton.setText("取消此预约");
			}
		}
		
		infoTitle.setText(title);
		infoTime.setText(createTime);
		infoContent.setText(content);

		
		
		// Without a record id there is nothing to join, so the join area stays hidden and no popup
		// is built.
		if(StringUtils.isEmpty(recordId)){
			joinLayout.setVisibility(View.GONE);
		}else {
			joinLayout.setVisibility(View.VISIBLE);
			setupOptionPopup();
		}
		
	}

	// 获得焦点
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// The body sets the flag, so the loop runs at most once: on the first focus change, gained
		// or lost, once views have their size.
		while (!layoutReady) {// 当前布局还未设置
			setupChangeView();// 初始化布局各空间
			layoutReady = true;// 标识布局已设置完毕

		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ShowActivitiesActivity 关闭了！");

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen here and is consumed, so the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The phone field is refilled on each resume, replacing typed text. Events and unknown
		// types use the session's stored number only when logged in; unbooked appointments use it
		// without a login check; booked appointments show the number saved on the appointment.
		if(activityData instanceof ActivityVO){
			if (UserSession.isLoggedIn(JoinActivity.this)) {
				String tel = UserSession.getString(JoinActivity.this, "mUserTel");
					if (!StringUtils.isEmpty(tel)) {
						telEdit.setText(tel);
					}
			}
		}else if(activityData instanceof FamousDoctorActivityVO){
			FamousDoctorActivityVO famousDoctorVO = (FamousDoctorActivityVO) activityData;
			String activityParticipateState = famousDoctorVO.getActivityParticipateState();//当前用户是否参与过
			if(StringUtils.isEmpty(activityParticipateState) || "HAS_CANCEL".equals(activityParticipateState) ){ //取消之前
				
				String tel = UserSession.getString(JoinActivity.this, "mUserTel");
				if (!StringUtils.isEmpty(tel)) {
					telEdit.setText(tel);
				}
			
			}else{ //已预约
				String phoneNum = famousDoctorVO.getPhoneNum();
				if(!StringUtils.isEmpty(phoneNum)){
					telEdit.setText(phoneNum);
				}
			}
			
		}else{
			if (UserSession.isLoggedIn(JoinActivity.this)) {
				String tel = UserSession.getString(JoinActivity.this, "mUserTel");
				if (!StringUtils.isEmpty(tel)) {
					telEdit.setText(tel);
				}
			}
		}
	
	}

}
