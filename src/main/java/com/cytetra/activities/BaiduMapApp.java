/*
 * Application subclass that sets CrashHandler as the default handler for uncaught exceptions in
 * every thread and keeps the running instance in a static field.
 */
package com.cytetra.activities;

import android.app.Application;

import com.cytetra.crashlog.CrashHandler;

public class BaiduMapApp extends Application {
	
	public String apiKey = "YOUR_BAIDU_MAP_KEY";
	boolean debugMode = true;
	static BaiduMapApp instance = null;
	
	private CrashHandler crashHandler;
	
	@Override
	public void onCreate() {
		crashHandler = new CrashHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		instance = this;
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}	
}
