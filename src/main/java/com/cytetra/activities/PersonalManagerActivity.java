/*
 * Shows the account-management screen: profile fields from UserSession, entries for editing the
 * profile, changing the password, phoning an advisor and listing questions. initViews wires click
 * listeners by view id and sends users who are not logged in to ActivityLogin. Each onResume
 * refills the profile text and starts two threads that fetch question counts, with results posted
 * through the PersonalManagerHandler. onClick routes each view id to an intent or a dialog, and
 * most entries require login and show a toast otherwise.
 */
package com.cytetra.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.util.UserSession;
import com.cytetra.view.BlueDialog;

public class PersonalManagerActivity extends ApplicationActivity implements View.OnClickListener{
	private TextView titleText;
	private ImageView titleLeftImage;
	private RelativeLayout userInfoLayout;
	private RelativeLayout receiveSmsLayout;
	private LinearLayout updataPasswordLayout;
	private LinearLayout autodialLayout;
	private TextView userNameText,userEmailText,userTelText,userSexText,fullNameText;
	private LinearLayout  myQuestionNumLayout;
	ProgressDialog progressDialog;
	TextView myQuestionNumText,doctorAnswerNumText;
	
	/**
	 * Replaced by a new BlueDialog every time the password entry is clicked; the listeners get
	 * this activity rather than the dialog.
	 */
	BlueDialog passwordDialog;
	
