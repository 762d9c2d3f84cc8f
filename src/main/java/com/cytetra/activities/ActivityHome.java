/*
 * Runs the home screen: a banner pager of activities or promotions, three question lists (the
 * user's own, the latest and search results) switched by tab, and a bottom panel for composing a
 * question with one photo or voice attachment. Loads start from clicks and onResume, run on worker
 * threads or tasks, and report back as handler messages, while list contents are changed through
 * handler.post. Tab state is kept in currentTab, listMode and currentAction, and the open state of
 * the search bar and compose panel is mirrored in their view tags. onResume starts the timers and
 * registers the receiver, onPause stops both timers, and onDestroy resets paging and unregisters.
 */
package com.cytetra.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.adapter.QuestionListAdapter;
import com.cytetra.data.LocalDatabase;
import com.cytetra.desktop.DesktopFlags;
import com.cytetra.desktop.DesktopView;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.ActivityVO;
import com.cytetra.model.MessageStatus;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.AmrHelper;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.DialogUtil;
import com.cytetra.util.FileStorage;
import com.cytetra.util.HashUtil;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.JsonParser;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;
import com.cytetra.view.PullToRefreshListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for its own widgets, so onClick tells them apart by comparing the
 * clicked view with the stored fields, and a tab click only counts when that tab is not already
 * currentTab.
 */
public class ActivityHome extends ApplicationActivity implements View.OnClickListener{
	private TextView titleText;// 标题
	private ImageView titleRightImage;// 发表问题标题
	
	// 录音相关
	TextView recordTimeText;// 录音时间
	private TextView soundButton;// 录音
	private Button recordButton;// 开始录音,停止录音
	/**
	 * Base name for the current recording, made by StringUtils.generateFileName; the file on
	 * storage adds ".amr", while insertSoundSpan and attachmentPaths get the bare name.
	 */
	private String audioFileName;// 录音音频文件名
	AnimationDrawable recordAnimation;//声音动画效果
	File audioFile;
	/**
	 * Reused while non-null; stopRecording releases it and sets it to null, so the next recording
	 * builds a fresh one.
	 */
	MediaRecorder mediaRecorder;//录音对象
	/**
	 * Milliseconds from System.currentTimeMillis when recording started; zero means no recording
	 * is running, and stopRecording does nothing while it is zero.
	 */
	long recordStartTime;//录音开始时间
	AlertDialog recordDialog;				 
	
	PullToRefreshListView allQuestionList;// 最新问题
	ListView searchQuestionList;// 搜索问题
	ListView myQuestionList;// 我的问题

	
	View listFooterView;// 列表的上拉加载,点击加载更多控件
	
	QuestionAdapter myQuestionAdapter;// 我的问题主适配器
	QuestionListAdapter searchListAdapter;// 搜索问题适配器
	QuestionListAdapter allQuestionAdapter;// 最新问题适配器

	
	private TextView clearButton;// 清除输入框中的内容
	private TextView completeButton;// 提交问题
	View consultLayout;// 底部布局,信息输入框
	private ImageView titleSearchImage;//搜索框图标 
	private RelativeLayout searchLayout;//搜索框布局栏
	EditText searchEdit;// 搜索编辑框
	
	private ImageView searchButton;// 搜索确定按钮
	private ImageView bottomLine1;// 底部线条,页签下的滑动条1
	private ImageView bottomLine2;// 底部线条,页签下的滑动条2
	
	private int tabSlideWidth;// 页签滑动条的滑块长度
	private TranslateAnimation slideAnimation;// 页签条滑动效果
	private InputMethodManager inputMethodManager;//输入框键盘管理器
	private RelativeLayout myQuestionTab;//我的问题页签
	private RelativeLayout searchQuestionTab;//最新问题页签
	TextView myQuestionTabText;//我的问题页签文本	
	private TextView searchQuestionTabText;//最新问题页签文本
	TextView currentTab;//当前显示的是哪个页签
	RelativeLayout tabLayout;//新问题和我的问题页签
	
	private ImageSwitcher bannerImage;// 广告图片
	ViewPager viewPager;// 广告banner滑动图片集合
	private ActivityPagerAdapter bannerAdapter;// 广告图片切换管理适配器
	private TextView bannerTitleText;// 文字广告内容标题
	private LinearLayout pointsLayout;//滑动图片的小圆点父布局 
	View contentView;
	boolean bannerScrollsBack;// 广告自动切换的方向，true时向前翻
	
	/**
	 * One dot view per banner activity, rebuilt by initIndicators, so a dot index matches an index
	 * into activities.
	 */
	private ArrayList indicatorViews;// 存放banner广告滑动页指示器图片
	int currentIndicator;// 当前面板在指示器中的位置
	/**
	 * Banner activities; loadActivities clears it before each load, and bannerIndex and the
	 * indicator dots index into it.
	 */
	List activities = new ArrayList();// 所有的广告列表
	private int screenWidth;// 屏幕windth
	private int screenHeight;// 屏幕height
	private float screenDensity;// 屏幕密度
	
	/**
	 * Milliseconds before the first banner timer run.
	 */
	private static  int bannerDelay = 1000;// 广告动画延迟
	/**
	 * Milliseconds between banner timer runs, e.g. with 1000 and 4000 the task runs at 1 s, 5 s, 9
	 * s and so on.
	 */
	private static  int bannerPeriod = 4000; // 广告动画切换周期
	private int bannerIndex = 0;// 当前广告在广告列表中的位置	
	/**
	 * A fresh Timer is made on every start because a cancelled Timer cannot schedule again.
	 */
	private Timer bannerTimer;
	private Timer searchTimer;
	
	/**
	 * Set to null when stopped, since a cancelled TimerTask cannot be scheduled again; the start
	 * methods then create a new one.
	 */
	private TimerTask bannerTask;
	private TimerTask searchTask;
	
 	LinearLayout newActivityLayout;// 文字广告内容显示父布局 
	LinearLayout activityLayout;// 活动参与父布局 
	TextView activityNumberText;// 参与活动人数
	private LinearLayout lineLayout; //线条布局 
	private TextView famousDoctorButton;// 名医咨询
	private TextView telephoneDoctorButton;// 电话医生
	private TextView guahaoButton;// 咨询挂号
	private TextView onlineConsultAsk;// 在线提问
	private View onlineOperatorView;// 在线客服，在线提问父布局
	private LinearLayout aboveHomeLayout;// 顶部标题父布局
	private LinearLayout onlineConsultLayout;// 在线客服父布局

	EditText questionEdit;// 问题正文输入编辑框
	private TextView addImageButton;// 添加图片按钮
	
	private Bitmap pickedBitmap;// 从相册中选择的图片
	byte[] imageBytes;// 图片字节流
	
	String pendingSearchText = "";// 待执行的搜索文字
	
	String userId;// 用户ID
	
	//请求地址
	String askUrl = "mobile/mobileAsk.action";
	/**
	 * Relative paths; each request passes them through StringUtils.buildUrl before posting.
	 */
	String searchUrl = "mobile/mobileQuestionSearch.action";
	private String getMessageQuestionUrl = "mobile/getMessageQuestion.action";
	String getNewQuestionUrl = "mobile/getNewQuestion.action";
	String unreadCountUrl = "mobile/getUnreadQuestionsCount.action";
	
	
	//当前调用方法的名称
	String currentAction = "search_question"; 
	
	private HomeActivityReceiver homeReceiver;// 消息接收器

	List myQuestions = new ArrayList();// 我的问题数据源
	List allQuestions = new ArrayList();// 最新问题数据源
	List searchResults = new ArrayList();// 搜索问题数据源
	
	ProgressDialog progressDialog;//加载框
	
	/**
	 * Page number sent when fetching the user's questions; zero means the first page, which also
	 * replaces the stored rows for this user.
	 */
	int pageNum;// 我的问题页码
	int pageIndex;// 查询问题页码
	/**
	 * Text of the last search request; doSearch treats different text as a new search, so setting
	 * this to null or "" forces the next search to start over.
	 */
	private String lastSearchText = null;// 最后的查询条件

	/**
	 * onResume skips loading the latest questions while this is true.
	 */
	boolean isLoadingAllQuestions;
	
	/**
	 * Thumbnail limits, multiplied by screenDensity in insertPhotoSpan before being used as pixel
	 * bounds.
	 */
	private int thumbMaxWidth = 40;// 图片最大宽度
	private int thumbMaxHeight = 40;// 图片最大高度
	
	int latestPage;// 最新问题页码
	
	int pageSize = 60;// 每页行数
	/**
	 * A fetched page with fewer rows than this ends paging of the user's questions, e.g. 9 rows
	 * set hasMoreMyQuestions to false while 15 advance pageNum.
	 */
	int minLoadCount = 15;// 标准每次加载的数目
	
	/**
	 * True while fetchMyQuestions waits on the server; onResume will not start another load of the
	 * user's questions meanwhile.
	 */
	private boolean isLoadingList;// 是否正在加载数据
	/**
	 * onClick on the empty-list text uses this to decide which list to reload.
	 */
	int listMode = 2;// 列表显示模式,1:我的问题,2:最新问题,3:搜索问题
	
