/*
 * Shows the results of loading the question list on AllMyQuestionOrDoctorReplayActivity. Each case
 * dismisses the progress dialog if present, without clearing the field. Codes 2, 4, 404, 1005 and
 * 1007 only show a toast; 5 and 1006 also manage the load-more footer, and 1006 creates the
 * adapter on first use.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MyQuestionHandler extends Handler {
	
	final AllMyQuestionOrDoctorReplayActivity activity;

	MyQuestionHandler( AllMyQuestionOrDoctorReplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}
			Toast.makeText( activity, "没有获取到数据",
					Toast.LENGTH_SHORT).show();

			break;
		case 4:
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}
			Toast.makeText( activity, "JSon解析出错了",
					Toast.LENGTH_SHORT).show();

			break;
		case 404:
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}
			Toast.makeText( activity, "获取数据出现异常",
					Toast.LENGTH_SHORT).show();

			break;
		case 1005:
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}
			Toast.makeText( activity, "无可用网络！",
					Toast.LENGTH_SHORT).show();

			break;	
		case 5:// 无数据
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}
			Toast.makeText( activity, "无数据",
					Toast.LENGTH_SHORT).show();
			// The footer is dropped only when questions are already listed.
			if( activity.questions != null && activity.questions .size()>0 ){
				  activity.questionList .removeFooterView( activity.footerView);
			}
			break;
		case 1006://加载完成
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}		
			if ( activity.adapter == null) {
				 // The footer is added before setAdapter because ListView on older Android
				 // releases refuses addFooterView once an adapter is set; later 1006 messages skip
				 // this block and never add it again.
				 activity.adapter = new QuestionAdapter2( activity, activity);
				 activity.questionList.addFooterView( activity.footerView);
				 activity.questionList .setAdapter( activity.adapter);
			}
			 activity.adapter .notifyDataSetChanged();
			if( activity.hasMore == false){ 				//已经没有更多数据了
				 activity.questionList .removeFooterView( activity.footerView);
			}
			break;
		case 1007://用户无咨询数据
			if( activity.progressDialog != null){
				 activity.progressDialog .dismiss();
			}
			Toast.makeText( activity, "你没有咨询！",Toast.LENGTH_SHORT).show();
			
			break;
		default:
			break;
		}
	}

}
