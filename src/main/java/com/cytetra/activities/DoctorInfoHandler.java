/*
 * Turns ShowDoctorInfo's message codes into screen updates on the handler's thread. Code 1 fills
 * the profile fields from fallbackDoctorVO, and code 0 refreshes only the professional title.
 * Codes 2, 3, 404 and 500 show short toasts. The doctor objects are read from the activity when
 * the message is handled, so they must be set before it is sent.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DoctorInfoHandler extends Handler {
	final ShowDoctorInfo activity;
	
	DoctorInfoHandler(ShowDoctorInfo showDoctorInfo) {
		activity = showDoctorInfo;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.fallbackDoctorVO != null) {
				activity.nameText.setText(activity.fallbackDoctorVO.getFullName());

				// Any sex value other than MALE, null included, shows the female label.
				if ("MALE".equals(activity.fallbackDoctorVO.getSex())) {
					activity.sexText.setText("男");
				} else {
					activity.sexText.setText("女");
				}
				activity.ageText.setText(activity.fallbackDoctorVO.getAge());
				activity.answerCountText.setText(activity.fallbackDoctorVO.getAllAnswerCount());
				activity.sectionText.setText(activity.fallbackDoctorVO.getSectionName());
				// A missing doctor title shows as "".
				activity.professionalText.setText(activity.getTitleName(activity.fallbackDoctorVO.getDoctorTitle()));

				// A null or empty hospital name leaves the hospital text as it was.
				String hospital = activity.fallbackDoctorVO.getHospitalName();
				if ((hospital != null) && (!"".equals(hospital)))
					activity.hospitalText.setText(hospital);
				activity.introText.setText(activity.fallbackDoctorVO.getPersonalIntro());
			}
			break;
		case 0:
			// doctorVO takes priority over fallbackDoctorVO; when neither is set, the title is
			// cleared to an empty string.
			String doctorTitle = "";
			if (activity.doctorVO != null) {
				doctorTitle = activity.getTitleName(activity.doctorVO.getDoctorTitle());
			} else if (activity.fallbackDoctorVO != null) {
				doctorTitle = activity.getTitleName(activity.fallbackDoctorVO.getDoctorTitle());
			}
			activity.professionalText.setText(doctorTitle);
			break;
		case 2:
			Toast.makeText(activity, "数据获取失败", Toast.LENGTH_SHORT).show();
			break;
		case 500:
			Toast.makeText(activity, "访问服务器失败", Toast.LENGTH_SHORT).show();
			break;
		case 404:
			Toast.makeText(activity, "出现错误，医生信息获取失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, "没有获取到数据", Toast.LENGTH_SHORT).show();
		}
	}
}
