/*
 * Each start arms a wake-up alarm that broadcasts one action string every 30 seconds. While the
 * service lives, it listens for that same action through a receiver it registers itself. Binding
 * is not supported, so clients start it with the intent from createIntent.
 */
package org.elderen.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.cytetra.broadcast.MediNoticeReceiver;

import java.util.Date;

/**
 * Schedules a repeating alarm broadcast every 30 seconds and registers a
 * MediNoticeReceiver to handle it while the service lives.
 */
public class MediNoticeService extends Service {

	private static final String logTag = LogTagUtil.getTag(MediNoticeService.class);
	private MediNoticeReceiver receiver;

	public MediNoticeService() {
		
		
	}

	public static Intent createIntent() {
		return new Intent("org.elderen.client.MediNoticeService");
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	
	@Override
	public void onCreate() {
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);  
        Intent intent = new Intent(  
                "android.alarm.demo.action");
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 and this
        // action, so each onCreate gives the alarm a new one.
        PendingIntent pi = PendingIntent.getBroadcast(  
                this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);  
        // The alarm follows wall-clock time and wakes a sleeping device; the first run is now,
        // then every 30 * 1000 = 30000 ms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, new Date().getTime(), 30 * 1000,  
                pi);
        System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
        receiver=new MediNoticeReceiver();
        IntentFilter filter=new IntentFilter();
        // This must match the alarm's action above, or the receiver never sees the alarm
        // broadcasts.
        filter.addAction("android.alarm.demo.action");
        filter.setPriority(1000);
        
        this.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		// This undoes the registerReceiver call in onCreate, so the receiver does not outlive the
		// service.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