	String passwordUrl ="/mobile/mobileEditPwd.action";
	String messageCountUrl = "/mobile/getMessageQuestionsCount.action";
	String allMessageCountUrl = "/mobile/getAllMessageQuestionsCount.action";
	/**
	 * Set in initViews and refreshed on resume when logged in; it stays null for a user who is not
	 * logged in.
	 */
	String userId;
	Handler handler  = new  PersonalManagerHandler(this);
	@Override
	public void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.personal_manager);
		initViews();
	}
	
	private void initViews(){
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("账号管理");
		
		titleLeftImage = (ImageView)findViewById(R.id.titleLeftImageview);
		titleLeftImage.setVisibility(View.VISIBLE);
		titleLeftImage.setOnClickListener(this);
		
		userNameText = (TextView)findViewById(R.id.user_name);
		fullNameText = (TextView)findViewById(R.id.full_name);
		userSexText = (TextView)findViewById(R.id.user_sex);
		userEmailText = (TextView)findViewById(R.id.user_email);
		userTelText = (TextView)findViewById(R.id.user_tel);
		
		userInfoLayout = (RelativeLayout)findViewById(R.id.userinfo_layout);
		receiveSmsLayout = (RelativeLayout)findViewById(R.id.receive_sms_layout);
		updataPasswordLayout = (LinearLayout)findViewById(R.id.updata_password_layout);
		autodialLayout = (LinearLayout)findViewById(R.id.autodial_layout);
		myQuestionNumText = (TextView)findViewById(R.id.myQuestion_num);
		doctorAnswerNumText = (TextView)findViewById(R.id.doctor_answer_num);
		myQuestionNumLayout = (LinearLayout)findViewById(R.id.myQuestion_num_layout);
		
		userInfoLayout.setOnClickListener(this);
		receiveSmsLayout.setOnClickListener(this);
		updataPasswordLayout.setOnClickListener(this);
		autodialLayout.setOnClickListener(this);
		myQuestionNumLayout.setOnClickListener(this);
		
		// This screen stays open under the login screen (started with onlyFinish true), so its
		// onResume fills the fields if the user comes back logged in.
		if(UserSession.isLoggedIn(this))userId = UserSession.getUserId(this);
		else{
			Intent intent = new Intent(this,ActivityLogin.class);
			intent.putExtra("onlyFinish", true);
			startActivity(intent);
		}
	}
	
	/**
	 * Only null or "" count as empty; a string of spaces does not.
	 */
	public boolean isEmpty(String value){
		return value==null||value.equals("");
	}
	
	@Override
	public void onClick(View v) {
		 switch(v.getId()){
		 case R.id.titleLeftImageview:
			     finish();
			     break;
		 case R.id.userinfo_layout:
				 if(UserSession.isLoggedIn(this)) {
					Intent userInfoIntent = new Intent(this,UpDataUerInfoActivity.class);
					startActivity(userInfoIntent);
				  } else{
					  Toast.makeText(this,"您还没有登录", Toast.LENGTH_LONG).show();
				  }
				 break;
		 // Handled the same way as userinfo_layout: the profile editor when logged in, otherwise a
		 // toast.
		 case R.id.updata_info:
				 if(UserSession.isLoggedIn(this)) {
					Intent userInfoIntent = new Intent(this,UpDataUerInfoActivity.class);
					startActivity(userInfoIntent);
				  } else{
					  Toast.makeText(this,"您还没有登录", Toast.LENGTH_LONG).show();
				  }
				 break;
		 case R.id.updata_password_layout: 
			 if(UserSession.isLoggedIn(this)) {
				 // The layout is inflated again on each click, so the fields start empty; the
				 // submit listener receives the three password fields directly.
				 View view = LayoutInflater.from(this).inflate(R.layout.updata_password, null);
				 final EditText originalPwd =(EditText) view.findViewById(R.id.oritation_password);
				 ImageButton closeButton  =(ImageButton) view.findViewById(R.id.close_button);
				 closeButton.setOnClickListener(new DismissDialogListener(this));
				 final EditText newPwd =(EditText) view.findViewById(R.id.new_password1);
				 final EditText confirmPwd = (EditText) view.findViewById(R.id.new_password2);
				 final Button submitBtn = (Button)view.findViewById(R.id.updata_password_btn);
				 Button cancelBtn = (Button)view.findViewById(R.id.cancle_btn);
				 passwordDialog = new BlueDialog(this, R.style.blue_dialog);
				 passwordDialog.setContentView(view);
				 passwordDialog.show();
				 submitBtn.setOnClickListener(new PasswordChangeListener(this,originalPwd,newPwd,confirmPwd));
				 cancelBtn.setOnClickListener(new DismissDialogListener(this));
			  }
			  else{
				  Toast.makeText(this,"您还没有登录", Toast.LENGTH_LONG).show();
				 }
             break;
		 // Unlike the other entries, this one opens the login screen instead of showing a toast
		 // when the user is not logged in.
		 case R.id.titleRightButton:
			 if(UserSession.isLoggedIn(this)) startActivity(new Intent(this,UpDataUerInfoActivity.class));
			 else startActivity(new Intent(this,ActivityLogin.class));
			 break;
			 
		 // Asks for confirmation first; only the neutral button starts CallPhoneListener, and "否"
		 // closes the dialog through EmptyDialogListener.
		 case R.id.autodial_layout:
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setIcon(R.drawable.ic_launcher);
			 builder.setTitle("拨打健康顾问预约挂号");
			 builder.setNeutralButton("确定拨打", new CallPhoneListener(this));
			 builder.setNegativeButton("否", new EmptyDialogListener(this));
			 builder.create().show();
			 break;
		 case R.id.receive_sms_layout:
			 if(UserSession.isLoggedIn(this)){
				 Toast.makeText(PersonalManagerActivity.this, "功能暂未开放", Toast.LENGTH_LONG).show();
			 }else{
				 Toast.makeText(PersonalManagerActivity.this, "您还没有登录", Toast.LENGTH_LONG).show();
			 }
			 break;
		 case R.id.myQuestion_num_layout:
			 // Both question entries open the same activity; the string under "key" inside the
			 // "bundle" extra picks the list: "myQuestionNum" here, "DoctorReplye" below.
			 Intent myIntent = new Intent(this,AllMyQuestionOrDoctorReplayActivity.class);
			 Bundle myBundle = new Bundle();
			 myBundle.putString("key", "myQuestionNum");
			 myIntent.putExtra("bundle", myBundle);
			 startActivity(myIntent);
			 break;
		 case R.id.doctor_answer_num_layout:
			 Intent doctorIntent = new Intent(this,AllMyQuestionOrDoctorReplayActivity.class);
			 Bundle doctorBundle = new Bundle();
			 doctorBundle.putString("key", "DoctorReplye");
			 doctorIntent.putExtra("bundle", doctorBundle);
			 startActivity(doctorIntent);
			 break;
		}		
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("PersonalManagerActivity 销毁了。");
	}
	
	 
	/**
	 * Back finishes this screen directly and consumes the event; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is refreshed and no count thread starts while the user is logged out.
		if(UserSession.isLoggedIn(this)){
		   userNameText.setText("用户：" + UserSession.getUserName(this));
		   fullNameText.setText("昵称：" + UserSession.getString(this, "mUserFullName"));
		   String sexString = UserSession.getString(this, "mUserSex");
		   // Only "FEMALE" shows 女; any other value, including null, shows 男.
		   userSexText.setText("性别："+("FEMALE".equals(sexString)?"女":"男"));
		   userEmailText.setText("邮箱："+UserSession.getString(this, "mUserEmail"));
		   userTelText.setText("电话："+UserSession.getString(this, "mUserTel"));
		   userId = UserSession.getUserId(this);
		   // Both count threads start on every resume, so repeated resumes issue repeated
		   // requests.
		   new Thread(new MyQuestionCountTask(this)).start();
		   new Thread(new DoctorQuestionCountTask(this)).start();
		}
	}
	
}
