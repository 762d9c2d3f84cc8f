/*
 * Reads the record and question ids from the intent in onCreate. On OK it hides the keyboard,
 * rejects an empty number with a toast, shows the progress bar and starts ChangeTelephoneRunnable
 * on a new thread; ChangeTelephoneHandler is built with this activity. Cancel and back both clear
 * FamousDoctorsActivity.shouldReload before closing.
 */
package com.cytetra.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 *  输入并修改预约号码
 *
 * Dialog-style screen that sends a new appointment phone number for the record and question
 * passed in the intent.
 */
public class ChangeTelephoneActivity 
extends ApplicationActivity
implements View.OnClickListener{

	EditText telInput;
	ProgressBar progressBar;
	private Button okButton,cancelButton;
	String activityRecordId,questionId;
	private InputMethodManager inputManager; 
	String updateUrl = "mobile/updateActivePhone.action";
	Handler handler = new ChangeTelephoneHandler(this);
	
	private void initViews(){
		telInput = (EditText) findViewById(R.id.change_tel_editext); 
		progressBar = (ProgressBar) findViewById(R.id.change_tel_progress);
		okButton = (Button) findViewById(R.id.button_ok);
		cancelButton = (Button) findViewById(R.id.button_cancel); 
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		inputManager =  (InputMethodManager) this.getSystemService( Context.INPUT_METHOD_SERVICE ); 
	}
	
	
	private void finishAndReset() {
		// Every path that closes the screen without submitting clears this static flag.
		FamousDoctorsActivity.shouldReload = false;
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is cleared after the default back handling has already begun to close the
		// screen.
		finishAndReset();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// TextUtils.isEmpty tests only for length zero, so a number made of spaces is
			// accepted.
			if(!TextUtils.isEmpty(telInput.getText().toString())){
				progressBar.setVisibility(View.VISIBLE);
				// The progress bar stays visible until something else hides it.
				new Thread(new ChangeTelephoneRunnable(this)).start();
			}else{
					Toast.makeText(ChangeTelephoneActivity.this, "新预约号码没有填写", Toast.LENGTH_SHORT).show();
			 }
			break;
		case R.id.button_cancel:
			finishAndReset();
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_tele_dialog_layout);
		initViews();
		Intent  intent= this.getIntent();
		// getStringExtra returns null when the extra is absent.
		activityRecordId = intent.getStringExtra("activityRecordId");
		questionId = intent.getStringExtra("questionId");
	}
	
}
