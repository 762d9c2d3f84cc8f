/*
 * Booking form for a hospital appointment, with fields for hospital, department, doctor, date,
 * time, contact person and phone. A submit click runs validateInput, which checks the fields in a
 * fixed order, stops at the first empty one with a toast, and caches the trimmed values in
 * package-private fields. Once every checked field has text, the click shows a cancelable progress
 * dialog and starts SubmitAppointmentThread with this activity. The handler, the submit thread and
 * the date/time focus listeners all receive this activity, and these package-private fields are
 * reachable by them. onResume fills userId before any click can occur.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.Calendar;

public class ActivityAppointment extends ApplicationActivity implements View.OnClickListener {
	private TextView titleView;
	private EditText hospitalInput,categoryInput,doctorInput;
	/**
	 * Package-private, so the date focus listener built with this activity can reach it.
	 */
	EditText dateInput;
	EditText timeInput;
	private EditText telInput,personInput;
	private ImageView leftImage;
	private Button submitButton,cancelButton;
	String hospital,category,doctor,date,tel,person;
	ProgressDialog submitDialog;
	String userId;
	/**
	 * Package-private holders for a chosen time; nothing in this class writes them.
	 */
	int hour,minute;
	/**
	 * Created once, when the activity is constructed, so it holds that moment's date and time
	 * until something changes it.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Relative action path, not a full URL.
	 */
	String submitUrl = "mobile/submitHosr.action";
	/**
	 * Built during construction with a reference to this activity, before onCreate runs.
	 */
	Handler handler = new AppointmentHandler(this);
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText("我要挂号");
		hospitalInput = (EditText) findViewById(R.id.appointment_hospital);
		categoryInput = (EditText) findViewById(R.id.appointment_catagroy);
		doctorInput = (EditText) findViewById(R.id.appointment_doctor);
		dateInput = (EditText) findViewById(R.id.appointment_date);
		timeInput = (EditText) findViewById(R.id.appointment_time);
		telInput = (EditText) findViewById(R.id.appointment_tel);
		personInput = (EditText) findViewById(R.id.appointment_person);
		leftImage = (ImageView) findViewById(R.id.titleLeftImageview);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit_appointment);
		submitButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		cancelButton.setOnClickListener(this);
		// Created in code and not added to any layout here.
		datePicker = new DatePicker(this);
		
		// Each listener gets the activity, so it can write into dateInput and timeInput.
		dateInput.setOnFocusChangeListener(new DatePickerFocusListener(this));
		timeInput.setOnFocusChangeListener(new TimePickerFocusListener(this));
	}
	
	DatePicker datePicker;
	
	private boolean validateInput(){
		// Each value is stored before it is checked, so after a failure the later fields keep
		// whatever earlier calls stored.
		hospital = hospitalInput.getText().toString().trim();
		 boolean result = false;
		// Example: hospital "A", department empty. The department toast appears, doctor is never
		// read, and the method returns false.
		if(StringUtils.isEmpty(hospital)){
			Toast.makeText(this, "请输入预约的医院", Toast.LENGTH_SHORT).show();
		}else{
			category = categoryInput.getText().toString().trim();
			if(StringUtils.isEmpty(category)){
				Toast.makeText(this, "请输入预约的科室", Toast.LENGTH_SHORT).show();
			}else{
				doctor = doctorInput.getText().toString().trim();
				if(StringUtils.isEmpty(doctor)){
					Toast.makeText(this, "请输入预约的医生", Toast.LENGTH_SHORT).show();
				}else{
					date = dateInput.getText().toString().trim();
					if(StringUtils.isEmpty(date)){
						Toast.makeText(this, "请选择预约的日期", Toast.LENGTH_SHORT).show();
					}else{
						person = personInput.getText().toString().trim();
						if(StringUtils.isEmpty(person)){
							Toast.makeText(this, "请输入联系人名称", Toast.LENGTH_SHORT).show();
						}else{
							tel = telInput.getText().toString().trim();
							if(StringUtils.isEmpty(tel)){
								// Phone is checked after the contact person, so with both empty
								// only the person toast is shown.
								Toast.makeText(this, "请选择您的联系方式", Toast.LENGTH_SHORT).show();
							}else{
								// The time field is never read here, so an empty time still gives
								// true.
								result = true;
							}
						}
					}
				}
			}
		}
		return result;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.submit_appointment:
			if(validateInput()){
				// Indeterminate and cancelable, so back can close the dialog while the started
				// thread keeps running.
				submitDialog = ProgressDialog.show(this, "预约","预约信息提交中...", true, true);
				new SubmitAppointmentThread(this).start();
			}			
			break;
		case R.id.titleLeftImageview:
			finish();
			break;
		case R.id.cancle_btn:
			finish();
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// requestWindowFeature must come before setContentView, otherwise Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题 
		setContentView(R.layout.appointment);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ActivityAppointment 销毁了。");
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back closes the screen and returns true, so the default back handling does not also
		 // run.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
 	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断身份
		if (UserSession.isLoggedIn(this))
			userId = UserSession.getUserId(this);
		else
			userId = UserSession.getGuestUserId(this);
		
	}

}
