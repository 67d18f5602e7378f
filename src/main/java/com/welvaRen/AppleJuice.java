/*
 * Keeps the process-wide state of a game platform SDK in one lazily created instance: app and game
 * ids, account and credential data, auth and connection states, the Android context and a delegate
 * for callbacks. Initialized must run first, because it stores the context that the toast, intent
 * and service calls here use. LaunchMainViewWithOption reads the auth and login states to choose
 * between starting authorization, re-authorizing with saved data, connecting to the platform or
 * showing a waiting screen, and opens the requested screen at once only when already connected or
 * when the activity center needs no login. Screen switches go through
 * AJGlobalInfo.currentActivity, which is reused or finished before a new activity is started as a
 * new task. Logout and ApplicationBecameInactive bring the shared states back to None.
 */
package com.welvaRen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.welvaRen.api.AJAuthService;
import com.welvaRen.api.AJBannerService;
import com.welvaRen.api.IAppleJuiceCallBack;
import com.welvaRen.application.AJMoreAppActivity;
import com.welvaRen.blog.AJBlogEditShare;
import com.welvaRen.blog.AJBlogImagePreview;
import com.welvaRen.blog.AJBlogNoEditShare;
import com.welvaRen.blog.AJBlogStateCheckActivity;
import com.welvaRen.common.AJAppTimeLog;
import com.welvaRen.common.AJInstallLog;
import com.welvaRen.common.AJMyGameList;
import com.welvaRen.common.AJOperationalLog;
import com.welvaRen.common.AJUserFriendList;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.downManager.AJGameDownManager;
import com.welvaRen.feedback.AJFeedBack;
import com.welvaRen.invitating.AJInvitateContactPeople;
import com.welvaRen.invitating.AJInvitateFriends;
import com.welvaRen.invitating.AJInviteContactPeopleService;
import com.welvaRen.manager.config.AJConfigManager;
import com.welvaRen.network.AJErrorNo;
import com.welvaRen.network.AJLogConnService;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.newsCenter.AJNewsCenterList;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJImageTools;
import com.welvaRen.tools.AJMethodUtils;
import com.welvaRen.tools.AJTools;
import com.welvaRen.ui.AJAdBanner;
import com.welvaRen.ui.AJCenterActivity;
import com.welvaRen.ui.AJHomePage;
import com.welvaRen.ui.AJHonorActivity;
import com.welvaRen.ui.AJRankActivity;
import com.welvaRen.ui.common.AJActivity;
import com.welvaRen.ui.common.AJImageCache;

import java.util.ArrayList;
import java.util.List;

