/*
 * Paged list of the user's questions, or of unread doctor replies when the intent's bundle key is
 * "DoctorReplye". onResume reads that type and the user id, then loads the first page if the list
 * is empty. loadQuestions clears the list, resets the page, shows a dialog and runs
 * LoadQuestionsTask. fetchQuestions posts one page request, parses the reply, appends the items to
 * the shared questions list and reports through numbered handler messages. The hasMore flag stops
 * further requests and makes scrolling remove the load-more footer.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllMyQuestionOrDoctorReplayActivity extends ApplicationActivity implements AbsListView.OnScrollListener {
	private TextView titleView;
	QuestionAdapter2 adapter;
	View footerView;
	Button loadMoreButton;
	private ImageView leftImage;
	
	ProgressDialog progressDialog;
	private String userId;
	ListView questionList;
	private int pageNum;
	/**
	 * Shared, unsynchronized raw list; fetchQuestions appends to it and loadQuestions clears it.
	 */
	List questions =  new ArrayList();
	private String questionsUrl = "mobile/getMessageQuestions.action";
	/**
	 * Starts true and is never set back to true here, so once a short or empty page arrives no
	 * more pages are fetched.
	 */
	boolean hasMore = true;
	private String questionType;
	
	Handler handler = new MyQuestionHandler(this);	
	private void initFooter(){
		// Inflated with no parent.
		footerView=getLayoutInflater().inflate(R.layout.loadmore, null);
		loadMoreButton = (Button)footerView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
		questionList.setOnScrollListener(this);
	}

	private void loadQuestions(){
		// pageNum resets only together with a non-empty list, and hasMore is not reset.
		if(questions.size()>0){
			questions.clear();
			pageNum=0;
		}
		progressDialog = ProgressDialog.show(this, "", "正在获取信息...", true,true);
		new LoadQuestionsTask(this).execute();
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.titleText);
		titleView.setText("我的提问");
		leftImage = (ImageView) findViewById(R.id.titleLeftImageview);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setOnClickListener(new FinishClickListener(this));	
		questionList = (ListView)findViewById(R.id.question_list);
		questionList.setOnItemClickListener(new QuestionItemClickListener(this));
	}	

	// 请求一页提问，结果通过 handler 通知界面
	final void fetchQuestions(){
		// Once hasMore is false the call returns without sending any message.
		if(hasMore){
			Map map = new HashMap();
			map.put("userId", userId);
			map.put("pageNum", "" + pageNum);
			// Only the unread-replies mode adds this filter.
			if("DoctorReplye".equals(questionType)){
				map.put("unreadFlag", "Y");
			}
			String result;
			try {
				result = HttpUtil.post(StringUtils.buildUrl(questionsUrl), map);
			} catch (Exception e) {
				// Message 404 covers any exception from the request.
				handler.sendEmptyMessage(404);
				return;
			}
			if(result == null){
				// A null body and a trimmed body of "2" both send message 2.
				handler.sendEmptyMessage(2);
			}else if(result.trim().equals("2")){
				handler.sendEmptyMessage(2);
			}else if(result.trim().contains("[{")){
				JsonParser parser = new JsonParser(result);
				try {
					List list = parser.parseList(QuestionVO.class);
					System.out.println("获取我的提问后，解析得到的结果：" + list.toString());
					if(list != null && list.size() > 0){
						// Page size is 15. Example: 15 items move pageNum from 0 to 1 for the next
						// call, while 7 items set hasMore to false and leave pageNum unchanged.
						if(list.size() < 15){
							hasMore = false;
						}else{
							pageNum++;
						}
						for(QuestionVO vo : (List<QuestionVO>) list){
							questions.add(vo);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("解析json 出现异常，" + e.toString());
					// A parse failure sends 4 and skips the success message.
					handler.sendEmptyMessage(4);
					return;
				}
				if(questions != null && questions.size() >= 0){
					// Sent after any list parsed without error, including an empty one.
					handler.sendEmptyMessage(1006);
				}else{
					handler.sendEmptyMessage(1007);
				}
			}else if(result.equals("[]")){
				hasMore = false;
				handler.sendEmptyMessage(5);
			}
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_allquestion_or_doctor_replay);
		initViews();
		initFooter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("AllMyQuestionOrDoctorReplayActivity 销毁了。");
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
 	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Bundle bundle =  intent.getBundleExtra("bundle");
		// Assumes the intent carries a "bundle" extra; the screen is built for both modes from
		// that key.
		questionType = bundle.getString("key");
		System.out.println("AllMyQuestionOrDoctorReplayActivity "+questionType);
		if("DoctorReplye".equals(questionType)){
			titleView.setText("未读信息");
			
		}
		// 判断身份
		if (UserSession.isLoggedIn(this))
			userId = UserSession.getUserId(this);
		else
			userId = UserSession.getGuestUserId(this);
		// Loading only on an empty list keeps the loaded pages when the user returns to this
		// screen.
		if (questions.size() == 0)
			loadQuestions();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		// footer处理
		if (!hasMore){
			// Runs on every scroll callback once paging has ended.
			questionList.removeFooterView(footerView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
