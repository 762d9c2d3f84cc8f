package com.cytetra.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.util.PhoneUtils;
import com.cytetra.util.UserSession;

import java.util.Calendar;

/**
 * 个人信息的修改
 */
public class UpDataUerInfoActivity extends ApplicationActivity implements
		View.OnClickListener {

	private TextView userNameView, titleView;
	/** 昵称 **/
	private EditText fullNameEdit;
	/** 邮箱 **/
	private EditText emailEdit;
	/** 手机 **/
	private EditText telEdit;
	EditText bindTelEdit;
	EditText ageEdit;
	/** 性别 **/
	private RadioGroup genderGroup;
	/** 男 **/
	RadioButton maleButton;
	/** 女 **/
	private RadioButton femaleButton;

	/** 个人信息提交按钮 **/
	private Button sendButton;
	/** 取消按钮 **/
	private Button cancelButton;// 取消
	/** 返回 **/
	private ImageView backButton;

	/** 用户信息更新 的服务器的地址 **/
	String updateUrl = "/mobile/mobileEditUser.action";
	/** 日历对象 **/
	Calendar calendar = Calendar.getInstance();
	/** 当前的日期 **/
	int year, month, day;

	/** 待提交的用户信息 **/
	String nickname, tel, email, sex;
	ProgressDialog progressDialog;
	Handler handler = new UpdateUserInfoHandler(this);

	/** 日期选择器 **/
	DatePicker birthPicker;

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.titleLeftImageview);
		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText("个人信息修改");
		backButton.setVisibility(View.VISIBLE);// 显示返回按钮
		backButton.setOnClickListener(this);

		userNameView = (TextView) findViewById(R.id.user_name_ed);
		ageEdit = (EditText) findViewById(R.id.user_age_ed);
		telEdit = (EditText) findViewById(R.id.user_tel_ed);
		emailEdit = (EditText) findViewById(R.id.user_email_ed);
		fullNameEdit = (EditText) findViewById(R.id.full_name);
		bindTelEdit = (EditText) findViewById(R.id.user_bind_tel_ed);
		sendButton = (Button) findViewById(R.id.send_userinfo_btn);
		sendButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancel_bt);
		cancelButton.setOnClickListener(this);

		genderGroup = (RadioGroup) findViewById(R.id.radiogroup);
		maleButton = (RadioButton) findViewById(R.id.male);
		femaleButton = (RadioButton) findViewById(R.id.female);

		genderGroup.setOnCheckedChangeListener(new SexCheckedChangeListener(
				UpDataUerInfoActivity.this));

		userNameView.setText(UserSession.getUserName(UpDataUerInfoActivity.this));
		fullNameEdit.setText(UserSession.getString(UpDataUerInfoActivity.this,
				"mUserFullName"));

		sex = UserSession.getString(UpDataUerInfoActivity.this, "mUserSex");
		if (sex.equals("FEMALE")) {
			femaleButton.setChecked(true);
		}

		emailEdit.setText(UserSession.getString(UpDataUerInfoActivity.this,
				"mUserEmail"));
		telEdit.setText(UserSession.getString(UpDataUerInfoActivity.this,
				"mUserTel"));
		bindTelEdit.setText(UserSession.getString(UpDataUerInfoActivity.this,
				"hcAccountTel"));
		String birthday = UserSession.getString(UpDataUerInfoActivity.this,
				"mUserBirthday");
		if (birthday == null || birthday.contains("null")) {
			ageEdit.setText("");
		} else {
			ageEdit.setText(birthday);
			String[] parts = birthday.split("-");
			if(parts!=null&&parts.length==2){
			
			String yearText = parts[0];
			String monthText = parts[1];
			if (yearText != null && !"".equals(yearText)) {
				year = Integer.parseInt(yearText);
				month = Integer.parseInt(monthText) - 1;
			}}
		}
		// 出生日期
		birthPicker = new DatePicker(this);
		ageEdit.setOnClickListener(new BirthdayClickListener(
				UpDataUerInfoActivity.this));
		ageEdit.setOnFocusChangeListener(new BirthdayFocusListener(
				UpDataUerInfoActivity.this));
	}

	private boolean isEmpty(String text) {
		return text == null || text.equals("");
	}

	private boolean validateInput() {
		boolean result = false;
		nickname = fullNameEdit.getText().toString();
		tel = telEdit.getText().toString();
		email = emailEdit.getText().toString();
		if (isEmpty(nickname)) {
			Toast.makeText(this, "用户的昵称不能为空！", Toast.LENGTH_LONG).show();
		} else if (tel != null && !"".equals(tel)
				&& !PhoneUtils.isValidPhone(tel, false)) {
			Toast.makeText(this, "用户的电话格式不正确！", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftImageview:
			this.finish();
			break;
		case R.id.send_userinfo_btn:
			if (validateInput()) {
				progressDialog = ProgressDialog.show(UpDataUerInfoActivity.this,
						"个人信息修改", "正在提交更新...", true, true);
				UpdateUserInfoThread updateThread = new UpdateUserInfoThread(
						UpDataUerInfoActivity.this);
				updateThread.start();
			}
			break;
		case R.id.cancel_bt:
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.updata_personal_info);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		initViews();
	}

}
