/*
 * Login screen. It prefills the stored user name, then checks that the name and password are
 * non-empty and that a network is available. It then shows a progress dialog and runs
 * LoginRunnable on a new thread, with LoginHandler built around this activity. The register button
 * opens RegisterActivity for a result. Any returned intent that carries a name and password fills
 * the fields and starts the same login without a button press. The package-private userName and
 * password fields hold the credentials for each login attempt. The "onlyFinish" extra is read into
 * finishOnly.
 */
package com.cytetra.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.util.UserSession;
import com.umeng.analytics.MobclickAgent;

public class ActivityLogin extends Activity implements View.OnClickListener {
	
	private Button loginButton,registerButton;
	private EditText nameInput,passwordInput;
	/**
	 * Package-private, so helpers built with this activity can read the remember-me choice.
	 */
	CheckBox rememberCheck;
	ProgressDialog progressDialog;
	/**
	 * Overwritten just before each login thread is started, whether by a click or by a register
	 * result.
	 */
	String userName,password;
	private TextView titleView;
	private InputMethodManager inputManager; 
	String loginUrl = "mobile/mobileUserLogin.action";
	/**
	 * False unless the starting intent sets "onlyFinish".
	 */
	boolean finishOnly = false;
	
	Handler handler = new LoginHandler(this);

	public void initViews() {
		Intent intent  = this.getIntent();
		finishOnly = intent.getBooleanExtra("onlyFinish", false);
		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText("用户登录");
		loginButton = (Button) findViewById(R.id.login_comfirm_button);
		registerButton = (Button) findViewById(R.id.register_bt);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.login_input_name);
		passwordInput = (EditText) findViewById(R.id.login_input_password);
		rememberCheck = (CheckBox) findViewById(R.id.remember_user);
		userName = UserSession.getUserName(this);
		// Prefill happens only for a non-null, non-empty stored name; otherwise the field keeps
		// its layout default.
		if(userName != null && !userName.equals("")){
			nameInput.setText(userName);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither requestCode nor resultCode is checked, so any result intent with data is handled
		// here.
		if(data!=null){
			String name = data.getStringExtra("name");
			String pwd = data.getStringExtra("password");
			nameInput.setText(name);
			passwordInput.setText(pwd);
			// Both fields are filled before this check, so a result missing either value still
			// shows what it had but does not log in.
			if(com.cytetra.util.StringUtils.isEmpty(name)
					|| com.cytetra.util.StringUtils.isEmpty(pwd)){
				return;
			}
			userName = name;
			password =  pwd;
			// A new dialog is made for each attempt instead of reusing the field's previous one.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("登录中，请稍后.....");
			progressDialog.show();
			new Thread(new LoginRunnable(this,this)).start();
		}
		
	}
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.login_comfirm_button:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			// Only the emptiness checks trim, so " bob " passes and is kept with its spaces.
			userName = nameInput.getText().toString();
			password = passwordInput.getText().toString();
			if (userName==null || userName.trim().equals("")) {
				Toast.makeText(this, "输入的用户名为空！", Toast.LENGTH_SHORT).show();
			} else if (password==null || password.trim().equals("")) {
				Toast.makeText(this, "输入的密码为空！", Toast.LENGTH_SHORT).show();
			} else {
				// The network is checked after the input, so empty input is reported even when
				// offline.
				if (!com.cytetra.download.HttpUtil.isNetworkAvailable(this)) {
					Toast.makeText(this, "无可用网络！", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("登录中，请稍后.....");
					progressDialog.show();
					new Thread(new LoginRunnable(this, this)).start();
				}
			}
			break;
		case R.id.register_bt:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			if (!com.cytetra.download.HttpUtil.isNetworkAvailable(this)) {
				Toast.makeText(this, "无可用网络！", Toast.LENGTH_SHORT).show();
			} else {
				// Request code 101 identifies the registration screen, though onActivityResult
				// ignores it.
				startActivityForResult(new Intent(this,RegisterActivity.class), 101);
			}
			break;
		case R.id.titleLeftImageview:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Must be set before any click, since every onClick branch calls it.
		inputManager =  (InputMethodManager) this.getSystemService( Context.INPUT_METHOD_SERVICE ); 
		initViews();
		MobclickAgent.c(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("LoginActivity 关闭了！");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// An analytics failure on pause is printed instead of stopping the pause.
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back finishes at once and consumes the key.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	} 
	
}