	public LinkedHashMap<Integer, View> rowViews = new LinkedHashMap<Integer, View>();
	/**
	 * When true, loadAllQuestions starts a QuestionLoadTask; tab clicks and onResume set it back
	 * to true to reload from page zero.
	 */
	boolean isFirstLoad = true;// 是否第一次加载
	/**
	 * setListMode(3) sets it to true; doSearch only removes the list footer and drops the adapter
	 * when this is true and results exist.
	 */
	boolean isFirstSearch = true;// 是否第一次查询问题

	boolean hasSubmitted = false;
	
	private boolean searchShown = false;
	
	private boolean firstResume = true;
	
	TextView searchQuestionReminder; //最新问题页签的更新提醒
	TextView myQuestionReminder;//我的问题页签的更新提醒
	
	/**
	 * Names of the attachment files for the question being composed; both insert methods clear it
	 * before adding, so it holds at most one name, and onDestroy deletes the listed files while an
	 * attachment is pending.
	 */
	ArrayList<String> attachmentPaths = new ArrayList<String>();// 问题文件附件路径集合
	/**
	 * onDestroy only deletes the attachment files while this is non-zero.
	 */
	int pendingAttachmentType = 0;// 待发送的消息类型,1:图片,2:录音
	
	/**
	 * Set just before MediaRecorder.start and cleared by stopRecording or a failed start; a record
	 * tap is ignored while it is true.
	 */
	boolean isRecording = false;// 是否正在录音
	
	/**
	 * Entries are added next to those of myQuestions, true with 1 when a question's extstr1 is "Y"
	 * and false with 0 otherwise.
	 */
	List<MessageStatus> messageStatuses = new ArrayList<MessageStatus>();// 我的问题是否有应答
	
	/**
	 * Matched in onActivityResult, which also handles a crop result under the literal code 2.
	 */
	private static final int SELECT_PICTURE = 0;// 相册选择事件参数
	private static final int REQUEST_CAMERA_IMAGE = 1;// 相机拍照选择事件参数
	
	TextView footerMoreText;// 列表点击加载元素
	ProgressBar footerProgress;// 列表进度条
	
	boolean hasMoreMyQuestions = true;// 是否有更多的问题
	
	/**
	 * Worker threads and tasks talk to the screen through this handler's message codes, so view
	 * updates happen on its thread.
	 */
	Handler handler = new HomeHandler(this);
	
	TextView emptyMyQuestionText;// 空问题布局
	TextView emptySearchText;// 搜索的空问题布局
	ProgressBar myQuestionProgress;// 我的问题数据加载布局
	ProgressBar newQuestionProgress;// 最新问题数据加载布局
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, which is why the no-title and
		// fullscreen settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Screen size, density and tabSlideWidth come from here; banner, photo and
		// recording-dialog sizing read them later.
		initScreenMetrics();
		rowViews.clear();
		initViews();
		initViewPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing focus keeps the search box from holding focus when the screen returns.
		searchEdit.clearFocus();
		emptyMyQuestionText.setVisibility(View.GONE);
		// Started on every resume and stopped in onPause, so the once-a-second task only runs
		// while the screen is in front.
		startSearchTimer();
		if (currentTab == myQuestionTabText) {
			myQuestionList.requestFocusFromTouch();
			bottomLine2.setVisibility(View.VISIBLE);
			bottomLine1.setVisibility(View.INVISIBLE);
		} else {
			allQuestionList.requestFocusFromTouch();
			searchQuestionList.requestFocusFromTouch();
			bottomLine2.setVisibility(View.INVISIBLE);
			bottomLine1.setVisibility(View.VISIBLE);
		}
		
		if (UserSession.isLoggedIn(this)) {
			userId = UserSession.getUserId(this);
			handler.sendEmptyMessage(22);// 新活动数量
			// Only accounts whose stored registeredWay is "HEALTHCARE" see the phone-doctor and
			// appointment buttons; logged-in users get the activity list, guests the promotion
			// list.
			if ("HEALTHCARE".equals(UserSession.getString(this, "registeredWay"))) {
				telephoneDoctorButton.setVisibility(View.VISIBLE);
				guahaoButton.setVisibility(View.VISIBLE);
			} else {
				telephoneDoctorButton.setVisibility(View.GONE);
				guahaoButton.setVisibility(View.GONE);
			}
			loadActivities("mobile/loadActivity.action");
		} else {
			telephoneDoctorButton.setVisibility(View.GONE);
			guahaoButton.setVisibility(View.GONE);
			loadActivities("mobile/loadPromotion.action");
		}
		
		// 注册广播接收器
		if (homeReceiver == null) {
			// homeReceiver stays non-null after the first registration, so later resumes do not
			// register a second receiver; onDestroy unregisters it.
			IntentFilter filter = new IntentFilter();
			filter.addAction("SHOW_IN_HOMEACTIVITY");
			filter.addAction("SHOW_ANSWERING_IN_HOMEACTIVITY");
			filter.addAction("SHOW_IN_HOMEACTIVITY_UPDATA_LISTVIEW");
			filter.addAction("UPDATE_NEWQUESTION_TAB_HOMEACTIVITY");
			filter.addAction("CANCEL_ANSWERING_IN_HOMEACTIVITY");
			// The priority only orders delivery among receivers of an ordered broadcast.
			filter.setPriority(100);
			homeReceiver = new HomeActivityReceiver(this);
			registerReceiver(homeReceiver, filter);
		}
		
		if (currentTab == myQuestionTabText) {
			// Loads only when nothing is loaded and no fetch is running, so returning to the
			// screen keeps the current list and page.
			if (!isLoadingList && myQuestions.size() == 0) {
				// This early return and the offline one below also skip the pending consult and
				// search flags at the end of the method until a later resume.
				if (!UserSession.isLoggedIn(this)) {
					myQuestionList.setVisibility(View.GONE);
					emptyMyQuestionText.setVisibility(View.VISIBLE);
					emptyMyQuestionText.setText("查看'我的咨询'记录\n需要先登录,点击此处登录");
					return;
				}
				// Stored rows are shown first, so an offline user still sees the last saved list
				// before the no-network notice.
				loadMyQuestionsFromDb();
				if (!HttpUtil.isNetworkAvailable(this)) {
					handler.sendEmptyMessage(1005);// 通知没有网络
					return;
				}
				emptyMyQuestionText.setVisibility(View.GONE);
				myQuestionList.setVisibility(View.VISIBLE);
				if (UserSession.isLoggedIn(this)) {
					new UnreadCountTask(this).execute();
				}
				myQuestionProgress.setVisibility(View.VISIBLE);
				loadMoreMyQuestions();
			}
		} else if (currentTab == searchQuestionTabText) {
			// Viewing the latest tab clears the new-question counter, and MainActivity redraws its
			// tab to match.
			ResultCodes.newQuestionCount = 0;
			MainActivity.instance.refreshCurrentTab();
			// The database fallback only runs when the list is empty, and
			// MainActivity.needsUpgradeCheck forces a reload from page zero even when rows are
			// already shown.
			if (!isLoadingAllQuestions) {
				if (allQuestions.size() == 0) {
					loadAllQuestionsFromDb();
					if (!HttpUtil.isNetworkAvailable(this)) {
						handler.sendEmptyMessage(1005);// 通知没有网络
						return;
					}
				}
				if (MainActivity.needsUpgradeCheck) {
					latestPage = 0;
					isFirstLoad = true;
					emptyMyQuestionText.setVisibility(View.GONE);
					allQuestionList.setVisibility(View.VISIBLE);
					newQuestionProgress.setVisibility(View.VISIBLE);
					loadAllQuestions();
				}
				if (UserSession.isLoggedIn(this) && myQuestions.size() == 0) {
					new UnreadCountTask(this).execute();
				}
			}
		}
		