public class AppleJuice {
	/**
	 * The static block sets PLATFORM_APPID, and PUSHID copies it once when the class loads, so a
	 * later change to PLATFORM_APPID does not change PUSHID.
	 */
	public static long PLATFORM_APPID;
	public static long PUSHID;
	/**
	 * Static, so it is shared by every instance; lauchBanner creates it on first use and adds each
	 * banner, and closeBanner removes them by their dwLoc tag.
	 */
	public static ArrayList<AJAdBanner> m_bannerArray;
	static {
	      AppleJuice.PLATFORM_APPID = 2104321L;
	      AppleJuice.PUSHID = AppleJuice.PLATFORM_APPID;
	}
	/**
	 * m_blogStatus, m_isInternal, m_sRankTemplate and m_sHonorTemplate are not set here and keep
	 * Java defaults (null or false); auth and login both start in their None state.
	 */
	public AppleJuice() {
		super();
		this.m_appId = 0L;
		this.m_subAppId = null;
		this.m_keyType = 0;
		this.m_gameID = 0L;
		this.m_gameName = null;
		this.m_hasAuthView = false;
		this.m_showTips = true;
		this.m_TGTGT = null;
		this.m_stWebSig = null;
		this.m_account = null;
		this.m_Uin = 0L;
		this.m_userName = null;
		this.m_userHeadURL = null;
		this.m_autoAuth = true;
		this.m_savePassword = true;
		this.m_launchUI = false;
		this.m_context = null;
		this.m_isMainViewDisplaying = false;
		this.m_firstLaunchView = true;
		this.mUrl = "";
		this.mIsNeedLogin = false;
		this.mAuthReason = -1;
		this.mIsLaunchOptionView = false;
		this.mGLRenderer = "";
		 this.m_delegate = null;
		 this.m_launchOption = AJLaunchRootViewOption.AJMainView;
		 this.m_authState = AJAuthState.AJAuthStateNone;
		 this.m_loginState = AJLoginState.AJLoginStateNone;
	}
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppleJuice GetInstance() {
		if (sInstance == null) {
			sInstance = new AppleJuice();
		}
		return sInstance;
	}
	/**
	 * The context is stored before anything else so that later calls in this class that use
	 * m_context, such as toasts and startActivity, have it. The following GetInstance and
	 * getInstance calls are there to create those singletons now; the install log, the time log,
	 * the log connection service and the config request are then started.
	 */
	public static void Initialized(Context context) {
		AppleJuice.GetInstance().m_context = context;
		// For example, a package "com.example.game" gives "com.example.game.R".
		AJGlobalInfo.game_R_className = context.getPackageName() + ".R";
		System.loadLibrary("AppleJuice");
		AJMethodUtils.GetInstance();
		AJUserConfig.getInstance();
		AJConfig.GetInstance();
		AJDynamicConfig.GetInstance();
		AJImageTools.InitSavePaths();
		AJWLogin.GetInstance();
		new AJInstallLog().reportLog();
		AJAppTimeLog.getInstance().startLog();
		AJLogConnService.GetInstance().StartService();
		AJConfigManager.getInstance(context).requestConfig();
	}
	public Context GetContext() {
		return m_context;
	}
	public void SetDelegate(IAppleJuiceCallBack delegate) {
		m_delegate = delegate;
	}
	public IAppleJuiceCallBack GetDelegate() {
		return m_delegate;
	}
	public void SetLoginState(AJLoginState state) {
		m_loginState = state;
	}
	public void SetAuthState(AJAuthState state) {
		m_authState = state;
	}
	public void SetBlogState(AJBlogStatus state) {
		m_blogStatus = state;
	}	
	public AJLoginState GetLoginState() {
		return m_loginState;
	}
	public AJAuthState GetAuthState() {
		return m_authState;
	}
	public AJBlogStatus GetBlogStatus() {
		return m_blogStatus;
	}
	public boolean HasAuthView() {
		return m_hasAuthView;
	}
	public void HasAuthView(boolean hasAuthView) {
		m_hasAuthView = hasAuthView;
	}	
	/**
	 * True only when both the account and m_TGTGT are non-null; Logout clears both, so it returns
	 * false afterwards.
	 */
	public boolean CanAutoAuth() {
		return (m_account != null) && (m_TGTGT != null);
	}
	public void ShowToastTips(String text) {
		Toast.makeText(m_context, text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * The flag is set before the delegate is called, so the callback already sees
	 * m_isMainViewDisplaying as true; with no delegate only the flag changes.
	 */
	public void ActivityWillAppear() {
		m_isMainViewDisplaying = true;
		if (m_delegate != null) {
			m_delegate.AppleJuiceActivityWillAppear();
		}
	}
	public void ActivityWillDisappear() {
		m_isMainViewDisplaying = false;
		if (m_delegate != null) {
			m_delegate.AppleJuiceActivityWillDisappear();
		}
	}
	/**
	 * If the code-check screen is already on top, a new code was asked for after a wrong entry: it
	 * shows the retry toast and closes that screen's loading view instead of opening a second one.
	 * Otherwise the current activity of any class is finished and AJLoginCheck opens with the
	 * image URL under "IMAGEURL".
	 */
	public void ShowLoginCheckView(String url) {
		if (AJGlobalInfo.currentActivity != null && (AJGlobalInfo.currentActivity.getClass() == AJLoginCheck.class)) {
			ShowToastTips("输入验证码有误，请重试");
			((AJLoginCheck)AJGlobalInfo.currentActivity).closeLoading();
		} else {
			Intent intent = new Intent();
			intent.putExtra("IMAGEURL", url);
			// Needed because m_context may not be an Activity, and Android requires this flag to
			// start an activity from any other kind of context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(m_context, AJLoginCheck.class);
			if (AJGlobalInfo.currentActivity != null) {
				AJGlobalInfo.currentActivity.finish();
			}
			m_context.startActivity(intent);
		}
	}
	/**
	 * Same flow as the URL version, but the image bytes travel in the intent under "IMAGEBYTE".
	 */
	public void ShowLoginCheckView(byte[] bmByte) {
		if (AJGlobalInfo.currentActivity != null && (AJGlobalInfo.currentActivity.getClass() == AJLoginCheck.class)) {
			ShowToastTips("输入验证码有误，请重试");
			((AJLoginCheck)AJGlobalInfo.currentActivity).closeLoading();
		} else {
			Intent intent = new Intent();
			intent.putExtra("IMAGEBYTE", bmByte);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(m_context, AJLoginCheck.class);
			if (AJGlobalInfo.currentActivity != null) {
				AJGlobalInfo.currentActivity.finish();
			} 
			m_context.startActivity(intent);
		}
	}
	/**
	 * When AJLogin is already on top it only hides its loading view; otherwise a login-flow screen
	 * on top is closed, m_hasAuthView is set and AJLogin is started.
	 */
	public void ShowLoginView() {
		if(AJGlobalInfo.currentActivity != null && (AJGlobalInfo.currentActivity.getClass() == AJLogin.class)) {
			((AJLogin)AJGlobalInfo.currentActivity).HideLoadingView();
		} else {
			HideCurrentView();
			AppleJuice.GetInstance().HasAuthView(true);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(m_context, AJLogin.class);
			m_context.startActivity(intent);
		}
	}
	/**
	 * Starts AJAutoLogin without finishing the current activity; LaunchMainViewWithOption calls it
	 * while the login state is Connecting.
	 */
	public void ShowLoadingWaitView() {
		Intent intent = new Intent();
		intent.setClass(m_context, AJAutoLogin.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		m_context.startActivity(intent);
	}
	/**
	 * Finishes the current activity only when it is AJLogin, AJAutoLogin or AJLoginCheck; any
	 * other screen, or none, is left as it is.
	 */
	public void HideCurrentView() {
		if (AJGlobalInfo.currentActivity != null) {
			Class<?> cls = AJGlobalInfo.currentActivity.getClass();
			if (cls == AJLogin.class ||
				cls == AJAutoLogin.class ||
				cls == AJLoginCheck.class) {
				AJGlobalInfo.currentActivity.finish();
			} else {
				return;
			}
		} else {
			return;
		}
	}
	public void RemoveAllCache() {
		
	}
	/**
	 * Type 0 stores text for AJBlogEditShare and type 1 for AJBlogNoEditShare, both sharing the
	 * screenshot bitmap; these match blogtype extras 0 and 1 set when the blog screen opens, and
	 * any other type stores nothing.
	 */
	public void setBlogValue(int blogType, Bitmap blogBitmap, String blogContent, String blogMessage){
		if(blogType == 0){
			AJBlogImagePreview.m_screenShotBitmap = blogBitmap;
			AJBlogEditShare.m_blogContent = blogContent;
			AJBlogEditShare.m_blogMessage = blogMessage;
		}else if(blogType == 1){
			AJBlogImagePreview.m_screenShotBitmap = blogBitmap;
			AJBlogNoEditShare.m_blogContent = blogContent;
			AJBlogNoEditShare.m_blogMessage = blogMessage;
		}
	}
	/**
	 * Takes the login branch unless the option is AJActivityCenter and mIsNeedLogin is false.
	 * Example: AJRankView with auth Authorized, login None and network up calls LoginPlatform,
	 * then stores the option with m_launchUI true, but opens nothing here because the state is not
	 * yet Connected. With auth None the AJ flow shows the auth view; otherwise the auth delegate,
	 * if set, is told login is needed.
	 */
	public void LaunchMainViewWithOption(AJLaunchRootViewOption launchOption) {
		// Set before any early return, so it stays true even when the launch is dropped for lack
		// of network.
		GetInstance().mIsLaunchOptionView = true;
		if (!(launchOption == AJLaunchRootViewOption.AJActivityCenter) || mIsNeedLogin) {
			AJActivity.setCanShowGameManager(false);
			if (m_authState == AJAuthState.AJAuthStateNone) {
				if (AJUserConfig.getInstance().isUseAJFlow()) {
					AJAuthService.LaunchAuthView(0L, AppleJuice.GetInstance().m_keyType);
				} else if (AJAuthService.GetDelegate() != null) {
					AJAuthService.GetDelegate().AuthServiceNeedLogin();
				}
			} else if (m_authState == AJAuthState.AJAuthStateExpired) {
				AJWLogin.GetInstance().AuthWithSavedInfo(AppleJuice.GetInstance().m_TGTGT);
			} else if (m_loginState == AJLoginState.AJLoginStateNone) {
				// With no network and a context, the toast is shown and the method returns before
				// m_launchUI and m_launchOption are updated, so the request is not kept; with a
				// null context it tries to log in anyway.
				if (!AJTools.IsNetworkAvailable() && AppleJuice.GetInstance().m_context != null) {
					AJTools.makeText(AppleJuice.GetInstance().m_context, "您的网络状况不稳定，请检查", Toast.LENGTH_SHORT).show();
					return ;
				} else {
					AJTconndService.GetInstance().LoginPlatform(AJDynamicConfig.GetInstance().GetLoginHost(), AJDynamicConfig.GetInstance().GetLoginPort(), true,false);
				}
			} else if (m_loginState == AJLoginState.AJLoginStateConnecting) {
				ShowLoadingWaitView();
				AJTconndService.GetInstance().SetShowUI(true);
			}
			// The option is kept in m_launchOption with m_launchUI set; only the Connected state
			// opens it here and now.
			AppleJuice.GetInstance().m_launchUI = true;
			m_launchOption = launchOption;
			if (m_loginState == AJLoginState.AJLoginStateConnected) {
				LanuchMainViewWithOption();
			}
		} else {
			// The activity center needs no login, so it opens right away
			AppleJuice.GetInstance().m_launchUI = true;
			m_launchOption = launchOption;
			LanuchMainViewWithOption();
		}
	}
    /**
     * Each call adds a new banner even if one with the same dwLoc exists; the caller places the
     * returned view, and the tag holds dwLoc as a Long for closeBanner.
     */
    public View lauchBanner(Context context, Activity rootActivity,int width, int height, long appID, 
    		long dwLoc, int bannerType, boolean isCanCancelable) {
    	if (m_bannerArray == null) {
    		m_bannerArray = new ArrayList<AJAdBanner>();
    	}
    	AJAdBanner adBanner = new AJAdBanner(context,rootActivity,  width,height,appID,
    			dwLoc,bannerType, isCanCancelable);
    	adBanner.setTag(dwLoc);
    	m_bannerArray.add(adBanner);
    	return adBanner;
    }

    public void closeBanner(long dwLoc){
    	if (m_bannerArray==null||m_bannerArray.size()==0) {
    		return;
    	}
    	// Only the first banner with a matching dwLoc is closed, and it leaves m_bannerArray.
    	for(int i=0; i < m_bannerArray.size();i++){
    		// The cast to Long unboxes the tag for == against the long, so values are compared by
    		// number, not by reference.
    		if((Long)m_bannerArray.get(i).getTag() == dwLoc){
    			m_bannerArray.remove(i).closeBanner();
    			break;
    		}
    	}
    }
	
    public enum AJBlogStatus{
    	AJBlogCheck,
 
    }
	public enum AJAuthState {
		AJAuthStateNone,
		AJAuthStateAuthoring,
		AJAuthStateExpired,
		AJAuthStateReauthoring,
		AJAuthStateAuthorized
	}
	
	public enum AJLoginState {
		AJLoginStateNone,
		AJLoginStateConnecting,
		AJLoginStateConnected
	}
	
	public enum AJLaunchRootViewOption {
		AJMainView,
		AJMainViewAndHonor,
		AJMainViewAndRank,
		AJMainViewAndInvite,
		AJHonorView,
		AJRankView,
		AJInviteView,
		AJBlogEditShare,
		AJFAQView,
		AJMoreApp,
		AJActivityCenter,
		AJWebView,
		AJNewsCenter,
		AJFeedBack,
		AJInviteSingleView,
		AJInviteContactView, 
		AJBlogNoEditShare, 
		AJBlogListen, 
		AJBlogFollow
	}
	/**
	 * Stays null until SetBlogState is called, since the constructor does not set it.
	 */
	private AJBlogStatus m_blogStatus;
	private IAppleJuiceCallBack m_delegate;
	private static AppleJuice sInstance = null;
	public long m_appId;
	public long[] m_subAppId;
	public int m_keyType;
	public long m_gameID;
	public String m_gameName;
	
	public boolean m_hasAuthView;
	public boolean m_showTips;
	/**
	 * Passed to AJWLogin.AuthWithSavedInfo when auth has expired, and together with m_account
	 * makes CanAutoAuth true; Logout sets it back to null.
	 */
	public byte[] m_TGTGT;
	public byte[] m_stWebSig;
	public String m_account;
	public long m_Uin;
	public String m_userName;
	public String m_userHeadURL;
	
	public boolean m_autoAuth; //是否重新登录的时候自动登录
	
	public boolean m_savePassword;//是否保存账号密码
	/**
	 * True from a launch request until LanuchMainViewWithOption opens the screen and clears it.
	 */
	public boolean m_launchUI;
	public Context m_context;
	
	public boolean m_isInternal;
	public boolean m_isMainViewDisplaying;
	public boolean m_firstLaunchView;
	public AJLaunchRootViewOption m_launchOption;
	public String mUrl;
	/**
	 * When false, an AJActivityCenter launch skips all login steps; it is also sent to that screen
	 * as "isNeedLogin".
	 */
	public boolean mIsNeedLogin;
	public String m_sRankTemplate;
	public String m_sHonorTemplate;
	public int mAuthReason;
	public boolean mIsLaunchOptionView;
	public String mGLRenderer;
	private AJAuthState m_authState;
	private AJLoginState m_loginState;

	/**
	 * The code is turned into text by AJErrorNo and shown as a long toast, so m_context must be
	 * set.
	 */
	public void RequestFailed(int errorCode) {
		Toast.makeText(m_context, AJErrorNo.sGetErrorDescription(errorCode), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The delegate is told of the logout before the fields below are cleared, so it still sees the
	 * old m_Uin and m_account. After this the states are None, so the next launch starts again
	 * from authorization.
	 */
	public void Logout() {
		AJSQLLite.LogoutAccountInfo();
		AJUserFriendList.GetInstance().Reset();
		AJMyGameList.GetInstance().Reset();
		AJWLogin.GetInstance().Logout();
		AJTconndService.GetInstance().LogOut();
		if (m_delegate != null) {
			m_delegate.AppleJuiceLogout();
		}
		AJImageCache.GetInstance().Purge();
		m_hasAuthView = false;
		m_autoAuth = true;
		m_savePassword = true;
		m_authState = AJAuthState.AJAuthStateNone;
		m_loginState = AJLoginState.AJLoginStateNone;
		m_Uin = 0;
		m_account = null;
		m_TGTGT = null;
		// Only a request; the runtime may not collect right away.
		System.gc();
	}
	
	/**
	 * Reads the top task only; if its top activity belongs to another package, the app is treated
	 * as inactive. Any exception, such as a null context, is caught and printed, leaving all state
	 * as it was.
	 */
	public void CheckApplicationActive() {
		try {
			ActivityManager am = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
		    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

		    if (!taskInfo.isEmpty()) {
		        ComponentName topActivity = taskInfo.get(0).topActivity;
		        if (!topActivity.getPackageName().equals(m_context.getPackageName())) {
		        	ApplicationBecameInactive();        
		        }
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The connection is closed only when open; the auth state returns to None while the login
	 * state field is not changed here.
	 */
	private void ApplicationBecameInactive() {
		GetInstance().HasAuthView(false);
		if(AJTconndService.GetInstance().IsOpen()) {
			AJTconndService.GetInstance().Close();
		}
		AJWLogin.GetInstance().SetOpen(false);
		AJWLogin.GetInstance().Logout();
		GetInstance().SetAuthState(AJAuthState.AJAuthStateNone);
	}
	
	/**
	 * Ends the time log, pauses all downloads and closes every banner through AJBannerService
	 * before stopping the invite service.
	 */
	public void Finish() {
		AJAppTimeLog.getInstance().finish();
		AJGameDownManager.pauseAllDownLoadTask();
		// 关闭Banner广告
		AJBannerService.closeAllBanner();
		// The service is looked up by this class name string, so renaming
		// AJInviteContactPeopleService without updating it would leave the service running.
		if (AJTools.isServiceExisted(AppleJuice.GetInstance().m_context, "com.welvaRen.invitating.AJInviteContactPeopleService")) {
		    Intent intent = new Intent(AppleJuice.GetInstance().m_context,   
		    	    AJInviteContactPeopleService.class);  
			AppleJuice.GetInstance().m_context.stopService(intent); 
		}
	}
	
	/**
	 * Opens the activity for m_launchOption as a new task, records the option, then clears
	 * m_hasAuthView and m_launchUI so the pending launch is used once. An option with no screen
	 * here, such as AJFAQView, leaves the intent with no target class and opens nothing.
	 */
	private void LanuchMainViewWithOption() {
		// Screens opened alone get "singlePage", those opened on top of the home page get
		// "WithHomePage"; the four blog options share one screen, told apart by blogtype 0 to 3.
		m_firstLaunchView = true;
		Intent intent = new Intent();
		if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJMainView) {
			intent.setClass(m_context, AJHomePage.class);
			intent.putExtra("request", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJRankView) {
			intent.setClass(m_context, AJRankActivity.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("appName", GetInstance().m_gameName);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJHonorView) {
			intent.setClass(m_context, AJHonorActivity.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("gameName", GetInstance().m_gameName);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJInviteSingleView) {
			intent.setClass(m_context, AJInvitateFriends.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJInviteView) {
			intent.setClass(m_context, AJInvitateFriends.class);
			intent.putExtra("appID", GetInstance().m_gameID);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJInviteContactView) {
			intent.setClass(m_context, AJInvitateContactPeople.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJMainViewAndRank) {
			intent.setClass(m_context, AJRankActivity.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("WithHomePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJMainViewAndHonor) {
			intent.setClass(m_context, AJHonorActivity.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("gameName", GetInstance().m_gameName);
			intent.putExtra("WithHomePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJMainViewAndInvite) {
			intent.setClass(m_context, AJInvitateFriends.class);
			intent.putExtra("appID", GetInstance().m_gameID);
			intent.putExtra("WithHomePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJActivityCenter) {
			intent.setClass(m_context, AJCenterActivity.class);
			intent.putExtra("isNeedLogin", mIsNeedLogin);
			intent.putExtra("url", mUrl);
		} else if(m_launchOption == AppleJuice.AJLaunchRootViewOption.AJNewsCenter) {
			intent.setClass(m_context, AJNewsCenterList.class);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJMoreApp) {
			intent.setClass(m_context, AJMoreAppActivity.class);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJWebView) {
			intent.setClass(m_context, AJCenterActivity.class);
			intent.putExtra("url", mUrl);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJFeedBack) {
			intent.setClass(m_context, AJFeedBack.class);
			intent.putExtra("singlePage", true);
		} else if (m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogEditShare
				||  m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogNoEditShare
				||  m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogListen
				||  m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogFollow) {
			intent.setClass(m_context, AJBlogStateCheckActivity.class);
			intent.putExtra("singlePage", true);
			if(m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogEditShare){
				intent.putExtra("blogtype", 0);
			}else if(m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogNoEditShare){
				intent.putExtra("blogtype", 1);
			}else if(m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogListen){
				intent.putExtra("blogtype", 2);
			}else if(m_launchOption == AppleJuice.AJLaunchRootViewOption.AJBlogFollow){
				intent.putExtra("blogtype", 3);
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// getComponent is null only when no case above matched, so nothing is started for such an
		// option.
		if (intent.getComponent() != null) {
			m_context.startActivity(intent);
		}
		// The log is written and both flags are cleared even when no activity was started.
		AJOperationalLog.RecordLog(m_launchOption);
		AppleJuice.GetInstance().m_hasAuthView = false;
		AppleJuice.GetInstance().m_launchUI = false;
	}
}
