/*
 * Every broadcast is routed by its action string to one of five branches; the strings differ, so
 * at most one branch runs. Each branch reads the same five notification extras. The three
 * health-data branches first copy their payloads, field by field, into rows of the infoinstance,
 * bloodpress or weight tables through LocalDatabase.replaceValues. They then ask
 * NotificationHelper to show the notification, usually only when the related health record's
 * isValid is exactly "VALID". Nothing is kept between broadcasts except the database helper field,
 * which each call rebuilds.
 */
package org.elderen.client;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.cytetra.data.LocalDatabase;
import com.cytetra.model.HealthInfoInstanceVO;
import com.cytetra.model.MemberBloodVO;
import com.cytetra.model.MemberWeightVO;
import com.cytetra.util.StringUtils;

import java.util.ArrayList;

/**
 * Receives pushed notification broadcasts, stores any attached health data in
 * the local database and shows the matching notification.
 */
public final class NotificationReceiver extends BroadcastReceiver {

	private static final String logTag = LogTagUtil.getTag(NotificationReceiver.class);

	/**
	 * This is reassigned from the incoming context at the start of every onReceive, so it is only
	 * meaningful during that call.
	 */
	private LocalDatabase dbHelper;
	@Override
	public void onReceive(Context context, Intent intent) {
			dbHelper=new LocalDatabase(context);
		
			String action=intent.getAction();
			// A plain notification: nothing is stored, and all five extras go straight to the
			// helper.
			if ("org.elderen.client.SHOW_NOTIFICATION".equals(action)) {
				String notificationId = intent.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
				String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
				String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
				String notificationUri = intent.getStringExtra("NOTIFICATION_URI");

				NotificationHelper helper = new NotificationHelper(context);
				helper.showNotification(notificationId, notificationApiKey, 
						notificationTitle, notificationMessage, notificationUri);
			}
			// Only the title, the message and the parcelable list under "healthcares" reach the
			// helper here, and nothing is written to the database.
			if("ACTION_HEALTH_CARE".equals(action)){
				String notificationId = intent.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
				String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
				String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
				String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
				
				// The list is a raw ArrayList and is passed on unchecked; it is null when the
				// sender attached no "healthcares" extra.
				ArrayList hcvos=intent.getParcelableArrayListExtra("healthcares");
				
				NotificationHelper helper = new NotificationHelper(context);
				helper.showHealthCareNotification(hcvos, notificationTitle, notificationMessage);
				
			}
			if("ACTION_HEALTH_ASSESSMENT".equals(action)){
				String notificationId = intent.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
				String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
				String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
				String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
				
				ArrayList<HealthInfoInstanceVO> aviList=intent.getParcelableArrayListExtra("healthassessmentvos");
				// Only the first element is stored, so for a list of three records just index 0
				// becomes a row. A null or empty list skips the write.
				if(aviList!=null&&aviList.size()>0){
					//推送保存数据到数据库
					ContentValues cv=new ContentValues();
					cv.put("recordId", aviList.get(0).getHealthId()); 
					cv.put("websiteUserId", aviList.get(0).getWebsiteUserId());
					cv.put("firstType", aviList.get(0).getFirstType());
					cv.put("secondType", aviList.get(0).getSecondType());
					cv.put("content", aviList.get(0).getContent());
					cv.put("title", aviList.get(0).getTitle());
					cv.put("memberId", aviList.get(0).getMemberId());
					// createTime is converted with StringUtils.toDbDate, while topineffectiveDate
					// and the other fields are stored as received.
					cv.put("createDate", StringUtils.toDbDate(aviList.get(0).getCreateTime()));
					cv.put("topineffectiveDate", aviList.get(0).getTopineffectiveDate());
					cv.put("extStr", aviList.get(0).getExtStr());
					cv.put("isValid", aviList.get(0).getIsValid());
					
					dbHelper.replaceValues("infoinstance", cv);
				}
				
				
				// This repeats the null and empty guard so the notification is shown only for a
				// stored record whose isValid equals "VALID". For example, "INVALID" is saved but
				// not announced, and a null isValid compares false.
				if(aviList!=null&&aviList.size()>0&&"VALID".equals(aviList.get(0).getIsValid())){
					NotificationHelper helper = new NotificationHelper(context);
					helper.showNotification(notificationId, notificationApiKey, 
							notificationTitle, notificationMessage, notificationUri);				
				}
				
				
			}
			
			if("ACTION_BLOODMEASURE_DATA".equals(action)){
				String notificationId = intent.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
				String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
				String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
				String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
				
				// mbvo is used without a null check, so a broadcast with this action must carry
				// the "bloodmeasuredata" extra.
				MemberBloodVO mbvo=(MemberBloodVO) intent.getSerializableExtra("bloodmeasuredata");
				
				ContentValues cv=new ContentValues();
				cv.put("recordId", mbvo.getRecordId());
				cv.put("websiteUserId", mbvo.getWebsiteUserId());
				cv.put("memberId", mbvo.getMemberId());
				cv.put("memberName", mbvo.getMemberName());
				cv.put("dataType", mbvo.getDataType());
				cv.put("heartRate", mbvo.getHeartRate());
				cv.put("systolicPressure", mbvo.getSystolicPressure());
				cv.put("diastolicPressure", mbvo.getDiastolicPressure());			
				cv.put("heartBear", mbvo.getHeartBear());
				cv.put("heartMove", mbvo.getHeartMove());
				
				// Unlike infoinstance rows, createDate is stored without toDbDate conversion, and
				// the VO's updateDate goes into the updateTime column.
				cv.put("createDate",mbvo.getCreateDate());
				cv.put("updateTime", mbvo.getUpdateDate());
				dbHelper.replaceValues("bloodpress", cv);
				
				// This extra is optional. When present, it is stored and decides whether to
				// notify. When absent, the notification is always shown after the blood record is
				// saved.
				HealthInfoInstanceVO healthInfoinstancevo=intent.getParcelableExtra("healthinfoinstancevo");  
				if(healthInfoinstancevo!=null){
					ContentValues cv_info=new ContentValues();
					cv_info.put("recordId", healthInfoinstancevo.getHealthId()); 
					cv_info.put("websiteUserId", healthInfoinstancevo.getWebsiteUserId());
					cv_info.put("firstType", healthInfoinstancevo.getFirstType());
					cv_info.put("secondType", healthInfoinstancevo.getSecondType());
					cv_info.put("topineffectiveDate", healthInfoinstancevo.getTopineffectiveDate());
					cv_info.put("extStr", healthInfoinstancevo.getExtStr());
					cv_info.put("content", healthInfoinstancevo.getContent());
					cv_info.put("memberId", healthInfoinstancevo.getMemberId());
					
					cv_info.put("createDate", StringUtils.toDbDate(healthInfoinstancevo.getCreateTime()));
					cv_info.put("title", healthInfoinstancevo.getTitle());
					cv_info.put("isValid", healthInfoinstancevo.getIsValid());
					dbHelper.replaceValues("infoinstance", cv_info);
					
					// A companion record that is not "VALID" is still stored, but no notification
					// is shown.
					if("VALID".equals(healthInfoinstancevo.getIsValid())){
						NotificationHelper helper = new NotificationHelper(context);
						helper.showNotification(notificationId, notificationApiKey, 
								notificationTitle, notificationMessage, notificationUri);		
					}
				}else{
					// With no companion record there is nothing to check, so the measurement alone
					// triggers the notification.
					NotificationHelper helper = new NotificationHelper(context);
					helper.showNotification(notificationId, notificationApiKey, 
							notificationTitle, notificationMessage, notificationUri);		

				}
								
			}
			// This branch mirrors the blood-pressure branch, but the payload is a weight record
			// stored in the weight table.
			if("ACTION_WEIGHTMEASURE_DATA".equals(action)){
				String notificationId = intent.getStringExtra("NOTIFICATION_ID");
				String notificationApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
				String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
				String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
				String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
				
				// As with the blood data, this extra must be present, because mbvo is dereferenced
				// without a check.
				MemberWeightVO mbvo=(MemberWeightVO) intent.getSerializableExtra("weightmeasuredata");
				
				System.out.println("===============================================================>"+mbvo);
				
				ContentValues cv=new ContentValues();
				cv.put("recordId", mbvo.getRecordId()); 
				cv.put("websiteUserId", mbvo.getWebsiteUserId());
				cv.put("memberId", mbvo.getMemberId());
				cv.put("memberName", mbvo.getMemberName());
				cv.put("dataType", mbvo.getDataType());
				
				// weight, pdf and bmi replace the blood-pressure columns; recordId, member,
				// dataType and date columns stay the same as in the bloodpress row.
				cv.put("weight", mbvo.getWeight());
				cv.put("pdf", mbvo.getPdf());
				cv.put("createDate",mbvo.getCreateDate());
				cv.put("updateTime", mbvo.getUpdateDate());
				cv.put("bmi", mbvo.getBmi());
				
				dbHelper.replaceValues("weight", cv);
				
				// The same optional companion record as in the blood branch, with the same
				// store-then-notify-if-"VALID" rule.
				HealthInfoInstanceVO healthInfoinstancevo=intent.getParcelableExtra("healthinfoinstancevo");  
				if(healthInfoinstancevo!=null){
					System.out.println("healthInfoinstancevo == null ?"+(healthInfoinstancevo==null));
					
					ContentValues cv_info=new ContentValues();
					cv_info.put("recordId", healthInfoinstancevo.getHealthId()); 
					cv_info.put("websiteUserId", healthInfoinstancevo.getWebsiteUserId());
					cv_info.put("firstType", healthInfoinstancevo.getFirstType());
					cv_info.put("secondType", healthInfoinstancevo.getSecondType());
					cv_info.put("topineffectiveDate", healthInfoinstancevo.getTopineffectiveDate());
					cv_info.put("extStr", healthInfoinstancevo.getExtStr());
					cv_info.put("content", healthInfoinstancevo.getContent());
					cv_info.put("memberId", healthInfoinstancevo.getMemberId());
					// The companion record's createTime is converted with toDbDate, while this
					// branch's weight createDate is stored as received.
					cv_info.put("createDate", StringUtils.toDbDate(healthInfoinstancevo.getCreateTime()));
					
					cv_info.put("title", healthInfoinstancevo.getTitle());
					cv_info.put("isValid", healthInfoinstancevo.getIsValid());
					dbHelper.replaceValues("infoinstance", cv_info);
					
					if("VALID".equals(healthInfoinstancevo.getIsValid())){
						NotificationHelper helper = new NotificationHelper(context);
						helper.showNotification(notificationId, notificationApiKey, 
								notificationTitle, notificationMessage, notificationUri);		
					}
				}else{
					// Without a companion record, the saved weight measurement always triggers the
					// notification.
					NotificationHelper helper = new NotificationHelper(context);
					helper.showNotification(notificationId, notificationApiKey, 
							notificationTitle, notificationMessage, notificationUri);		

				}
								
			}
	}

}