		// These flags are set outside this screen and consumed once, so the panel or search bar
		// opens on the next resume only.
		if (DesktopFlags.pendingShowConsult) {
			DesktopFlags.pendingShowConsult = false;
			showConsultPanel();
		}
		if (DesktopFlags.pendingShowSearch) {
			DesktopFlags.pendingShowSearch = false;
			showSearchBar();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopSearchTimer();
		stopBannerTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The tags, not getVisibility, record whether each panel is open; the show and hide
			// methods for the search bar and compose panel keep them in step.
			int consultVisibility = (Integer) consultLayout.getTag();
			int searchVisibility = (Integer) searchLayout.getTag();
			if (consultVisibility != View.VISIBLE && searchVisibility != View.VISIBLE) {
				// With neither panel open, Back goes to MainActivity: on the home tab it closes
				// the sliding menu, otherwise it closes the current activity.
				if (MainActivity.instance.isHomeTabShowing()) {
					MainActivity.instance.closeSlidingMenu();
					handled = true;
				} else {
					MainActivity.instance.closeCurrentActivity();
					handled = true;
				}
			} else {
				// 先关闭底部输入栏或搜索栏
				if (consultVisibility == View.VISIBLE) {
					questionEdit.setText("");
					hideConsultPanel();
				}
				if (searchVisibility == View.VISIBLE) {
					hideSearchBar();
				}
				// Back is consumed in every branch of this key, so it never reaches the default
				// handling.
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Paging counters and first-load flags go back to their start values and all list data is
		// dropped.
		hasMoreMyQuestions = true;
		pageNum = 0;
		isFirstLoad = true;
		pageIndex = 0;
		latestPage = 0;
		isFirstSearch = true;

		myQuestions.clear();
		messageStatuses.clear();
		allQuestions.clear();
		searchResults.clear();
		
		// Matches the single registration in onResume.
		if(homeReceiver != null)unregisterReceiver(homeReceiver);//注销广播接收器
		
		//删除未发送的附件文件
		if(pendingAttachmentType != 0){
			// Unsent attachments are deleted by file name through FileStorage.
			if(attachmentPaths != null && attachmentPaths.size() > 0){
				System.out.println("要删除的文件："+attachmentPaths.toString()); 
				for(String filePath : attachmentPaths){
					new FileStorage().deleteMediaFile(filePath);//删除这个文件
				}
				attachmentPaths.clear();
			}
			pendingAttachmentType = 0;
		}
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three results arrive here: a gallery pick, a camera shot written to
		// ImageUploader.tempImagePath, and a crop result with its bitmap in the "data" extra; each
		// ends in insertPhotoSpan.
		if(requestCode == SELECT_PICTURE){//选择图片
			Uri imageUri = null;
			if(data != null){
				imageUri = data.getData();
			}
			if(imageUri != null){
				// Any URI whose path contains "video" is refused with a toast and nothing is
				// attached.
				String path = imageUri.getPath();
				//提示用户不可上传视频
			    if(path.contains("video")){//选中视频,不能上传
			    	 Toast.makeText(this, "不能选择视频文件！", Toast.LENGTH_LONG).show();
				}else{//选中图片
					// The previous pick's bitmap is recycled before a new one is decoded into the
					// same field.
					if(pickedBitmap != null){
						pickedBitmap.recycle();
					}
					String[] proj = { MediaColumns.DATA };
					// The content URI is turned into a file path through the MediaStore DATA
					// column of its first row.
					Cursor cursor = managedQuery(imageUri , proj, null, null, null);
					if(cursor != null){
						int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);  
					    //将光标移至开头
					    cursor.moveToFirst();
					    String imagePath=cursor.getString(columnIndex);
					    System.out.println("选择图片的路径："+imagePath);
				    	
				        File imageFile = new File(imagePath);
				        
				        // Decoding falls back in steps on OutOfMemoryError: full size, then a
				        // sample size from ImageLoader bounded by the screen's pixel count, then a
				        // fixed sample size of 2.
				        try{
					    	pickedBitmap = BitmapFactory.decodeFile(imageFile.getPath());
					    }catch (OutOfMemoryError e){
					    	System.out.println("ActivityHome 在上传图库图片时出现了OutOfMemoryError，下面开始降低图片的质量 ");
					    	//降低图片的质量来解决OutOfMemoryError的问题
					    	
				    		BitmapFactory.Options options = new BitmapFactory.Options();
					        // 只读取图片尺寸
					        options.inJustDecodeBounds = true;
					        // With inJustDecodeBounds only the dimensions are read into options,
					        // which computeSampleSize needs; no pixels are allocated.
					        BitmapFactory.decodeFile(imageFile.getPath(), options);
					        
							// The pixel budget is the screen area, e.g. 480 x 800 = 384000 pixels;
							// the -1 is passed as given.
							options.inSampleSize = ImageLoader.computeSampleSize(options,  -1, screenWidth * screenHeight);
							options.inJustDecodeBounds = false;
							try {
								pickedBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
							} catch (OutOfMemoryError e1) {
								System.out.println("ActivityHome  第二次处理上传图库图片时还报OutOfMemoryError 错误，就将图片的质量减少为原来的一半");
								
								 // inSampleSize 2 halves each dimension, so a 2000 x 1500 image
								 // decodes at 1000 x 750.
								 options.inSampleSize = 2;
								 try{
									 pickedBitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
								 }catch(OutOfMemoryError e2){
									 System.out.println("ActivityHome 第三次上传图库图片时仍报OutOfMemoryError 错误，不处理了");
								 }
							}
					        
					       
					    }
					    if(pickedBitmap != null){
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// Quality-50 JPEG bytes become the attachment; pendingAttachmentType 1
							// marks a photo before insertPhotoSpan hashes and saves those bytes.
							pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
						    imageBytes = baos.toByteArray();
							pendingAttachmentType = 1;
							insertPhotoSpan(imageBytes, pickedBitmap);
						}
					}
					
				}
			}
		}else if(requestCode == REQUEST_CAMERA_IMAGE){//相机拍照选中
			// The camera writes its shot to a fixed temp path; AmrHelper decodes it within the
			// same screen-area budget, and the temp file is deleted whether or not decoding
			// worked.
			File imageFile = new File(ImageUploader.tempImagePath);
			if(imageFile.exists()){
				Bitmap bitmap = AmrHelper.decodeBitmap(imageFile,screenWidth * screenHeight);
				if(bitmap != null){
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
					imageBytes = bos.toByteArray();
					pendingAttachmentType = 1;
					insertPhotoSpan(imageBytes, bitmap);
				}
		           
		        imageFile.delete();
			}
			
		}else if(requestCode==2){//裁剪图片
			// The crop result carries its bitmap in the "data" extra and goes through the same
			// JPEG and span steps.
			if(data != null){
				Bundle extras = data.getExtras();
				if (extras != null) {
	                Bitmap photo = (Bitmap) extras.getParcelable("data");      
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 50, stream); // 50为压缩质量   
					imageBytes = stream.toByteArray();
					insertPhotoSpan(imageBytes, photo);
                }
			}
		}
	}
	
	public void onClick(View v) {
		if(v == titleSearchImage){//显示搜索栏
			showSearchBar();
		}else if(v == aboveHomeLayout){
			// Tapping the title area hides the keyboard and then closes the search bar if it is
			// open, otherwise the sliding menu and the compose panel.
			int searchVisibility = (Integer) searchLayout.getTag();
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (searchVisibility == View.VISIBLE)//搜索框正在显示,就隐藏搜索框
				hideSearchBar();
			else {//否则关闭侧滑菜单并隐藏底部输入栏
				MainActivity.instance.closeSlidingMenu();
				hideConsultPanel();
			}			
		}else if(v == titleRightImage){// 切换问题输入框
			// Guests get a login prompt with LogoutListener instead of the compose panel.
			if(!UserSession.isLoggedIn(this)){
				DialogUtil.showDialog(ActivityHome.this, null, "温馨提示","提问需要先登录，确定登录？", "登录",
		                "取消", new LogoutListener(this), null, true);
			}else{
				// The panel toggles by its tag; closing also empties the question text and hides
				// the keyboard.
				int consultVisibility = (Integer) consultLayout.getTag();				
				if (consultVisibility == View.VISIBLE) { // 底部信息输入栏显示
					questionEdit.setText("");//清空EditText中的文字
					hideConsultPanel();//隐藏底部布局
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					showConsultPanel();//显示底部布局
				}
			}
			
		}else if(v == activityLayout){// 转到活动列表界面
			Intent intent = new Intent(this, ShowActivitiesActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}else if(v == newActivityLayout){// 转到当前广告的活动页面
			try{
				Intent intent = new Intent(this,JoinActivity.class);
				// The banner at bannerIndex is passed as a Serializable extra; with an empty
				// activities list get throws, and the catch leaves the screen where it is.
				intent.putExtra("activityvo", (Serializable)activities.get(bannerIndex));
				startActivity(intent);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
		}else if(v == myQuestionTab && currentTab != myQuestionTabText){ // 点击了我的问题页签
			// Switching to the user's questions closes both panels, moves the slide bar right by
			// one third of the screen and swaps the tab colours.
			currentAction = "myquestion";
			hideSearchBar();// 隐藏搜索布局
			hideConsultPanel();// 隐藏提问面板
			
			//底部线条移动
			slideBar(0, tabSlideWidth);
			
			bottomLine2.setVisibility(View.INVISIBLE);
			setListMode(1);// 设置列表的显示方式
	     
			titleText.setText("我的咨询");// 设置标题栏标题
			lastSearchText = null;// 默认查询条件
			// The old tab is re-enabled and greyed while currentTab still points at it, so
			// currentTab must only be reassigned after these lines.
			myQuestionTabText.setEnabled(false);// 禁用我的问题按钮
			currentTab.setEnabled(true);// 启用其他页签按钮

			myQuestionTabText.setTextColor(Color.WHITE);// 设置页签文字为白色
			currentTab.setTextColor(-10066330);// 设置页签文字为灰色
			currentTab = myQuestionTabText;
			
			//设置布局显示情况
			myQuestionList.setVisibility(View.VISIBLE);
			allQuestionList.setVisibility(View.GONE);
			searchQuestionList.setVisibility(View.GONE);
			emptyMyQuestionText.setVisibility(View.GONE);
			
			// 判断是否登录
			if(!UserSession.isLoggedIn(ActivityHome.this)){
				// 未登录
				emptyMyQuestionText.setVisibility(View.VISIBLE);
				// Tapping this text later opens the login screen, since onClick looks for "登录" in
				// it.
				emptyMyQuestionText.setText("查看'我的咨询'记录\n需要先登录,点击此处登录");
				myQuestionList.setVisibility(View.GONE);
				myQuestionReminder.setVisibility(View.GONE);
				
				//清除
				ResultCodes.unreadQuestionCount = 0;
				// Guest state is reset so a later login fetches the user's questions from page
				// zero.
				myQuestions.clear();
				pageNum = 0;
				hasMoreMyQuestions = true;
				isLoadingList = false;  
				MainActivity.instance.refreshCurrentTab();
				
			}else if (myQuestions.size() == 0) {
				// 没有数据则开始加载数据
				loadMyQuestionsFromDb();// 从数据库加载已有数据
				// Stored rows appear first; the unread count and the first page are requested only
				// when online.
				if(!HttpUtil.isNetworkAvailable(ActivityHome.this)){
					handler.sendEmptyMessage(1005);// 通知没有网络
				}else{
					new UnreadCountTask(ActivityHome.this).execute();
					myQuestionProgress.setVisibility(View.VISIBLE);
					loadMoreMyQuestions();// 加载数据
				}				
			}else if (myQuestionAdapter != null) {
				// 重新加载布局
				myQuestionAdapter.notifyDataSetChanged();
			}			
		}else if(v == searchQuestionTab && currentTab != searchQuestionTabText){// 点击了最新问题页签
			// Switching back to the latest questions returns the slide bar to zero and clears the
			// new-question counter and reminder.
			currentAction = "search_question";
			hideSearchBar();// 隐藏搜索布局
			hideConsultPanel();
			bottomLine2.setVisibility(View.INVISIBLE);

			slideBar(tabSlideWidth, 0);// 底部线条移动
			
			titleText.setText("咨询动态");// 设置标题栏标题
			lastSearchText = null;// 默认查询条件
			
			
			//控制面板显示的内容
			myQuestionList.setVisibility(View.GONE);
			allQuestionList.setVisibility(View.VISIBLE);
			searchQuestionList.setVisibility(View.GONE);
			emptyMyQuestionText.setVisibility(View.GONE);
			
			setListMode(2);// 设置列表的显示方式
			
			searchQuestionTabText.setEnabled(false);// 禁用最新问题按钮
			searchQuestionTabText.setTextColor(Color.WHITE);// 设置页签文字为白色
			
			currentTab.setTextColor(-10066330);// 设置页签文字为灰色
			currentTab.setEnabled(true);// 启用其他页签按钮
			currentTab = searchQuestionTabText;
			
			searchQuestionReminder.setVisibility(View.GONE);
			ResultCodes.newQuestionCount = 0;
			MainActivity.instance.refreshCurrentTab();// 刷新切换tabHost
			
			//没有网络且没有数据时先从本地数据库读取
			if(!HttpUtil.isNetworkAvailable(ActivityHome.this)&&allQuestions.size() == 0){
				// Offline with an empty list gives stored rows and then the no-network notice;
				// online, the list reloads from page zero when empty or when needsUpgradeCheck is
				// set, and otherwise the loaded rows stay.
				loadAllQuestionsFromDb();// 先从数据库加载数据
				handler.sendEmptyMessage(1005);// 再通知没有网络
			}else if(allQuestions.size() == 0 || MainActivity.needsUpgradeCheck){// 加载最新问题
				latestPage = 0;// 初始化列表页码
				isFirstLoad = true;
				emptyMyQuestionText.setVisibility(View.GONE);
				allQuestionList.setVisibility(View.VISIBLE);
				newQuestionProgress.setVisibility(View.VISIBLE);
				loadAllQuestions();// 加载数据
			}	
			
		}else if(v == famousDoctorButton){// 名医咨询
			
			ResultCodes.newReservationCount = 0;
			// Marks index 1 in DesktopView, records tab 0 in MainActivity's history, then switches
			// to tab 1.
			DesktopView.selectedIndex = 1;
			MainActivity.instance.refreshCurrentTab();
			MainActivity.instance.pushTabHistory(0);
			MainActivity.instance.switchTab(1, true);				
		}else if(v == searchButton){ // 点击了搜索
			
		}else if(v == telephoneDoctorButton){// 电话医生,弹出电话呼叫提示框
			// Both call buttons only open a confirmation dialog; its confirm listener decides what
			// happens next.
			DialogUtil.showDialog(
					ActivityHome.this,
					android.R.drawable.ic_menu_call,
					"电话医生",
					"拨打160-2可免费向来自三甲医院的专家医生咨询,目前仅向电信用户开放，通话资费按用户所属运营商拨打广州固话标准收取。\n 您确定拨打?",
					"拨打",
					"取消",
					new CallServiceListener(this),
					null,
					true);
		}else if(v == guahaoButton){// 咨询挂号,弹出电话呼叫提示框
			DialogUtil.showDialog(
					ActivityHome.this,
					android.R.drawable.ic_menu_call,
					"预约挂号",
					"直拨02000000000通过中国电信翼健康完成在广东省内100多家医院免费挂号，通话资费按用户所属运营商拨打广州固话标准收取。\n 您确定拨打?",
					"拨打",
					"取消",
					new CallHotlineListener(this),
					null,
					true);
		}else if (v == onlineConsultAsk) {//在线提问
			
		}else if (v == soundButton) { // 录音,弹出录音框			
			// A second tap during recording is ignored.
			if (isRecording) {
				return; // 不能同时录音
			}
			// 检测是否已经有语音或图片的附件
			boolean hasAttachment = questionEdit.getText().toString().contains("[photo") || questionEdit.getText().toString().contains("[sound");
			// The markers in the text limit a question to one file: with "[photo" or "[sound"
			// already present a new recording is refused.
			if(hasAttachment){
				Toast.makeText(ActivityHome.this, "不能同时发送两个文件，请先将输入框中的一个删除！",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			LayoutInflater factory = LayoutInflater.from(ActivityHome.this);
			final View recordView = factory.inflate(R.layout.luyin, null);
			final ImageView recordImage = (ImageView) recordView
					.findViewById(R.id.luyin_pic);
			recordButton = (Button) recordView.findViewById(R.id.luyin_btn);
			Button cancelButton = (Button) recordView.findViewById(R.id.cancle_btn);
			recordTimeText = (TextView) recordView.findViewById(R.id.time_luyin);
			// 检测内存卡中是否有足够空间
			if (!checkSdCard()) {
				// Storage is checked after the dialog view is inflated but before any file or
				// recorder is created, so a full or missing card leaves nothing behind.
				return;
			}
			// Recordings go under healthcare/sound on external storage, named by generateFileName
			// plus ".amr".
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "healthcare"
					+ File.separator + "sound";
			audioFileName = StringUtils.generateFileName();

			File dirFile = new File(filePath);
		        if(!dirFile.exists()){
		        	dirFile.mkdirs();
		        }
			audioFile = new File(dirFile, audioFileName + ".amr");
			try {
				// An empty file is created first for the recorder to write into; a failure here is
				// only logged.
				audioFile.createNewFile();// 创建一个空的录音文件
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
			}
			// reset returns a reused recorder to its initial state so the configuration calls
			// below are accepted.
			mediaRecorder.reset();

			try {
				// MediaRecorder needs this order: source, output format, encoder, output file,
				// then prepare and start.
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				mediaRecorder.setOutputFile(audioFile.getAbsolutePath()); // 输出到刚才创建的空文件中
				// The start time is taken before prepare, so each failure path sets it back to
				// zero, which stopRecording checks.
				recordStartTime = System.currentTimeMillis();// 记录开始录音时间
				mediaRecorder.prepare();
				isRecording = true;
				mediaRecorder.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				isRecording = false;
				recordStartTime = 0;
				return;
			} catch (IOException ie) {
				ie.printStackTrace();
				isRecording = false;
				recordStartTime = 0;
				return;
			}

			// MessageTicker runs on its own thread once recording has started.
			new Thread(new MessageTicker(ActivityHome.this)).start();

			// Not cancelable, so Back cannot dismiss the dialog while the recorder runs; it is
			// then stretched to the full screen size.
			recordDialog = new AlertDialog.Builder(ActivityHome.this).setView(recordView)
					.setCancelable(false).create();
			recordDialog.show();
			recordDialog.getWindow().setLayout(screenWidth, screenHeight);

			recordButton
					.setOnClickListener(new RecordButtonClickListener(this, recordImage));
			cancelButton.setOnClickListener(new HomeDialogClickListener(this));
		}else if (v == addImageButton) {
		
			// Same one-attachment check as for recordings, followed by a check that external
			// storage is mounted, since the photo is later saved there.
			boolean hasAttachment = questionEdit.getText().toString().contains("[photo") || questionEdit.getText().toString().contains("[sound");
			if(hasAttachment){
				Toast.makeText(ActivityHome.this, "不能同时发送两个文件，请先将输入框中的一个删除！",
						Toast.LENGTH_LONG).show();
				return;
			}
			final String status = Environment.getExternalStorageState();
			if (!status.equals(Environment.MEDIA_MOUNTED)) {//当前手机没有插入SD卡
				Toast.makeText(ActivityHome.this, "请先插入存储卡！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			String[] choices;
			choices = new String[2];
			choices[0] = "相册"; // 相册
			choices[1] = "拍照"; // 拍照
			// Item 0 is the album and item 1 the camera; PickImageListener receives the chosen
			// index.
			new AlertDialog.Builder(ActivityHome.this).setTitle("选择图片")
					.setItems(choices, new PickImageListener(this))
					.create().show();
		}else if (v == clearButton) { // 清除输入框中内容
			// Clears the text and the attachment names together, so markers and names stay in
			// step.
			questionEdit.setText("");
			attachmentPaths.clear();
		}
		
		else if (v == completeButton) {//提交输入框内容
			// Checks run in order: network, non-blank text, then a user id; only when all pass
			// does the progress dialog appear and SubmitQuestionTask start with currentAction set
			// to "upload_textInfo".
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			if(!HttpUtil.isNetworkAvailable(ActivityHome.this)){
				//无网络
				handler.sendEmptyMessage(1005);
			} else if ("".equals(questionEdit.getText().toString().trim())) {
				Toast.makeText(ActivityHome.this, "写点什么吧", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (userId == null || "".equals(userId)) {
					Toast.makeText(ActivityHome.this, "登录后再提交信息", Toast.LENGTH_SHORT)
							.show();
				} else {

					progressDialog = ProgressDialog.show(this, "",
							"正在提交...", true, true);

					//设置当前的请求的操作(发表问题)
					currentAction = "upload_textInfo";
					new SubmitQuestionTask(this).execute();
					
				}
			}

		}else if (v == emptyMyQuestionText) {
			
			// The prompt's own text chooses the action: text containing "JSon" makes the tap do
			// nothing, "你还没有提问" toggles the compose panel and "登录" opens login; any other text
			// retries the load for the list selected by listMode.
			String text = emptyMyQuestionText.getText().toString();
			
			if(listMode == 1){//我的问题列表
				
				currentAction = "myquestion";
				
				if(text == null || text.contains("JSon") ){
					return;
				}
				if(text.contains("你还没有提问")){
					int consultVisibility = (Integer) consultLayout.getTag();
					if (consultVisibility == View.VISIBLE) { // 底部信息输入栏显示
						questionEdit.setText("");
						hideConsultPanel();
					} else {
						showConsultPanel();
					}
					return;
				}
				if(text.contains("登录")){//点击登录
					Intent intent = new Intent(this, ActivityLogin.class);
					intent.putExtra("onlyFinish", true);
					startActivity(intent);
					return;
				}
				
				if(!HttpUtil.isNetworkAvailable(ActivityHome.this)){// 无网络
					handler.sendEmptyMessage(1005);
					return;
				}
				
				emptyMyQuestionText.setVisibility(View.GONE);// 隐藏空问题布局
				myQuestionList.setVisibility(View.VISIBLE);
				//加载进度条
				myQuestionProgress.setVisibility(View.VISIBLE);
				loadMoreMyQuestions();
				
			}else if(listMode == 2){//最新问题列表
				
				currentAction = "search_question";
				
				if(text == null || text.contains("JSon") ){
					return;
				}
				if(!HttpUtil.isNetworkAvailable(ActivityHome.this)){// 无网络
					handler.sendEmptyMessage(1005);
					return;
				}
				
				emptyMyQuestionText.setVisibility(View.GONE);// 隐藏空问题布局
				allQuestionList.setVisibility(View.VISIBLE);
				//加载进度条
				newQuestionProgress.setVisibility(View.VISIBLE);
				loadAllQuestions();// 刷新最新问题

			}else if(listMode == 3){//搜索问题列表
				currentAction = "search_question";
				
				if(text == null || text.contains("JSon") ){
					return;
				}
				if(!HttpUtil.isNetworkAvailable(ActivityHome.this)){// 无网络
					handler.sendEmptyMessage(1005);
					return;
				}
				emptyMyQuestionText.setVisibility(View.GONE);// 隐藏空问题布局
				searchQuestionList.setVisibility(View.VISIBLE);
				// An empty lastSearchText differs from any non-empty search text, so doSearch
				// treats the retry as a new search, clears old results and resets paging.
				lastSearchText = "";
				doSearch();// 刷新搜索问题
				
			}
		}
		
	}
	
	//向服务器发送搜索请求
	final void doSearch() {
		// An empty box only shows a toast. A new text switches to mode 3, clears results and shows
		// a progress dialog; the same text with no results shows the empty notice and stops; the
		// same text with results goes straight on to load again on a SearchLoader thread.
		String text = searchEdit.getText().toString();
		if (TextUtils.isEmpty(text))
			Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
		else {	
			if (!text.equals(lastSearchText)) {
				if(listMode == 3){
					// On a new text the old footer and adapter are dropped only when results are
					// shown and this is still the first search.
					if (searchResults.size() > 0 && isFirstSearch) {// 新的搜索条件,移除原有列表的底部布局
						searchQuestionList.removeFooterView(listFooterView);
						searchListAdapter = null;
					}
				}				

				setListMode(3);
				searchResults.clear();
				// Stored before the request so a repeat of the same text takes the other branch.
				lastSearchText = text;
				progressDialog = ProgressDialog.show(this, "",
						"搜索问题中...", true, true);
			} else {
				if (searchResults.size() == 0) {
					emptySearchText.setVisibility(View.VISIBLE);//显示文本布局
					searchQuestionList.setVisibility(View.GONE);
					emptySearchText.setText("无相关咨询!\n");
					return;
				}
			}
			// Tag 2 marks the search list as loading, the same convention the other lists use.
			searchQuestionList.setTag(2);//设置当前正在加载标志位
			new Thread(new SearchLoader(this, text)).start();// 启动线程加载搜索结果
		}
	}

	private void initScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		// The slide bar spans a third of the screen, e.g. 1080 px wide gives 360 px, and tab
		// switches move it by this amount.
		tabSlideWidth = screenWidth / 3;// 设置页签滑动条的滑块长度
	}

	private void initViews() {
		
		//标题栏布局
		titleText = (TextView) findViewById(R.id.titleText);// 标题
		// Starts on the latest-questions tab, matching the initial listMode 2 and currentAction
		// "search_question".
		titleText.setText("咨询动态");
		titleRightImage = (ImageView)findViewById(R.id.titleRightIm);//标题栏右上角图标
		titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.post));
		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage.setOnClickListener(this);
		
		aboveHomeLayout = (LinearLayout) findViewById(R.id.Linear_above_toHome);
		aboveHomeLayout.setOnClickListener(this);
			
		//滑动栏页签布局
		tabLayout = (RelativeLayout) findViewById(R.id.newandmyquestion_layout);
		
		myQuestionTab = (RelativeLayout)findViewById(R.id.myquestion_tab);//我的问题页签
		myQuestionTabText = (TextView) findViewById(R.id.myquestion_button);//我的问题文字
		myQuestionTab.setOnClickListener(this);
				
		myQuestionReminder = (TextView)findViewById(R.id.myquestion_reminder);//我的问题页签的提醒
		searchQuestionReminder = (TextView)findViewById(R.id.searchquestion_reminder);//最新问题页签的提醒
		
		searchQuestionTab = (RelativeLayout)findViewById(R.id.newquestion_tab);//最新问题页签	
		searchQuestionTab.setOnClickListener(this);
		
		searchQuestionTabText = (TextView)findViewById(R.id.searchquestion_button);//最新问题文字
		searchQuestionTabText.setTextColor(Color.WHITE);// 设置页签文字为白色
		searchQuestionTabText.setEnabled(false);

		
		// currentTab is compared by reference against the two tab TextViews throughout the class.
		currentTab = searchQuestionTabText;

		
		newActivityLayout = (LinearLayout)findViewById(R.id.newactivity_layout);
		activityLayout = (LinearLayout)findViewById(R.id.activity_layout);// 活动参与父布局
		activityLayout.setOnClickListener(this);
		
		onlineConsultLayout = (LinearLayout)findViewById(R.id.online_consult_exchange_layout);
		lineLayout = (LinearLayout)findViewById(R.id.line_layout);
		activityNumberText = (TextView)findViewById(R.id.activity_number);// 参与活动人数
		famousDoctorButton = (TextView)findViewById(R.id.famous_doctor_button);// 名医
		famousDoctorButton.setOnClickListener(this);
		onlineConsultAsk = (TextView)findViewById(R.id.online_consult_ask);// 在线提问
		onlineConsultAsk.setOnClickListener(this);
		telephoneDoctorButton = (TextView)findViewById(R.id.telephone_doc);// 电话医生
		guahaoButton = (TextView)findViewById(R.id.guahao);// 咨询挂号
		telephoneDoctorButton.setOnClickListener(this);
		guahaoButton.setOnClickListener(this);

		//title的搜索框
		titleSearchImage = (ImageView)findViewById(R.id.titleSearch);
		titleSearchImage.setOnClickListener(this);
		bottomLine1 = (ImageView) findViewById(R.id.iv_bottom_line1);// 底部划过线条1
		bottomLine2 = (ImageView) findViewById(R.id.iv_bottom_line2);// 底部划过线条2
		
		//搜索框		
		searchLayout = (RelativeLayout)findViewById(R.id.search_layout);// 搜索框布局
		// The tag records that the search bar is closed; onKeyDown and onClick unbox it as an
		// Integer, so it has to be set before any click or Back.
		searchLayout.setTag(View.GONE);//表示搜索框不显示在屏幕上
		searchEdit = (EditText) findViewById(R.id.search_question_et);// 搜索输入框		
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnKeyListener(new EnterKeyListener(this));		
		searchButton = (ImageView) findViewById(R.id.search_question);
		searchButton.setOnClickListener(this);

		//在线提问的布局
		onlineOperatorView = (View) findViewById(R.id.online_operator);
		
		consultLayout = (View) findViewById(R.id.consult_lauout_id);
		// Same tag convention for the compose panel.
		consultLayout.setTag(View.GONE);//表示在线提问底部不显示
		
		completeButton = (TextView)findViewById(R.id.complete);
		completeButton.setOnClickListener(this);
		soundButton = (TextView)findViewById(R.id.sound_im);
		soundButton.setOnClickListener(this);
		
		addImageButton = (TextView) findViewById(R.id.add_text_im);// 编辑框中的图片
		addImageButton.setOnClickListener(this);
		clearButton = (TextView) findViewById(R.id.clear_edittext);// 编辑框中的清除按钮
		clearButton.setOnClickListener(this);
		questionEdit = (EditText) findViewById(R.id.ed_question);// 编辑框中的正文内容
		questionEdit.addTextChangedListener(new AttachmentWatcher(this));
		questionEdit.setOnFocusChangeListener(new FocusLostListener(this));
		
		myQuestionProgress = (ProgressBar)findViewById(R.id.my_question_loading_progress);
		newQuestionProgress = (ProgressBar)findViewById(R.id.new_question_loading_progress);
		
		// 列表底部的"加载更多"
		listFooterView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footerMoreText = (TextView) listFooterView.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) listFooterView.findViewById(R.id.listview_foot_progress);
		
		// 我的问题列表
		myQuestionList = (ListView) findViewById(R.id.question_list);
		// Each list gets its own scroll and item listeners; the latest-questions list also takes
		// pull-to-refresh.
		myQuestionList.setOnScrollListener(new ActivityHomeScrollListener(this));
		myQuestionList.setOnItemClickListener(new HomeItemClickListener(this));
		
		allQuestionList = (PullToRefreshListView) findViewById(R.id.allquestion_list);
		allQuestionList.setOnScrollListener(new HomeScrollListener(this));
		allQuestionList.setOnRefreshListener(new HomeRefreshListener(this));
		allQuestionList.setOnItemClickListener(new HomeQuestionClickListener(this));
		
		searchQuestionList = (ListView) findViewById(R.id.searchquestion_list);
		searchQuestionList.setOnScrollListener(new HomeLoadMoreScrollListener(this));
		searchQuestionList.setOnItemClickListener(new HomeReplyClickListener(this));
		
		// 无问题时显示
		emptyMyQuestionText = (TextView)findViewById(R.id.none_myquestion);//空问题布局
		emptySearchText = (TextView)findViewById(R.id.none_searchquestion);//搜索的空问题布局
		emptyMyQuestionText.setOnClickListener(this);

	}

	private void hideSearchBar() {
		titleText.setVisibility(View.VISIBLE);
		titleSearchImage.setVisibility(View.VISIBLE);
		// The title and search icon are restored on every call, but the slide-out animation, tag
		// change and tab bar only when the tag says the bar is open, which also hides the search
		// results list.
		int searchVisibility = (Integer) searchLayout.getTag();
		if (searchVisibility == View.VISIBLE) {//搜索框是在显示在屏幕上的
			searchLayout.setVisibility(View.GONE);
			searchLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			searchLayout.setTag(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);
			searchQuestionList.setVisibility(View.GONE);
		}
	}

	private void showSearchBar() {
		titleText.setVisibility(View.GONE);
		titleSearchImage.setVisibility(View.GONE);
		// Opens only from the closed state, so repeat calls do not replay the animation; the
		// keyboard is offered for the search box when the input manager is active.
		int searchVisibility = (Integer) searchLayout.getTag();
		if (searchVisibility == View.GONE) {
			searchLayout.setTag(View.VISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
			searchLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));

			searchEdit.requestFocus();//设置EditText获取焦点
			
			if (inputMethodManager.isActive())
				inputMethodManager.showSoftInput(searchEdit,
						InputMethodManager.SHOW_IMPLICIT);			
		}

	}

	public void showConsultPanel() {
		onlineOperatorView.setVisibility(View.GONE);
		consultLayout.setVisibility(View.VISIBLE);
		consultLayout.setTag(View.VISIBLE);//底部布局
		// Fades the panel from half to full opacity over one second, in place of the online
		// operator view.
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
		anim.setDuration(1000);
		consultLayout.startAnimation(anim);

	}

	public void hideConsultPanel() {
		consultLayout.setTag(View.GONE);
		consultLayout.setVisibility(View.GONE);
		onlineOperatorView.setVisibility(View.VISIBLE);
	}

	//页签下的滑动条动画
	private void slideBar(float fromX, float toX) {
		// The animation moves only what is drawn; fillAfter keeps bottomLine1 drawn at the end
		// position after 300 ms, while its layout position stays unchanged.
		slideAnimation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
		slideAnimation.setFillAfter(true);
		slideAnimation.setDuration(300L);
		bottomLine1.startAnimation(slideAnimation);
	}

	//停止录音,录音少于5秒时删除录音文件
	void stopRecording(AlertDialog dialog) {
		System.out.println("调用停止录音的方法了");
		System.out.println("srartRecordTime = " + recordStartTime);
		// Does nothing unless a recording started, that is recordStartTime is above zero.
		if (recordStartTime > 0L) {
			if (mediaRecorder != null) {
				// stop throws when nothing was recorded, e.g. stopping right after start; the
				// exception is only logged and the recorder is released either way.
				try {
					mediaRecorder.stop();
				} catch (RuntimeException e) {// 刚开始就停止时没有录到数据，stop 会抛出异常
					e.printStackTrace();
				}
				mediaRecorder.release();
				mediaRecorder = null;
			}
			// Recordings shorter than five seconds are thrown away, e.g. one stopped after 3200 ms
			// is deleted; longer ones send message 1004.
			if (System.currentTimeMillis() - recordStartTime < 5000L) {
				Toast.makeText(this, "录音时间不能少于5秒", Toast.LENGTH_SHORT).show();
				if (audioFile != null && audioFile.exists()) {
					audioFile.delete();
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
				handler.sendEmptyMessage(1004);
			}
			// Resetting the start time and flag lets the next record tap begin a new recording.
			recordStartTime = 0L;
			isRecording = false;
			dialog.dismiss();
		}
	}

	//查找问题在我的问题列表中的位置,找不到返回-1
	int findQuestionIndex(String questionId) {
		int index;
		// Linear scan by question id; a missing id returns -1, so callers must check before
		// indexing.
		for (index = 0; index < myQuestions.size(); index++) {
			if (((QuestionVO) myQuestions.get(index)).getQuestionId().equals(questionId)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Only wires the pager and the dot layout; the adapter is set later by initBanner.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
		pointsLayout = (LinearLayout)findViewById(R.id.ll_point);//小圆点的父布局
	}

	 
	
	/**
	 * Shows the activity at bannerIndex: without a picture the default image, otherwise the file
	 * fetched from the picture's URL, falling back to the default when FileStorage returns null.
	 * Any exception is only logged.
	 */
	final void showActivityBanner() {
		try {
			if (activities.size() != 0) {
				String imagePath = StringUtils.buildUrl(((ActivityVO) activities
						.get(bannerIndex)).getShowPicture());
				if (StringUtils.isEmpty(((ActivityVO) activities.get(bannerIndex))
						.getShowPicture())) {
					bannerImage.setImageResource(R.drawable.a);
					bannerTitleText.setText(((ActivityVO) activities.get(bannerIndex)).getTitle());
					newActivityLayout.setVisibility(View.VISIBLE);
				} else {
					// The local file name is the URL's last path segment, e.g. ".../upload/a1.jpg"
					// gives "a1.jpg", kept under healthcare/photo.
					String photoName = imagePath
							.substring(imagePath.lastIndexOf("/") + 1);
					File photoFile = new FileStorage().downloadFileFromUrl(
							"healthcare" + File.separator + "photo" + File.separator, photoName, imagePath);
					if (photoFile != null)
						bannerImage.setImageDrawable(Drawable
								.createFromPath(photoFile.getPath()));
					else
						bannerImage.setImageResource(R.drawable.a);
					bannerTitleText.setText(((ActivityVO) activities.get(bannerIndex))
							.getTitle());
					newActivityLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//初始化Banner的viewpager
	final void initBanner() {
		// initIndicators runs before the adapter is attached, and it also starts the banner timer.
		bannerAdapter = new ActivityPagerAdapter(this,this);
		initIndicators();
		bannerAdapter.setPageData(activities);
		viewPager.setAdapter(bannerAdapter);	
	}

	//启动广告切换Timer
	private void startBannerTimer() {
		// With no activities no timer starts; any running timer is stopped first, so one banner
		// timer runs at a time.
		if (activities.size() != 0) {
			if (bannerTimer != null) {
				stopBannerTimer();
			}
			bannerTimer = new Timer();
			if(bannerTask == null){
				bannerTask = new RefreshTimerTask(this);
			}			
			// First run after bannerDelay ms, then every bannerPeriod ms.
			bannerTimer.schedule(bannerTask, bannerDelay, bannerPeriod);//bannerDelay毫秒后开始,每隔bannerPeriod毫秒执行一次	
		}
	}

	//取消Timer
	private void stopBannerTimer() {
		if (bannerTimer != null) {
			bannerTimer.cancel();
			bannerTimer = null;
		}
		if(bannerTask != null){
			bannerTask.cancel();
			bannerTask = null;
		}
	}
	
	//启动每秒执行一次的Timer
		private void startSearchTimer() {
			if (searchTimer != null) {
				stopSearchTimer();
			}
			searchTimer = new Timer();
			if(searchTask == null){
				searchTask = new HomeTimerTask(this);
			}			
			// Runs at once and then every 1000 ms until stopSearchTimer.
			searchTimer.schedule(searchTask, 0,1000);	//立刻执行,之后每秒执行一次
		}

		//取消Timer
		private void stopSearchTimer() {
			if (searchTimer != null) {
				searchTimer.cancel();
				searchTimer = null;
			}
			if(searchTask != null){
				searchTask.cancel();
				searchTask = null;
			}
		}

	void initIndicators() {
		// A fresh list and an emptied dot layout keep the dots in step with activities on each
		// call; each dot gets 10 px margins left and right.
		indicatorViews = new ArrayList();
		indicatorViews.clear();
		pointsLayout.removeAllViews();

		for (int i = 0; i < activities.size(); i++) {
			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.indicator);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			pointsLayout.addView(image, layoutParams);
			indicatorViews.add(image);
		}
		// The first dot is focused and the banner timer started; with no activities the loop adds
		// nothing and no timer starts.
		highlightIndicator(0);
		startBannerTimer();
	}

	//控制小圆点的选中的圆点
	void highlightIndicator(int index) {
		// Every dot is reset and then the one at index focused, so index must be below the dot
		// count.
		if (indicatorViews != null && indicatorViews.size() > 0) {
			for (int i = 0; i < indicatorViews.size(); i++) {
				((ImageView) indicatorViews.get(i))
						.setImageResource(R.drawable.indicator);
			}
			((ImageView) indicatorViews.get(index))
					.setImageResource(R.drawable.indicator_focused);
		}
	}

	/**
	 * Only 1, 2 and 3 change the mode; other values are ignored. Mode 3 also resets search paging
	 * so the next search starts at page zero.
	 */
	public void setListMode(int mode) {
		if(mode == 1){
			listMode = mode;
		}else if(mode == 2){
			listMode = mode;
		}else if(mode == 3){
			pageIndex = 0;//初始化搜索页码
			isFirstSearch = true;
			listMode = mode;
		}
	}
	
	public void renameFile(File file, String newName) {
		String fileName = file.getName();//旧文件名
		String newPath = file.getAbsolutePath();
		// Only the trailing file name is replaced, e.g. "/sdcard/x/old.amr" with "new.amr" becomes
		// "/sdcard/x/new.amr"; the result of renameTo is only printed.
		newPath = newPath.substring(0, newPath.length() - fileName.length()) + newName;//只把路径末尾的旧文件名替换成新文件名
        if (file.renameTo(new File(newPath)))
            System.out.println("文件更名成功!");
        else
            System.out.println("文件更名失败");
	}
	

	public void loadActivities(String url){
		// The list is emptied before the loader runs, so the banner has no data until the loader
		// fills it; offline, message 222 is sent instead.
		activities.clear();
		if(!HttpUtil.isNetworkAvailable(this)){
			handler.sendEmptyMessage(222);//没有网络
		}else{
			new Thread(new AdvertisementLoader(this,url)).start();//启动线程加载广告
		}
		
	}

	//录音后，在输入框中插入录音标签
	public void insertSoundSpan(String audioFileName, Bitmap loadingBitmap) {
		//先清除原有的图片、声音
		if(attachmentPaths != null && attachmentPaths.size() > 0){
			// Any earlier attachment name is dropped, since the text allows one attachment.
			attachmentPaths.clear();
		}
		
		String questionStr = questionEdit.getText().toString();
		// An existing marker is cut out and the text on both sides joined with a space; 7 is the
		// length of "-sound]", e.g. "ab[sound-x-sound]cd" becomes "ab cd".
		if (questionStr != null && questionStr.contains("[sound-")) {// 原有录音
			String beforeSrc = questionStr.substring(0,
					questionStr.indexOf("[sound-"));
			String afterStr = questionStr.substring(questionStr
					.indexOf("-sound]") + 7);
			questionEdit.setText(beforeSrc + " " + afterStr);
		}
		if (questionStr != null && questionStr.contains("[photo-")) {// 原有图片
			String beforeSrc = questionStr.substring(0,
					questionStr.indexOf("[photo-"));
			String afterStr = questionStr.substring(questionStr
					.indexOf("-photo]") + 7);
			questionEdit.setText(beforeSrc + " " + afterStr);
		}
		// The marker text travels with the question, while the ImageSpan covering all of it makes
		// the box show the bitmap instead.
		SpannableString spannable = new SpannableString("[sound-"
				+ audioFileName + "-sound]");
		Drawable d = new BitmapDrawable(loadingBitmap);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		spannable.setSpan(span, 0, spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		questionEdit.append(spannable);
		pendingAttachmentType = 2;// 将待发消息设为声音消息
		attachmentPaths.add(audioFileName);
	}

	//在输入框中插入图片标签,并保存图片文件
	public void insertPhotoSpan(byte[] photoBytes, Bitmap loadingBitmap) {
		//将原有的添加的图片和声音路径全部清空
		if(attachmentPaths != null && attachmentPaths.size() > 0){
			attachmentPaths.clear();
		}		
		String questionStr = questionEdit.getText().toString();
		if (questionStr != null && questionStr.contains("[photo-")) {// 原有图片
			String beforeSrc = questionStr.substring(0,
					questionStr.indexOf("[photo-"));
			String afterStr = questionStr.substring(questionStr
					.indexOf("-photo]") + 7);
			questionEdit.setText(beforeSrc + " " + afterStr);
		}
		if (questionStr != null && questionStr.contains("[sound-")) {// 原有录音
			String beforeSrc = questionStr.substring(0,
					questionStr.indexOf("[sound-"));
			String afterStr = questionStr.substring(questionStr
					.indexOf("-sound]") + 7);
			questionEdit.setText(beforeSrc + " " + afterStr);

		}
		
		// The name is the hash of the JPEG bytes plus ".jpeg", so the same image gives the same
		// file name.
		String photoHash = HashUtil.getInstance().hash(photoBytes).toString() + ".jpeg"; //图片哈希值+".jpeg"
		SpannableString spannable = new SpannableString("[photo-" + photoHash + "-photo]");
		Drawable d = new BitmapDrawable(loadingBitmap);
		int width = d.getIntrinsicWidth();// 图片真实宽度
		int height = d.getIntrinsicHeight();// 图片真实高度
		// A picture larger than 40 on either side is drawn as a 40 x 40 box scaled by density,
		// e.g. 80 x 80 px at density 2; a smaller one keeps its own size times density.
		if (width > thumbMaxWidth || height > thumbMaxHeight){
			d.setBounds(0, 0, (int) (thumbMaxWidth * screenDensity),(int) (thumbMaxHeight * screenDensity));
		}
		else{
			d.setBounds(0, 0, (int) (width * screenDensity),(int) (height * screenDensity));
		}
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		spannable.setSpan(span, 0, spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		questionEdit.append(spannable);

		// The bytes are written under healthcare/photo with the hash name; a failed write is
		// logged and the name is still recorded.
		FileStorage fileStorage = new FileStorage();
		if (photoBytes != null) {
			try {
				fileStorage.saveStream(new ByteArrayInputStream(photoBytes),
						"healthcare" + File.separator + "photo" + File.separator, photoHash);// 添加照片的名称
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("HomePhotoLog", e.toString());
			}
		}
		attachmentPaths.add(photoHash);
	}
	
	/**
	 * Requests one page of the user's questions and sorts the reply: null or "2" send message 2,
	 * JSON rows update the store and the list, "[]" ends paging with message 5, and any other
	 * reply sends nothing. A thrown request sends 404.
	 */
	final void fetchMyQuestions(){
		// 开始加载,失败重试情况下有用
		myQuestionList.setTag(2);
		isLoadingList = true;
		
		// Later pages send lastDate, the time of the last loaded question, alongside pageNum, e.g.
		// page 1 passes the time of the 15th question.
		Map params = new HashMap();
		if (pageNum != 0) {
			int currentSize = myQuestions.size();
			if (currentSize > 0) {
				params.put("lastDate", ((QuestionVO) myQuestions.get(currentSize - 1))
						.getQuestionTime());
			}
		}

		params.put("userId", this.userId);
		params.put("pageNum", pageNum + "");
		String response = "";
		try {
			response = HttpUtil.post(StringUtils.buildUrl(getMessageQuestionUrl), params);
		} catch (Exception e) {
			// Tag 5 and the cleared flag mark the load finished on failure as well as on success.
			myQuestionList.setTag(5);
			isLoadingList = false;
			Message message = handler.obtainMessage();
			message.what = 404;
			handler.sendMessage(message);
			return;
		}
		
		myQuestionList.setTag(5);
		isLoadingList = false;

		if (response == null) {
			handler.sendEmptyMessage(2);// 网络异常
			isLoadingAllQuestions = false;
		} else if (response.trim().equals("2")) {
			handler.sendEmptyMessage(2);
		} else if (response.trim().contains("[{")) {
			LocalDatabase db = new LocalDatabase(ActivityHome.this);
			//解析json
			JsonParser jsonParser = new JsonParser(response);
			try{
				
				final List fetched = jsonParser.parseList(QuestionVO.class);
				
				
				if (fetched != null && fetched.size() > 0){
					// firstPage is captured before pageNum is incremented below, so the posted
					// Runnable still knows whether to clear the lists.
					final boolean firstPage = pageNum == 0;
					// The first page replaces this user's stored rows, matched on extstr2, with
					// the new ones.
					if (firstPage) {
						// 清除原有的记录
						db.deleteRows("myquestion", "extstr2=?",
								new String[] { userId });
						db.saveAll("myquestion", fetched);
					}
					// E.g. 15 rows move pageNum to the next page, while 9 rows stop further
					// paging.
					if (fetched.size() < minLoadCount) {
						hasMoreMyQuestions = false;// 小于minLoadCount代表没有更多问题了
					} else {
						pageNum++;
					}
					
					// 列表显示的数据只在界面线程上修改，随后的消息1006再通知列表
					handler.post(new Runnable() {
						public void run() {
							if (firstPage) {
								myQuestions.clear();
								messageStatuses.clear();
							}
							for(QuestionVO value : (List<QuestionVO>) fetched){
								myQuestions.add(value);	
								
								if("Y".equals(value.getExtstr1())){//判断我的提问是否有应答			
									messageStatuses.add(new MessageStatus(true, 1));
								}else{
									messageStatuses.add(new MessageStatus(false, 0));
								}			
							}
						}
					});
										
					
				}
				
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("解析json 出现异常，"+e.toString());
				handler.sendEmptyMessage(4);
				return;
			}
			if (myQuestions != null
					&& myQuestions.size() >= 0) {
				// The Runnable and message 1006 go to the same handler queue in order, so the
				// lists are filled before 1006 is handled.
				handler.sendEmptyMessage(1006);
			} else {
				handler.sendEmptyMessage(1007);
			}
		} else if (response.equals("[]")) {
			// An empty array marks no more pages and sends message 5.
			hasMoreMyQuestions = false;
			handler.sendEmptyMessage(5);
		}
	}
	
	/**
	 * Posts the composed text with the user id and a priority, saves the returned questions
	 * locally and prepends them to the list; replies are sorted the same way as in
	 * fetchMyQuestions.
	 */
	final void submitQuestion(){
		
		Map params = new HashMap();
		
		params.put("questionDesc", questionEdit.getText().toString());
		params.put("userId", this.userId);
		// Priority: guest 1, NORMAL_USER 2, HEALTH_USER 3, any other type 1.
		if(!UserSession.isLoggedIn(ActivityHome.this)){
			params.put("priorityType", "1");
		}else 	if( "NORMAL_USER"
				.equals(UserSession.getUserType(ActivityHome.this))){
			params.put("priorityType", "2");//用户
		}else if("HEALTH_USER"
				.equals(UserSession.getUserType(ActivityHome.this))){
			params.put("priorityType", "3");//健康用户
		}else{
			params.put("priorityType", "1");
		}
		
		String response = "";
		try {	
			response = HttpUtil.post(StringUtils.buildUrl(askUrl), params);
		} catch (Exception e) {
			Message message = handler.obtainMessage();
			message.what = 404;
			handler.sendMessage(message);
			return;
		}
		
		if (response == null) {
			handler.sendEmptyMessage(2);
		} else if (response.trim().equals("2")) {
			handler.sendEmptyMessage(2);
		} else if (response.trim().contains("[{")) {
			JsonParser jsonParser = new JsonParser(response);
			List fetched = new ArrayList();
			List questionList = new ArrayList();
			try{
				fetched = jsonParser.parseList(QuestionVO.class);
				if (fetched != null && fetched.size() > 0) {
					LocalDatabase db = new LocalDatabase(ActivityHome.this);
					db.saveAll("myquestion", fetched);
					for(QuestionVO value : (List<QuestionVO>) fetched){
						questionList.add(value);				
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("解析json 出现异常，"+e.toString());
				handler.sendEmptyMessage(4);
				return;
			}
			
			if (questionList != null
					&& questionList.size() > 0) {
				// 列表显示的数据只在界面线程上修改，随后的消息1再通知列表
				handler.post(new Runnable() {
					public void run() {
						// New questions are only prepended when the user's tab is showing or the
						// list already has rows, otherwise the list is left to a full load; one
						// MessageStatus is added at the front.
						if (currentTab == myQuestionTabText
								|| myQuestions.size() > 0){
							myQuestions.addAll(0,
									questionList);
							messageStatuses.add(0, new MessageStatus(false, 0));
						}
					}
				});
				// Message 1 is queued behind the Runnable on the same handler.
				handler.sendEmptyMessage(1);
			}
		}else if(response.equals("[]") ){
			handler.sendEmptyMessage(5);
		}		
	}
	
	 /**
	  * Returns true only when external storage is mounted and has at least 10 KB free, showing a
	  * toast otherwise.
	  */
	 private boolean checkSdCard() {
		boolean result = false;
		final String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Free space in KB is block size times free blocks over 1024, e.g. 4096-byte blocks
			// with 2 free give 8 KB, which is refused.
			float availableSpare = blockSize * availableBlocks / 1024.0f;
			if (availableSpare < 10) {
				Toast.makeText(ActivityHome.this, "sdcard 内存少于10k",
						Toast.LENGTH_SHORT).show();
				return result;
			} else {
				result = true;
			}
		} else {
			Toast.makeText(ActivityHome.this, "请插入内存卡", Toast.LENGTH_SHORT)
					.show();
			return result;
		}
		return result;
	}
	
	/**
	 * Appends stored rows from the "question" table, newest questionTime first, without clearing;
	 * the callers here only use it on an empty list. Rows are announced with message 2001, arg1 5.
	 */
	private void loadAllQuestionsFromDb(){
		LocalDatabase db = new LocalDatabase(ActivityHome.this);
		List stored;
		
		Class questionClass = QuestionVO.class;
		
		stored = db.queryList(questionClass, true, "question", null, null,
				null, null, null, "questionTime desc ", null);
		if (stored != null && stored.size() > 0) {
			for(Object value : stored){
				if(value instanceof QuestionVO){
					allQuestions.add((QuestionVO)value);					
				}
			}
			Message message = handler.obtainMessage();
			message.what = 2001;
			message.arg1 = 5;
			handler.sendMessage(message);
		}
	}
	// 加载最新问题数据
	final void loadAllQuestions() { 
		
		// Only a first load starts QuestionLoadTask; otherwise an empty list shows the reload
		// prompt and a non-empty one is left alone.
		if(isFirstLoad){
			allQuestionList.setTag(2);
			new QuestionLoadTask(this,false).execute();
		}
		// 显示空问题栏
    	else if(allQuestions.size() == 0) {
    		emptyMyQuestionText.setVisibility(View.VISIBLE);
    		allQuestionList.setVisibility(View.GONE);       	
        	emptyMyQuestionText.setText("没有咨询信息!\n点击此处重新加载数据");
		}	
	}
	
	/**
	 * Needs a user id, sending message 2002 without one; rows are filtered on extstr2 equal to the
	 * user id, the column fetchMyQuestions deletes by, and each row also adds its MessageStatus.
	 */
	private void loadMyQuestionsFromDb(){
		if (TextUtils.isEmpty(userId)) {
			handler.sendEmptyMessage(2002);// 请登录提示
			return;
		}
		LocalDatabase db = new LocalDatabase(ActivityHome.this);
		List stored;
		Class questionClass = QuestionVO.class;
		
		stored = db.queryList(
				questionClass, 
				true,
				"myquestion", 
				null,
				"extstr2=?", 
				new String[] { userId }, 
				null,
				null, 
				"questionTime desc ", 
				null);
		if (stored != null && stored.size() > 0) {
			for(Object value : stored){
				if(value instanceof QuestionVO){
					if("Y".equals( ((QuestionVO)value).getExtstr1())){//判断我的提问是否有应答			
						messageStatuses.add(new MessageStatus(true, 1));
					}else{
						messageStatuses.add(new MessageStatus(false, 0));
					}
					
					myQuestions.add((QuestionVO)value);	
				}
			}
			
			
			// Message 1006 with arg1 5 announces the stored rows.
			Message message = handler.obtainMessage();
			message.what = 1006;
			message.arg1 = 5;
			handler.sendMessage(message);
		}
	}	

	private void loadMoreMyQuestions(){
		// Acts only while currentAction is "myquestion": with no more pages an empty list shows
		// the prompt to ask a question, otherwise SubmitQuestionTask is started.
		if ("myquestion".equals(currentAction)) {
			if (!hasMoreMyQuestions) {  //没有更多数据了
	    		if(myQuestions.size() == 0) {
	        		emptyMyQuestionText.setVisibility(View.VISIBLE);
	        		myQuestionList.setVisibility(View.GONE);       	
	            	emptyMyQuestionText.setText("你还没有提问!\n点击空白处或右\n上角图标咨询医生");
	            		            	
	            	myQuestionProgress.setVisibility(View.GONE);// 隐藏进度条
	        	}				
			} else {
				new SubmitQuestionTask(this).execute();
			}
		}
	}
}
