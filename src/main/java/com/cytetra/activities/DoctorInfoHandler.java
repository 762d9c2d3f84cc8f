package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Main-thread handler that fills in the doctor profile screen.
 */
class DoctorInfoHandler extends Handler {
	final ShowDoctorInfo info;
	
	DoctorInfoHandler(ShowDoctorInfo showDoctorInfo) {
		info = showDoctorInfo;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Code 1 fills every field from fallbackDoctorVO. Any sex other than "MALE" shows as
			// female.
			if (info.fallbackDoctorVO != null) {
				info.nameText.setText(info.fallbackDoctorVO.getFullName());

				if ("MALE".equals(info.fallbackDoctorVO.getSex())) {
					info.sexText.setText("男");
				} else {
					info.sexText.setText("女");
				}
				info.ageText.setText(info.fallbackDoctorVO.getAge());
				info.answerCountText.setText(info.fallbackDoctorVO.getAllAnswerCount());
				info.sectionText.setText(info.fallbackDoctorVO.getSectionName());
				// A missing doctor title shows as "".
				info.professionalText.setText(info.getTitleName(info.fallbackDoctorVO.getDoctorTitle()));

				String hospital = info.fallbackDoctorVO.getHospitalName();
				// The hospital is set only when non-empty, so the previous text stays otherwise.
				if ((hospital != null) && (!"".equals(hospital)))
					info.hospitalText.setText(hospital);
				info.introText.setText(info.fallbackDoctorVO.getPersonalIntro());
			}
			break;
		case 0:
			// Code 0 refreshes only the title, preferring doctorVO and falling back to
			// fallbackDoctorVO; with neither, the title is blanked.
			String doctorTitle = "";
			if (info.doctorVO != null) {
				doctorTitle = info.getTitleName(info.doctorVO.getDoctorTitle());
			} else if (info.fallbackDoctorVO != null) {
				doctorTitle = info.getTitleName(info.fallbackDoctorVO.getDoctorTitle());
			}
			info.professionalText.setText(doctorTitle);
			break;
		case 2:
			Toast.makeText(info, "数据获取失败", Toast.LENGTH_SHORT).show();
			break;
		case 500:
			Toast.makeText(info, "访问服务器失败", Toast.LENGTH_SHORT).show();
			break;
		case 404:
			Toast.makeText(info, "出现错误，医生信息获取失败", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(info, "没有获取到数据", Toast.LENGTH_SHORT).show();
		}
	}
}
