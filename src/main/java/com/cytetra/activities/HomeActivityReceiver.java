/*
 * Turns five broadcast actions into messages on the ActivityHome handler, or for a new upload puts
 * the question straight onto the front of its lists. ActivityHome registers it in onResume and
 * unregisters it in onDestroy.
 */
package com.cytetra.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cytetra.model.AnswerVO;
import com.cytetra.model.MessageStatus;
import com.cytetra.model.QuestionVO;

public class HomeActivityReceiver extends BroadcastReceiver{
	final ActivityHome activity;

	public HomeActivityReceiver(ActivityHome activityHome)
	{
		super();
		activity = activityHome;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)// 接受消息
	{
		String intentAction = intent.getAction();
		// The question or answer id travels as the message object.
		if ("SHOW_IN_HOMEACTIVITY".equals(intentAction)) {
			QuestionVO question = (QuestionVO) intent.getSerializableExtra("question");
			if(question != null){
				Message message = activity.handler.obtainMessage();
				message.what = 1002;
				message.obj = question.getQuestionId();
				activity.handler.sendMessage(message);
			}
			
			
		}else if ("SHOW_IN_HOMEACTIVITY_UPDATA_LISTVIEW".equals(intentAction)) {
			// onReceive runs on the main thread for a receiver registered this way, so the lists
			// can be changed directly; this only happens while the user's tab is showing, followed
			// by message 6.
			if(activity.currentTab == activity.myQuestionTabText){//如果此时我的问题页签被选中
			
				QuestionVO uploadQuestion = (QuestionVO) intent.getSerializableExtra("uploadQuestion");
				if(uploadQuestion != null){				
					activity.myQuestions.add(0,uploadQuestion);
					activity.messageStatuses.add(0, new MessageStatus(false, 0));
					activity.handler.sendEmptyMessage(6);//更新ListView
				}
			}
		}else if("UPDATE_NEWQUESTION_TAB_HOMEACTIVITY".equals(intentAction)){
			 System.out.println("ActivityHome收到了咨询动态有新内容的通知了");
			// Sends 333 or 334 depending on which tab is showing.
			if(activity.currentTab == activity.myQuestionTabText){
				activity.handler.sendEmptyMessage(333);
			}else{
				activity.handler.sendEmptyMessage(334);
			}
		}else if ("SHOW_ANSWERING_IN_HOMEACTIVITY".equals(intentAction)){
			AnswerVO answer = (AnswerVO) intent.getSerializableExtra("answer");
			if(answer != null){
				
				Message message = activity.handler.obtainMessage();// 获取一个现成的消息
				message.what = 10021;
				message.obj = answer.getQuestionId();								
				activity.handler.sendMessage(message);
			}
		}else if("CANCEL_ANSWERING_IN_HOMEACTIVITY".equals(intentAction)){
			activity.handler.sendEmptyMessage(10022);
		}
	}		
}
