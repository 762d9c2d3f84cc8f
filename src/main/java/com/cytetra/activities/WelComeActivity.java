package com.cytetra.activities;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.FileStorage;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserService;
import com.cytetra.util.UserSession;

import java.io.File;

public class WelComeActivity extends ApplicationActivity {

	LinearLayout welcomeLayout;

	private int screenWidth;
	private int screenHeight;
	String backgroundUrl = "mobile/loadBackPhoto.action";
	Handler handler = new WelcomeHandler(this);

	private void initScreenSize() {
		int widthPixels = UserSession.getInt(this,
				"screen_width");
		if (widthPixels == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			UserSession.putInt(this,
					"screen_width", screenWidth);
			UserSession.putInt(this,
					"screen_height", screenHeight);
			UserSession.putFloat(this,
					"screen_density", dm.density);
		} else {
			screenWidth = widthPixels;
			screenHeight = UserSession.getInt(this,
					"screen_height");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.welcome);
		initScreenSize();
		welcomeLayout = (LinearLayout) findViewById(R.id.welcome_layout);
		String backgroundPic = UserSession.getString(
				this, "background_pic_name");
		if (TextUtils.isEmpty(backgroundPic)) {
			welcomeLayout.setBackgroundResource(R.drawable.bg_pic);
		} else {
			String picPath = Environment.getExternalStorageDirectory()
					+ File.separator + "healthcare"
					+ File.separator + "photo" + File.separator
					+ backgroundPic;
			File pictureFile = new File(picPath);
			boolean existPicture = pictureFile.exists();
			if (existPicture) {
				System.out.println("背景图片已经在缓存中了...");
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = pictureFile;
				handler.sendMessage(msg);
			} else {
				welcomeLayout.setBackgroundResource(R.drawable.bg_pic);
			}
		}
		boolean firstRun = UserSession.isFirstRun(this);
		boolean networkAvailable = HttpUtil.isNetworkAvailable(this);
		// 如果为false的话，表示 网络不存在。
		if (networkAvailable == false) {
			if (firstRun) {
				UserSession.setFirstRun(
						this, true);
			}
			welcomeLayout.setBackgroundResource(R.drawable.bg_pic);
			WelcomeStartRunnable startRunnable = new WelcomeStartRunnable(this);
			new Thread(startRunnable).start();
		} else {
			boolean isSDCardMounted = FileStorage.isSdCardMounted();
			if (isSDCardMounted) {
				DownloadBackgroundPicTask backgroundPicTask = new DownloadBackgroundPicTask(
						this);
				new Thread(backgroundPicTask).start();
			} else {
				welcomeLayout.setBackgroundResource(R.drawable.bg_pic);
			}
			if (firstRun) {
				UserSession.setFirstRun(this, true);
				String userId = UserSession
						.getUserId(this);
				if (!StringUtils.isEmpty(userId)) {
					UserService userService = new UserService(this, userId);
					userService.syncMediNotice();
				}
			}
			WelcomeSplashDelayTask delayTask = new WelcomeSplashDelayTask(this);
			new Thread(delayTask).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
