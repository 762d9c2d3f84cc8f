/*
 * A registration screen. onCreate inflates the layout, caches the input method manager and the
 * screen width, and wires the clickable views to this activity's onClick. On submit it hides the
 * keyboard and runs validateInput, which copies the form text into the name, mail, tel, vipNumber,
 * recommendNum and password fields. Only when every check passes does it show a progress dialog
 * and start a RegisterRunnable on a new thread with this activity. Tapping the notice text opens a
 * centred popup sized from screenWidth, and the back image and cancel button both finish the
 * screen.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.util.UserSession;

public class RegisterActivity extends ApplicationActivity implements
        OnClickListener{
    private ImageView backImage;
    private Button submitButton;
    private Button cancelButton;
    private TextView titleView;
    private InputMethodManager imm;
    private EditText nameInput;
    private EditText mailInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText telInput;
    private EditText vipNumberInput;
    private EditText recommendInput;
    String name;
    String mail;
    String password;
    String tel;
    String vipNumber;
    String recommendNum;
    String registerUrl = "mobile/mobileUserRegister.action";
    ProgressDialog progressDialog;
    CheckBox readMeCheck;
    PopupWindow popupWindow;
    private LinearLayout tipLayout;
    private TextView readMeText;
    private int screenWidth;
    Handler handler = new RegisterResultHandler(this);
    /*
     * 获取屏幕宽度，首次运行时保存屏幕尺寸
     */
    private void initScreenWidth() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int width = UserSession.getInt(this, "screen_width");
        // A stored width of 0 is treated as "not yet saved": width, height and density are then
        // measured once and stored, so later runs take the cached value instead, e.g. a saved 720
        // sets screenWidth to 720 without measuring.
        if (width == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            float screenDensity = dm.density;
            UserSession.putInt(this, "screen_width", screenWidth);
            UserSession.putInt(this, "screen_height", screenHeight);
            UserSession.putFloat(this, "screen_density", screenDensity);
        } else {
            screenWidth = width;
        }
    }
    
    /*
     * 读取并校验注册信息，校验失败时提示原因
     */
    private boolean validateInput () {
        boolean result = false;
        name = nameInput.getText().toString();
        mail = mailInput.getText().toString();
        tel = telInput.getText().toString();
        vipNumber = vipNumberInput.getText().toString();
        recommendNum=recommendInput.getText().toString();
        password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // Checks run in this order and stop at the first failure, so at most one toast shows per
        // submit; the account name needs at least 6 characters, e.g. a 5-character name fails
        // here.
        if(name == null || name.equals("") || name.length() < 6){
        	Toast.makeText(this, "\u8f93\u5165\u7684\u8d26\u53f7\u4e3a\u7a7a\u6216\u957f\u5ea6\u5c11\u4e8e6", Toast.LENGTH_SHORT).show();
        	return result;
        }else if(password == null || "".equals(password)){
        	Toast.makeText(this, "\u7b2c\u4e00\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
        	return result;
        }else if(password.length() < 6){
        	Toast.makeText(this, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u80fd\u5c11\u4e8e\u516d\u4f4d", Toast.LENGTH_SHORT).show();
        	return result;
        }else if(confirmPassword == null || confirmPassword.equals("")){
        	Toast.makeText(this, "\u7b2c\u4e8c\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
        	return result;
        }else if(!password.equals(confirmPassword)){
        	Toast.makeText(this, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
        	return result;
        }else {
        	// Mail, tel, VIP number and recommend number are read into their fields above but not
        	// checked, so they may be empty when the request starts.
        	return true;
        }
    }
    
    
    /**
     * Must run after setContentView, because findViewById searches the inflated layout. This
     * activity becomes the click listener for the back image, tip layout, notice text, submit and
     * cancel buttons.
     */
    public void initViews() {
        titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText("\u7528\u6237\u6ce8\u518c"); 
        backImage = (ImageView) findViewById(R.id.titleLeftImageview);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.register_name);
        mailInput = (EditText) findViewById(R.id.register_mail);
        passwordInput = (EditText) findViewById(R.id.register_first_password_hint);
        confirmPasswordInput = (EditText) findViewById(R.id.register_second_password_text);
        telInput = (EditText) findViewById(R.id.register_tel);
        vipNumberInput = (EditText) findViewById(R.id.vip_number);
        submitButton = (Button) findViewById(R.id.register_sub);
        cancelButton = (Button) findViewById(R.id.register_cancer);
        tipLayout=(LinearLayout)findViewById(R.id.tishi_layout);
        tipLayout.setOnClickListener(this);
        readMeCheck=(CheckBox)findViewById(R.id.read_me);
        readMeText=(TextView)findViewById(R.id.read_me_content);
        readMeText.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        recommendInput=(EditText)findViewById(R.id.register_recommened_num);
    }
    
    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id with no case here does nothing.
        switch(v.getId()){
            case R.id.titleLeftImageview:
                // imm is assigned in onCreate before initViews registers any listener, so it is
                // set by the time a click arrives.
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.register_sub:
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Nothing is sent unless validation passes; validateInput has already shown the
                // reason when it returns false.
                if(validateInput()){
                    progressDialog=ProgressDialog.show(this, "\u6ce8\u518c", "\u6ce8\u518c\u4e2d\uff0c\u8bf7\u7a0d\u540e.....");
                    progressDialog.show();
                    // The registration work runs off the UI thread, and this activity is given to
                    // the runnable for both constructor arguments.
                    new Thread(new RegisterRunnable(RegisterActivity.this,this)).start();
                }
                break;
            case R.id.register_cancer:
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.read_me_content:
            	// 弹出注册须知
            	ScrollView scrollView = new ScrollView(this);
				// The notice popup is built in code: a scroll view holding a vertical layout with
				// the notice text above a centred confirm button.
				scrollView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				
            	LinearLayout parentLayout = new LinearLayout(this);
            	parentLayout.setOrientation(LinearLayout.VERTICAL);
				parentLayout.setPadding(5, 5, 5, 5);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				parentLayout.setLayoutParams(params);
				 TextView textView=new TextView(this);
				 textView.setTextSize(16);
				 textView.setTextColor(0xff666666);
				 StringBuffer strbuf=new StringBuffer();
            	 strbuf.append("\n1\u3001\u667a\u6167\u5065\u5eb7\u793c\u5305\uff08\u4e2a\u4eba\u7248\uff09\u96501\u4eba\u5c0a\u4eab\uff0c\u82e5\u9700\u4fee\u6539\u4f7f\u7528\u4eba\uff0c\u8bf7\u62e8\u6253\u670d\u52a1\u70ed\u7ebf160-2\u4fee\u6539\uff0c\u4e3a\u4fdd\u6301\u670d\u52a1\u7684\u5ef6\u7eed\u6027\uff0c\u6bcf\u4e2a\u81ea\u7136\u6708\u4ec5\u9650\u4fee\u65391\u6b21\uff0c\u65b0\u4f7f\u7528\u4eba\u7684\u7ba1\u7406\u670d\u52a1\u4e8e\u6b21\u67081\u65e5\u751f\u6548\uff0c\u539f\u4f7f\u7528\u4eba\u7684\u5065\u5eb7\u7ba1\u7406\u8d44\u6599\u53ef\u6309\u7528\u6237\u8981\u6c42\u4fdd\u7559\u6216\u6e05\u9664\u3002");
				strbuf.append("\n2\u3001\u667a\u6167\u5065\u5eb7\u793c\u5305\uff08\u4e2a\u4eba\u7248\uff09\u6fc0\u6d3b\u540e\uff0c2\u4e2a\u5de5\u4f5c\u65e5\u5185\u5f00\u901a\u7ffc\u5065\u5eb7\u9884\u7ea6\u6302\u53f7\u8d26\u53f7\uff0c\u5f00\u901a\u540e\u5ba2\u6237\u7aef\u5c06\u6536\u5230\u6e29\u99a8\u63d0\u9192\u3002");
				strbuf.append("\n3\u3001\u667a\u6167\u5065\u5eb7\u793c\u5305\uff08\u4e2a\u4eba\u7248\uff09\u6fc0\u6d3b\u540e1\u5e74\u5185\u6709\u6548\uff0c\u670d\u52a1\u5230\u671f\u524d\uff0c\u53ef\u62e8\u6253\u670d\u52a1\u70ed\u7ebf160-2\u7f34\u8d39\u7eed\u7ea6\u3002");
				strbuf.append("\n4\u3001VIP\u6ce8\u518c\u7801\u53ea\u80fd\u4f7f\u7528\u4e00\u6b21\uff0c\u91cd\u590d\u4f7f\u7528\u65e0\u6548\u3002");
				strbuf.append("\n5\u3001\u672c\u8f6f\u4ef6\u5728\u4f7f\u7528\u4e2d\u4f1a\u4ea7\u751f\u4e00\u5b9a\u7684\u6d41\u91cf\uff0c\u6d41\u91cf\u8d39\u7531\u4e2d\u56fd\u7535\u4fe1\u6309\u6807\u51c6\u8d44\u8d39\u6536\u53d6\u3002");
				textView.setText(strbuf.toString());
				parentLayout.addView(textView);
				
				Button isReadButton = new Button(this);
				LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				buttonParams.gravity=Gravity.CENTER;
				isReadButton.setLayoutParams(buttonParams);
				isReadButton.setText("\u5df2\u9605\u8bfb");
				isReadButton.setTextSize(16);
				isReadButton.setTextColor(0xff666666);
				isReadButton .setBackgroundResource(R.drawable.blue_button_selector);
				// The confirm button's click handling is in RegisterDialogListener, built with
				// this activity.
				isReadButton.setOnClickListener(new RegisterDialogListener(this));
				parentLayout.addView(isReadButton);  
				
				scrollView.addView(parentLayout);				
                // Width is 95% of the cached screen width, truncated to int, e.g. 720 gives 684;
                // the height wraps the content.
                popupWindow=new PopupWindow(scrollView,(int)(screenWidth*0.95),ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focus lets the popup take key events while shown; the background drawable is set
                // before showAtLocation so it applies to the displayed window.
                popupWindow.setFocusable(true); 
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white_corner_bg));
                popupWindow.update();
                // Shown centred in the window that holds the tapped view, with no offset.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);  
            	break;                       
        }
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register);
        // The input method manager and screen width are set before initViews, so both exist before
        // any listener can fire.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initScreenWidth();
        initViews();
    }
}
