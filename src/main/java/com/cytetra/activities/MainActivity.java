/*
 * Hosts the app's screens as embedded activities inside one window. A FlipperLayout holds the
 * DesktopView tab controller and the window of whichever embedded activity is current, and the
 * LocalActivityManager starts or reuses those activities by class name. Tab indices pushed through
 * pushTabHistory are popped by the back key to return to earlier tabs. The static flags are set to
 * true when the task moves to the background and are checked on the next onResume to decide what
 * to reload. onResume also fetches the new-question count, may warn about a weak password,
 * re-shows the selected tab and starts background sync threads.
 */
package com.cytetra.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cytetra.desktop.DesktopView;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.AupgradeVO;
import com.cytetra.slidingmenu.FlipperLayout;
import com.cytetra.util.DialogUtil;
import com.cytetra.util.LoginManager;
import com.cytetra.util.UserService;
import com.cytetra.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.elderen.client.MediNoticeService;

public class MainActivity extends ActivityGroup {
	/**
	 * Tab indices that the back key returns to, newest last; dispatchKeyEvent switches to the last
	 * entry and then removes it.
	 */
	private ArrayList<Integer> tabStack = new ArrayList<Integer>();

	
	private int currentTab = 0;
	FlipperLayout flipperLayout;
	public static MainActivity instance;
	/**
	 * Cleared by every switchTab call; onResume passes it, combined with the login state, as
	 * switchTab's clearTop argument.
	 */
	public static boolean sideMenuOpen = false;
	private DesktopView tabController;
	PopupWindow menuPopup;
	/**
	 * These three flags are set to true by moveToBackground and at startup; needsRefresh gates
	 * ContentLoadTask and needsBackgroundCheck gates startBackgroundCheck, and onResume does not
	 * reset either of them.
	 */
	static public boolean needsRefresh = true;
	static public boolean needsBackgroundCheck = true;
	static public boolean needsUpgradeCheck = true;

	LocalActivityManager localActivityManager;
	
	/**
	 * Cleared only when the weak-password dialog is actually shown, so resumes that find an
	 * acceptable password keep checking.
	 */
	private boolean firstResume = true;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	AupgradeVO upgradeInfo;
	ProgressDialog progressDialog;
	
	String upgradeUrl;
	/**
	 * Builds the dialog text by splitting the upgrade content on ';' and putting each part on its
	 * own line, so "a;b" becomes "a\nb\n". The minimum-version date and the URL are trimmed, so
	 * both must be non-null. The URL is kept in upgradeUrl, and the dialog cannot be dismissed.
	 */
	void showUpgradeDialog(AupgradeVO info){
		String newVersion = info.getVersion();
		String updateDate = info.getMinversionDate().trim();
		String updateMsg = info.getUpgradeContent();
		StringBuffer updateMsgBuffer = new StringBuffer();
		String[]  upgradeContexts = updateMsg.split(";");
		upgradeUrl = info.getUpgradeUrl().trim();
		for(String context:upgradeContexts){
			updateMsgBuffer.append(context).append("\n");
		}
		DialogUtil.showDialog(this, null,newVersion+" 更新提示", 
				updateMsgBuffer.toString(), "现在下载", "以后再说",new UpdateCallback(this),new VersionCheckCallback(this,updateDate),false)
				.setDismissable(false);
	}	
	//------------------------------------------------------------
	String famousDoctorUrl ="mobile/loadFamousDoctorActivity.action";
	
	//------------------------------------------------------------
	String newQuestionUrl ="mobile/getNewQuestion.action";
	
	/**
	 * Shared by loadUserAsync in onCreate and by every NewQuestionCheckTask started from onResume.
	 */
	Handler newQuestionHandler = new MainActivityHandler(this);
	
	boolean loading = false;
	
	/**
	 * Returns the tail only for strings of at least six characters: "abcdefgh" gives start 2 and
	 * "cdefgh". Null or shorter input gives null, which the password check in onResume treats as
	 * no match.
	 */
	private String getLastSixChars(String txt){
		if(txt!=null&&txt.length()>=6){
			int start = txt.length()-6;
			int len = txt.length();
			return txt.substring(start,len);
		}
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		flipperLayout = new FlipperLayout(this);
		
		LayoutParams mainParam = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		
	 	flipperLayout.setLayoutParams(mainParam);
		tabController = new DesktopView(this);
		
		
		localActivityManager = getLocalActivityManager();
		
		// The DesktopView root is added as the first child and the embedded ActivityHome window as
		// the second, both filling the parent.
		flipperLayout.addView(tabController.getRootView(),mainParam);
		final Intent activityIntent = new Intent(this,ActivityHome.class);
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Uses ActivityHome.class.getName() as the embedded activity id; switchTab starts it with
		// the same id, so it addresses the same embedded record.
		flipperLayout.addView(localActivityManager.startActivity(ActivityHome.class.getName(), activityIntent).getDecorView(), mainParam);
		
		setContentView(flipperLayout);
		
		initTabController();
		// Published only after the views and the listener exist; the back-key handler calls
		// refreshCurrentTab through this static reference.
		instance = this;
		// The user is reloaded asynchronously only when login info is stored; results come back
		// through newQuestionHandler.
		if(UserSession.hasLoginInfo(this)){
			UserService service = new UserService();
			service.loadUserAsync(this, newQuestionHandler, -1);
		}
		this.startService(MediNoticeService.createIntent());
		
		
		MobclickAgent.c(this);
		needsRefresh = true;
	}
	
