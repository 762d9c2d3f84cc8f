/*
 * Lists the user's stored reminder messages. onCreate reads userId from the launching intent and
 * finds the list view. Each onResume reloads the messages from the local database and builds a
 * fresh ActivitiesAdapter over them, so items saved while the screen was hidden appear on return.
 * The back image and the back key both finish the screen.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.data.LocalDatabase;
import com.cytetra.model.QuestionVO;
import com.cytetra.view.CornerListView;

import java.util.ArrayList;

public class ShowActivitiesActivity extends ApplicationActivity implements OnClickListener{
	private ImageView backImage;
	String userId;
	LocalDatabase messageDao = new LocalDatabase(this);
	private TextView titleText;
	private CornerListView listView;
	/**
	 * A raw list that loadActivities replaces, not fills. The adapter reads the activities
	 * field from this activity.
	 */
	ArrayList activities = new ArrayList();
	ActivitiesAdapter adapter;
	QuestionVO questionVO;
	ProgressDialog progressDialog;
	String url = "mobile/mobileAsk.action";
	Handler handler = new JoinActivityHandler(this);
	private void initAdapter(){
		adapter = new ActivitiesAdapter(this,this,R.layout.show_activities_item);
		listView.setAdapter(adapter);
	}
	
	private void initViews(){
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("活动");
		backImage = (ImageView) findViewById(R.id.titleLeftImageview);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		listView = (CornerListView) findViewById(R.id.activities_list);
	}
	
	private void loadActivities(){
		// Runs synchronously on the UI thread, querying by userId with an empty second argument
		// and a fixed category name.
		activities = messageDao.getHealthInfos(userId, "", "MESSAGE_REMINDER_PUSH");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.titleLeftImageview:
				finish();
				break;
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_activities);
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("ShowActivitiesActivity 关闭了！");
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after finish consumes the key, so the default back handling does not also
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Loading comes before the adapter is built, so each resume gives a new adapter that sees
    	// the newly loaded list.
    	loadActivities();
    	initAdapter();
    }
	

}
