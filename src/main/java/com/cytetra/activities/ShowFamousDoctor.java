/*
 * Shows one famous-doctor activity passed in the intent as a FamousDoctorActivityVO. onCreate
 * fills the name, title, hospital, time and skill views. When a participation state is set, it
 * shows that state's name on a grey book button. It hands booking taps to
 * JoinActivityClickListener. Without a head picture path the default picture is shown; otherwise
 * ImageLoader loads the photo from the built URL. The close image and the back key finish the
 * screen.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.StringUtils;

public class ShowFamousDoctor extends ApplicationActivity implements
		OnClickListener {

	private TextView nameText;
	private TextView hospitalText;
	private TextView doctorTitleText;
	private TextView excelText;
	private TextView timeText;
	private Button bookButton;

	ImageView photo;
	private ImageView closeImage;

	private String headPicture = null;
	FamousDoctorActivityVO activityVO;

	private Handler handler = new FamousDoctorHandler(ShowFamousDoctor.this);

	private void initViews() {
		nameText = (TextView) findViewById(R.id.activity_ower_doctorname);
		doctorTitleText = (TextView) findViewById(R.id.tv_doctorTitle);
		hospitalText = (TextView) findViewById(R.id.tv_famousDoctorHospital);
		timeText = (TextView) findViewById(R.id.tv_famousDoctor_time);
		excelText = (TextView) findViewById(R.id.tv_skilled);
		photo = (ImageView) findViewById(R.id.famous_doctor_photo);
		bookButton = (Button) findViewById(R.id.bt_yuyue);
		// onCreate replaces this listener with JoinActivityClickListener when an activity object
		// is present; otherwise taps reach the empty onClick.
		bookButton.setOnClickListener(this);
		closeImage = (ImageView) findViewById(R.id.close);
		closeImage.setOnClickListener(new FamousDoctorFinishListener(this));

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.famous_doctor_list_item);
		initViews();
		Intent intent = getIntent();
		activityVO = (FamousDoctorActivityVO) intent
				.getSerializableExtra("activityvo");
		if (activityVO != null) {
			nameText.setText(activityVO.getName());
			doctorTitleText.setText(activityVO.getDoctorTitle());
			hospitalText.setText(activityVO.getFamousDoctorHospital());
			timeText.setText(activityVO.getActivityTime());
			excelText.setText(activityVO.getExcel());
			headPicture = activityVO.getHeadPicture();
			// Any non-empty participation state swaps the button text for the state's name and the
			// grey background; the click listener below is set either way.
			if (!StringUtils.isEmpty(activityVO.getActivityParticipateState())) {
				bookButton.setText(activityVO.getActivityParticipateStateName());
				bookButton.setBackgroundResource(R.drawable.btn_gray_normal);
			}
			bookButton.setOnClickListener(new JoinActivityClickListener(this));
		}
		// headPicture stays null when no activity object was passed, so the default picture shows
		// in that case.
		if (StringUtils.isEmpty(headPicture)) {
			photo.setImageResource(R.drawable.my_pic);
		} else {
			String imageUrlKey = StringUtils.buildUrl(headPicture);
			// The tag holds the same built URL that is passed to the loader as the key.
			photo.setTag(imageUrlKey);
			ImageLoader imageLoader = new ImageLoader(ShowFamousDoctor.this);
			imageLoader
					.loadBitmapIntoView(imageUrlKey, photo,
							new FamousDoctorPhotoLoadListener(
									ShowFamousDoctor.this));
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
