/*
 * Relays two custom broadcast actions to the Handler given at construction. The first becomes
 * empty message 1008. The second becomes message 2002 carrying the serialized AnswerVO extra as
 * its obj.
 */
package com.cytetra.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cytetra.model.AnswerVO;

public class SMSreceiver extends BroadcastReceiver {
	private String tag;
	private Handler handler;
	
	public SMSreceiver(String tag,Handler handler) {
		super();
		this.tag = tag;
		this.handler=handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("SMSreceiver  接到了通知");
		if ("SHOW_IN_MYSUBQUESIONACTIVITY".equals(action)){
			handler.sendEmptyMessage(1008);
		}else if("SHOW_ANSWERING_IN_MYSUBQUESIONACTIVITY".equals(action)){
			AnswerVO answer=(AnswerVO)intent.getSerializableExtra("answer");
			// An answer broadcast without the "answer" extra sends no message at all.
			if(answer!=null){
				Message m=handler.obtainMessage();
	    		m.what=2002;
	    		m.obj=answer;
	    		handler.sendMessage(m);
			}
		}
	}
}