	private void initTabController(){
		tabController.setListener(new TabCallbacks(this));
	}
	final void exitApp(){
		LoginManager.setOnline(this, false);
		finish();
	}
	
	class ExitClickListener implements View.OnClickListener{
		MainActivity activity;
		public ExitClickListener(MainActivity activity){
			this.activity = activity;
		}
		public void onClick(View v) {
			activity.exitApp();
			
		}
		
	}

	

	public void refreshCurrentTab(){
		this.tabController.updateTabSelection();
	}

	
    public void pushTabHistory(int index){
    	this.tabStack.add(index);
    }
	/**
	 * Handles indices 0, 1 and 4; any other index changes nothing. When the layout's screen state
	 * is 0 or clearTop is true, the new content is shown with closeWithContent, otherwise with
	 * showContent. Only case 4 also writes DesktopView.selectedIndex.
	 */
	public void switchTab(int index, boolean clearTop) {
		sideMenuOpen = false;
		
		switch (index) {
		case 0:
			Intent intent = new Intent(this, ActivityHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (isHomeTabShowing() || clearTop) {
				flipperLayout.closeWithContent(localActivityManager.startActivity(ActivityHome.class.getName(), intent).getDecorView());
			} else {
				flipperLayout.showContent(localActivityManager.startActivity(ActivityHome.class.getName(), intent).getDecorView());
			}
			currentTab = 0;
			break;
		case 1:
			Intent famousIntent = new Intent(this, FamousDoctorsActivity.class);
			famousIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (isHomeTabShowing() || clearTop){
				flipperLayout.closeWithContent(localActivityManager.startActivity(FamousDoctorsActivity.class.getName(), famousIntent).getDecorView());
			} else {
				flipperLayout.showContent(localActivityManager.startActivity(FamousDoctorsActivity.class.getName(), famousIntent).getDecorView());
			}
			currentTab = 0;
			break;
		case 4:
			Intent feedbackIntent = new Intent(this, SuggestionFeedBackActivity.class);
			feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			if (isHomeTabShowing() || clearTop) {
				flipperLayout.closeWithContent(localActivityManager.startActivity(SuggestionFeedBackActivity.class.getName(), feedbackIntent).getDecorView());
			} else {
				flipperLayout.showContent(localActivityManager.startActivity(SuggestionFeedBackActivity.class.getName(), feedbackIntent).getDecorView());
			}
			currentTab = 4;
            DesktopView.selectedIndex = 4;			
			break;

		}

	}
	
	public void loadNewQuestionNum(Handler newQuestionHandler){
		(new NewQuestionCheckTask(this,newQuestionHandler)).execute();
	}
	

	/**
	 * Screen state 0 of the FlipperLayout is what the other methods treat as the home/menu state.
	 */
	public boolean isHomeTabShowing(){
		return flipperLayout.getScreenState()==0;
	}
	
	/**
	 * If the embedded activity's class name contains "ChatActivity", tracking is cleared and the
	 * SMS receiver is unregistered, then nulled so a later call cannot unregister it twice. The
	 * app is then sent to the background rather than finished.
	 */
	public void closeCurrentActivity(){
		Activity currentActivity = getCurrentActivity();
		if(currentActivity.getClass().getSimpleName().contains("ChatActivity")){
			ChatActivity.currentQuestionId = null;//为空表示没有任一问题在跟踪
			if (ChatActivity.smsReceiver != null){
				currentActivity.unregisterReceiver(ChatActivity.smsReceiver);
				ChatActivity.smsReceiver = null;
			}
		}
		moveToBackground();
	}
	
    /**
     * Raises all three reload flags first, so the next onResume refreshes. With false as the
     * argument, moveTaskToBack acts only when this activity is the root of its task.
     */
    public void moveToBackground() {
        needsRefresh = true;
        needsBackgroundCheck = true;
        needsUpgradeCheck = true;
        moveTaskToBack(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
    	// The currently embedded activity; its inflater builds the menu, and its class decides the
    	// back-key branch.
    	Activity lastActivity = localActivityManager.getCurrentActivity();
        int keyCode = event.getKeyCode();
        // Acts on key release: the first press builds the popup and wires its close button to
        // exitApp, and later presses re-show the same popup only when it is hidden.
        if(keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP){
			if (menuPopup == null) {
				LayoutInflater layoutInflater = (LayoutInflater) lastActivity
				.getSystemService(LAYOUT_INFLATER_SERVICE);
				View mainMenu = layoutInflater.inflate(R.layout.main_menu, null);
				menuPopup = new PopupWindow(mainMenu,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				menuPopup.setFocusable(true);
				menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
				
				menuPopup.update();
				
				menuPopup.showAtLocation(flipperLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				final LinearLayout closeBtn = (LinearLayout)mainMenu.findViewById(R.id.menu_close_btn);
				
				closeBtn.setOnClickListener(new ExitClickListener(this));
			} else if (!menuPopup.isShowing()) {
				menuPopup.showAtLocation(flipperLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} 
        } else if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(this.tabStack.size() > 0){	//点击后退
				// The list is non-empty here, so the peek is non-null. Example: with history [0,
				// 4], tab 4 is selected and shown with clearTop, leaving [0].
				int tabIndex = DesktopView.selectedIndex = this.peekTabHistory();
				MainActivity.instance.refreshCurrentTab();
				switchTab(tabIndex, true);
				this.tabStack.remove(this.tabStack.size()-1);
			} else if(lastActivity.getClass().getSimpleName().contains("ActivityHome")){
				this.getLocalActivityManager().getCurrentActivity().onKeyDown(event.getKeyCode(), event);
			} else if(isHomeTabShowing()){
				flipperLayout.closeMenu();				
			} else {
				closeCurrentActivity();
			}
    		
    		return true;
        } 
        
        // Keys other than menu-up and back-down get the default dispatch.
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Returns the top entry without removing it, or null when empty; unboxing that null into an
     * int would throw.
     */
    public Integer peekTabHistory(){
    	int len = tabStack.size();
    	if(len > 0){
    		return tabStack.get(len - 1);
    	}
    	return null;
    }
    public void clearTabHistory(){
    	this.tabStack.clear();
    }
	/**
	 * Closes the menu only when the layout is in screen state 0; otherwise it does nothing.
	 */
	public void closeSlidingMenu(){
		if(isHomeTabShowing()){
			this.flipperLayout.closeMenu();
		}
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("MainActivity 结束了");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		System.out.println("-------------- invoke MainActivity getNewQuestionNum() ------------------");
    	// Runs on every resume, so the new-question count is refetched each time the screen
    	// returns.
    	this.loadNewQuestionNum(newQuestionHandler);
		MobclickAgent.onResume(this);
		// Skipped for users whose per-user flag "<userId>_not_change_password" is set.
		if(UserSession.isLoggedIn(this) && !UserSession.getFlag(this, UserSession.getUserId(this)+"_not_change_password")){
			String userName = UserSession.getUserName(this);
			String currentPwd = UserSession.getPassword(this);
			String userNameLastSix = getLastSixChars(userName);
			// Warn once when the password is "111111" or the last six characters of the account name
			if(firstResume){
				if(currentPwd!=null && ("111111".equals(currentPwd)||(userNameLastSix!=null && currentPwd.equals(userNameLastSix)))){
					firstResume = false;
					String alertMsg = "您的密码太简单了，点击'去更改密码'到'账号管理'选择 '更改密码'即可更改！ ";
					DialogUtil.showDialog(this, null,
							"密码修改提示", alertMsg,
							"去更改密码", "不想更改", 
							new OpenPersonalCallback(this),new ChangePasswordReminder(this),true);
				}
			}
		}
		// Re-shows the tab stored in DesktopView.selectedIndex, using clearTop only when the side
		// menu was open and the user is logged in.
		switchTab(DesktopView.selectedIndex ,MainActivity.sideMenuOpen  && UserSession.isLoggedIn(this)
				);
		
		this.tabController.refreshUserInfo();
		if (HttpUtil.isNetworkAvailable(this)) {
			// The content reload needs both a network connection and needsRefresh; it runs on its
			// own thread so onResume is not blocked.
			if(needsRefresh)new Thread(new ContentLoadTask(this)).start();		
		}
		if(needsBackgroundCheck) startBackgroundCheck();
	}

	
	/**
	 * Starts the famous-doctor sync thread only when the network is available; otherwise it does
	 * nothing.
	 */
	private void startBackgroundCheck() {
		if(HttpUtil.isNetworkAvailable(MainActivity.this)){
			Thread famousDoctorSync = (new Thread(new FamousDoctorSyncTask(this)));
			famousDoctorSync.start();
		}
	}
}
