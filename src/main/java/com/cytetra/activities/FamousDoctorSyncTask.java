/*
 * Background job that fetches the famous-doctor list for the current user and counts entries newer
 * than the latest locally stored createTime. It saves a non-empty list locally and posts message
 * 2008 to the main activity's new-question handler when the shared count is above zero. Request
 * and parse failures are only logged, and a null or "[]" reply does nothing.
 */
package com.cytetra.activities;

import com.cytetra.data.FamousDoctorStore;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FamousDoctorSyncTask implements Runnable{
	  final MainActivity activity;
	  FamousDoctorSyncTask(MainActivity activity){
		  this.activity =activity;
	  }
	@Override
	public void run() {
		FamousDoctorStore store = new FamousDoctorStore(activity);

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("userId", UserSession.getUserId(activity));

		try {
			String result = HttpUtil.post(StringUtils.buildUrl(activity.famousDoctorUrl), postData);
			System.out.println("获取名医，返回的结果：" + result);
			if ((result != null) && !result.equals("[]")) {
				try {
					JsonParser parser = new JsonParser(result);
					List<FamousDoctorActivityVO> doctors = parser
							.parseList(FamousDoctorActivityVO.class);
					// The stored maximum is read before saving. Otherwise the freshly saved rows
					// would become the baseline, and no fetched doctor would count as new.
					String currentMax = store.queryLatestValue(
							"createTime", "famousdoctor",null);
					if (doctors != null) {
						for (int i = 0; i < doctors.size(); i++) {

							// With no local record yet, every fetched doctor counts as new.
							// Otherwise a doctor counts only if its createTime, converted to
							// database date text, sorts after the stored maximum. The counter adds
							// to whatever value it already held.
							if (currentMax == null) {
								ResultCodes.newReservationCount++;
							} else if (StringUtils.toDbDate(
									doctors.get(i).getCreateTime()).compareTo(
									currentMax) > 0) {
								ResultCodes.newReservationCount++;
							}
						}
						if (doctors.size() > 0)
							 store.saveFamousDoctors("famousdoctor",
									doctors);
						// Cleared only after a reply parsed into a non-null list; failures leave
						// the flag as it was.
						MainActivity.needsBackgroundCheck = false;
						if (ResultCodes.newReservationCount > 0) { // 有新预约,更新提示界面
							activity.newQuestionHandler
									.sendEmptyMessage(2008); // 名医预约
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			System.out.println("医生列表加载失败，错误信息" + e.toString());
		}
	}

}
