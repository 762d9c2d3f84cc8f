/*
 * Shows a doctor's profile. onCreate starts LoadDoctorTitleTask on a thread, then fills the text
 * views from a DoctorInfoVO in the intent's bundle. When no such object was passed, it fills them
 * from the id, name and photo path in that bundle and starts FetchDoctorInfoTask if a network is
 * available. parseTitles turns a JSON map into parallel key and value arrays, which getTitleName
 * searches to label the doctor's title. When a usable photo path exists, ImageLoader loads the
 * photo, with the built URL set as the view's tag.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.DoctorInfoVO;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ShowDoctorInfo extends ApplicationActivity{
	private TextView titleText;
	private ImageView backImage;
	TextView nameText;
	TextView sexText;
	TextView ageText;
	TextView sectionText;
	TextView professionalText;
	TextView hospitalText;
	TextView introText;
	TextView answerCountText;
	
	private String[] titleKeys;
	private String[] titleValues;
	/**
	 * 医生头像
	 */
	private ImageView headImage;
	DoctorInfoVO doctorVO;
	DoctorInfoVO fallbackDoctorVO;
	/**
	 * 医生ID
	 */
	String doctorId;
	/**
	 * 医生名称
	 */
	private String doctorName;
	/**
	 * 医生头像地址
	 */
	private String headLogo = null;
	/**
	 * 获取医生资料URL
	 */
	String url = "mobile/getDoctorDetail.action";
	
	Handler handler = new DoctorInfoHandler(this);
	
	private void loadDoctorDetail(){
		// Runs off the UI thread; LoadDoctorTitleTask gets this activity.
		new Thread(new LoadDoctorTitleTask(this)).start();
	}
	
	private void initViews(){
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("医生详细信息");
		backImage = (ImageView) findViewById(R.id.titleLeftImageview);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(new FinishOnClickListener(this));
		nameText = (TextView) findViewById(R.id.doctor_name);
		sexText = (TextView) findViewById(R.id.sex_tv);
		ageText = (TextView) findViewById(R.id.age_tv);
		answerCountText = (TextView) findViewById(R.id.answer_nums);
		sectionText = (TextView) findViewById(R.id.doctor_kebie);
		professionalText = (TextView) findViewById(R.id.doc_professional_tv);
		hospitalText = (TextView) findViewById(R.id.doc_hospital_tv);
		introText = (TextView) findViewById(R.id.doc_personalIntro_tv);
        headImage = (ImageView)findViewById(R.id.doctor_item_image);
	}
	
	/**
	 * keySet and values of one unmodified map iterate in the same order, so titleKeys[i] pairs
	 * with titleValues[i]; each key and value must be a String, or the cast throws
	 * ClassCastException.
	 */
	final void parseTitles(String result){
		Map pairs = new HashMap();
		JsonParser parser = new JsonParser(result);
		pairs = parser.parse();
		
		Object[] keys = pairs.keySet().toArray();
		Object[] values = pairs.values().toArray();
		
		// The arrays are replaced, not extended, so a second call drops the earlier titles.
		titleKeys = null;
		titleValues = null;
		
		titleKeys = new String[keys.length];
		titleValues = new String[keys.length];
		
		for(int i = 0; i < titleKeys.length; i++){
			titleKeys[i] = (String) keys[i];
			titleValues[i] = (String)values[i];
		}
	}
	
	/**
	 * Linear search for the trimmed key. Returns "" when the key is null, the titles are not loaded
	 * yet, or there is no match.
	 */
	public String getTitleName(String key){
		String name = "";
		if(key != null && titleKeys != null){
			for(int i = 0; i < titleKeys.length; i++){
				// Only the lookup key is trimmed; stored keys are compared as stored, so " x "
				// matches a stored "x" but never a stored "x ".
				if(titleKeys[i].equals(key.trim())){
					name = titleValues[i];
					break;
				}
			}
		}
		return name;
	}
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctor_info);
		initViews();
		Intent intent = getIntent();
		// The caller must put a Bundle under the extra "bundle"; without it the getSerializable
		// call below throws NullPointerException.
		Bundle bundle = intent.getBundleExtra("bundle");
		
		doctorVO = (DoctorInfoVO)bundle.getSerializable("selectedDoctor");
		// getTitleName below returns "" if titles have not been parsed by the time it runs.
		loadDoctorDetail();
		if(doctorVO != null){
			doctorId = doctorVO.getWebsiteUserId();
			doctorName = doctorVO.getFullName();
			nameText.setText(doctorName);
			// Any value other than exactly "MALE", including null, shows the second label.
			if("MALE".equals(doctorVO.getSex()))
				sexText.setText("男");
			else
				sexText.setText("女");
			answerCountText.setText(doctorVO.getAllAnswerCount());
			ageText.setText(doctorVO.getAge());
			sectionText.setText(doctorVO.getSectionName());
			String title = getTitleName(doctorVO.getDoctorTitle());
			professionalText.setText(title);
			// A null or empty hospital name leaves the text view as the layout set it.
			String hospital = doctorVO.getHospitalName();
			if(hospital != null && !"".equals(hospital))
				hospitalText.setText(hospital);
			introText.setText(doctorVO.getPersonalIntro());
		    headLogo = doctorVO.getHeadLogo();
		}else{
			// Only id, name and photo path come from the bundle on this path; the other text views
			// are left as laid out here.
			doctorId = bundle.getString("doctorId");
			doctorName = bundle.getString("doctorName");
			headLogo = bundle.getString("doctorHeadLog");
			nameText.setText(doctorName);
			if(HttpUtil.isNetworkAvailable(this)){
				new Thread(new FetchDoctorInfoTask(this)).start();
			}else{
				Toast.makeText(this, "无可用网络", Toast.LENGTH_SHORT).show();
			}
		}
		// The literal text "null" is skipped along with null and empty, so no URL is built from
		// it.
		if(headLogo != null && !headLogo.equals("") && !headLogo.equals("null")){
			String imageUrlKey = StringUtils.buildUrl(headLogo);
			// The tag holds the same built URL that is passed to the loader as the key.
			headImage.setTag(imageUrlKey);
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.loadBitmapIntoView(imageUrlKey, headImage,new DoctorPhotoLoadListener(this));					
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ShowDoctorInfo 销毁了。");
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after finish consumes the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
	
}
