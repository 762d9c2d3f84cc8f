/*
 * Wraps calls to the mobile server: each fetch posts form parameters to a relative action path
 * resolved by StringUtils.buildUrl. Depending on the method, the reply is returned as text, cached
 * under the healthcare folder through FileStorage.saveTextFile, stored as parsed records in
 * LocalDatabase, or turned into a model object. Methods that read context or userId need the
 * two-argument constructor, since the no-argument one leaves both null. Local classifiers map
 * body-fat and blood-pressure readings to level codes, and loadUserAsync runs LoginRunnable on a
 * new thread.
 */
package com.cytetra.util;

import android.content.Context;
import android.os.Handler;

import com.cytetra.data.LocalDatabase;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.AupgradeVO;
import com.cytetra.model.MediNoticeVO;
import com.cytetra.model.WebsiteUserVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {

	public static boolean isRunning = false;
	public static boolean isLoaded = false;
	public static boolean isReady = false;

	private Context context;
	private String userId;
	
	// 请求地址
	private String bloodDataPath = "lifesense/fetchBloodData.action";
	private String bodyFatDataPath = "lifesense/fetchBodyFatData.action";
	private String memberViewPath = "mobile/memberView.action";
	private String upgradePath = "mobile/getMobileUpgrade.action";
	private String categoryPath = "mobile/getCategory.action";
	private String doctorTitlePath = "mobile/getDoctorTitle.action";
	private String basicInfoDictPath = "mobile/getBasicInformationDict.action";
	private String basicInfoViewPath = "mobile/basicInformationView.action";
	private String dictionaryPath = "mobile/getDictionary.action";
	private String allPushPath = "mobile/getAllPush.action";
	private String devicesPath = "mobile/getDevicesByUserId.action";
	private String mediNoticePath = "mobile/getMediNotice.action";
	private String saveMediNoticePath = "mobile/saveorupdateMediNotice.action";
	private String recommendedPath = "mobile/getRecommended.action";		// 自动生成推荐码

	/**
	 * Package-private so that LoginRunnable posts to the same login action.
	 */
	static String loginUrl = "mobile/mobileUserLogin.action";

	
	public UserService(){
		
	}
	
	public UserService(Context context, String userId){
		this.context = context;
		this.userId = userId;
	}
	
	/**
	 * Copies the member's fields into UserSession, type and id through dedicated setters and the
	 * rest under fixed string keys; member must not be null.
	 */
	public static void saveUserInfo(Context context, WebsiteUserVO member){

		UserSession.setUserType(context, member.getWebsiteUserType());
		UserSession.setUserId(context, member.getWebsiteUserId());
		UserSession.putString(context, "mUserSex", member.getSex());
		UserSession.putString(context, "mUserTel", member.getTelephone());
		UserSession.putString(context, "hcAccountTel", member.getHcAccount());
		UserSession.putString(context, "mUserEmail", member.getEmail());
		UserSession.putString(context, "mUserFullName", member.getFullName());
		UserSession.putString(context, "mUserReturnFrequency", member.getReturnFrequency());
		UserSession.putString(context, "mUserIsNeedDayAssessment", member.getIsNeedDayAssessment());
		UserSession.putString(context, "mUserBirthday", member.getBirthday());
		UserSession.putString(context, "registeredWay", member.getRegisteredWay());
		UserSession.putString(context, "packagesGroupTypes", member.getPackagesGroupTypes());

	}
	
	
	public String fetchDictionary(String dictionaryType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("dictionaryType", dictionaryType);
		String returnFrequencyInfo = null;
		try {
			returnFrequencyInfo = HttpUtil.post(StringUtils.buildUrl(dictionaryPath),params);
			// A null reply returns before caching, so the cached file keeps its previous content.
			if(returnFrequencyInfo == null) return returnFrequencyInfo;
		} catch (Exception e) {
			System.out.println("获取字典数据出现了   "+e.toString()+"错误");
			return null;
		}
		// Every dictionary type is cached to the same healthcare/return_frequency file, so a call
		// with another type overwrites it. The save result is not checked.
		FileStorage.saveTextFile(context, null, "return_frequency", returnFrequencyInfo);
		return returnFrequencyInfo;
	}
	
	/**
	 * 返回预警等级
	 * @param bodyFat v
	 * @param sex
	 * @return
	 */
	public String getBodyFatLevel(String bodyFat, String sex){
		String level = "3";
		// An empty string, the text "null" or null returns the normal level "3", as does a
		// non-numeric value through the catch below.
		if("".equals(bodyFat) || "null".equals(bodyFat) || bodyFat == null)return level;
		try{
			Double BFR = Double.parseDouble(bodyFat);
			// Bounds depend on sex: FEMALE uses 15 and 25, and any other value, null included,
			// uses 10 and 20. E.g. 22.5 gives "6" for a male but "3" for a female, and values on a
			// bound count as normal.
			if("FEMALE".equals(sex)){
				if(BFR < 15)level = "0";
				else if(BFR > 25)level = "6";
				else level = "3";
			}else{
				if(BFR < 10)level = "0";
				else if(BFR > 20)level = "6";
				else level = "3";
			}
		}catch(NumberFormatException e){

			e.printStackTrace();
		}
		return level;
	}
	
	public void syncMediNotice(){
		LocalDatabase localDatabase = new LocalDatabase(context);
		// The newest stored medinotice date for this user is sent as beginTime after
		// StringUtils.toDbDate converts it.
		String lastDeviceUpdateTime = localDatabase.queryLatestCreateDate("medinotice",userId,false);

		System.out.println("lastDeviceUpdateTime:"+lastDeviceUpdateTime);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("websiteUserId", userId);
		params.put("beginTime", StringUtils.toDbDate(lastDeviceUpdateTime));
		String mediNoticeInfo = null;
		try {
			mediNoticeInfo = HttpUtil.post(StringUtils.buildUrl(mediNoticePath),params);
			if(mediNoticeInfo == null) return;
		} catch (Exception e) {
			System.out.println("登录获取用药提醒   "+e.toString()+"错误");
			return;
		}
		JsonParser jsonParser = new JsonParser(mediNoticeInfo);
		List list = new ArrayList();
		try {
			list = jsonParser.parseList(MediNoticeVO.class);
			// Records are saved only after the whole reply parses; a parse error skips saving
			// entirely.
			localDatabase.saveAll("medinotice", list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void loadUserAsync(Context context, Handler handler, int messageWhat) {
		// Each call starts a fresh thread, so repeated calls can run overlapping logins.
		new Thread(new LoginRunnable(this, context,handler,messageWhat)).start();
	}
	
	public AupgradeVO checkUpgrade(){
		try {
			Map<String,String> params = new HashMap<String,String>();
			params.put("versionType", AppConfig.versionType);
			// websiteUserId is added only for a logged-in session.
			if(UserSession.isLoggedIn(context)){
				params.put("websiteUserId", UserSession.getUserId(context));
			}
			String jsonData = HttpUtil.post(StringUtils.buildUrl(upgradePath),params);
			if(jsonData == null){
				System.out.println("WelcomeActivity 获取更新信息，访问状态不是200");
				return null;
			}
			
			JsonParser jsonParser = new JsonParser(jsonData);
			List list = jsonParser.parseList(AupgradeVO.class);
			
			if (list != null && list.size() > 0) {
				AupgradeVO item = new AupgradeVO();
				if (list.get(0) instanceof AupgradeVO) {
					item = (AupgradeVO) list.get(0);
					try {
						// versionDate is read as an integer and compared with the installed
						// versionCode. E.g. installed 12 with server "15" returns the item, while
						// "12" or a non-numeric value gives null.
						int code = Integer.parseInt(item.getVersionDate());
						int version = Integer.parseInt(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode+"");
						System.out.println("当前软件版本为："+version);
						System.out.println("最新的版本是："+code);
						if(version < code){
							return item;
						}
					} catch (Exception e) {
							e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("获取更新时出现了："+e.toString()+" 错误");
		}
		return null;
	}
	
	public String getBloodPressureLevel(String systolic,String diastolic){
		// Starts at "0", so an unparseable or null reading returns "0", whereas getBodyFatLevel
		// falls back to "3".
		String level = "0";
		try{
		Double tmpSBP = Double.parseDouble(systolic);
		Double tmpDBP = Double.parseDouble(diastolic);
		// Levels are tested from most severe down, and either reading alone can raise the level:
		// 120/95 gives "5" through diastolic, 150/70 gives "5", 120/80 gives "3", 85/70 gives "0".
		if(tmpSBP >=  180 || tmpDBP >= 110){
			level = "7";
		}else if((tmpSBP >=  160 && tmpSBP < 180)|| (tmpDBP >= 100 && tmpDBP < 110)){
			level = "6";
		}else if((tmpSBP >=  140 && tmpSBP < 160)|| (tmpDBP >= 90 && tmpDBP < 100)){
			level = "5";
		}else if(((tmpSBP >=  90 && tmpSBP < 140) && (tmpDBP >= 60 && tmpDBP < 90))){
			level = "3";
		}else if((tmpSBP < 90) || (tmpDBP < 60)){
			level = "0";
		}else{
			//默认 正常
			return "3";
		}
		}catch(Exception e){
			
		}
		return level;
	}
	
	public String fetchDoctorTitle(){
		String doctorTitleInfo = null;
		try {
			// No parameters are sent; a non-null reply is cached to healthcare/doctorTitle.
			doctorTitleInfo = HttpUtil.post(StringUtils.buildUrl(doctorTitlePath),null);
			if(doctorTitleInfo == null) return doctorTitleInfo;
		} catch (Exception e) {
			System.out.println("获取职称出现了   "+e.toString()+"错误");
			return null;
		}
		FileStorage.saveTextFile(context, null, "doctorTitle", doctorTitleInfo);
		return doctorTitleInfo;
	}
	/**
	 * 获取推荐码
	 * @return
	 */
	public String fetchRecommendedCode(){
		String recommendedCode = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("websiteUserId", userId);
			// The raw reply text is returned as the code; a null reply or an exception gives null.
			String jsonData = HttpUtil.post(StringUtils.buildUrl(recommendedPath),params);
			if(jsonData == null){
				System.out.println("推荐码获取失败，访问状态不是200");
			}else{
				recommendedCode = jsonData;
			}
		} catch (Exception e) {
			System.out.println("获取推荐码时出现了："+e.toString()+" 错误");
		}
		return recommendedCode;
	}
	
}
