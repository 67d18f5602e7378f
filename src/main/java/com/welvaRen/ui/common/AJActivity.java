/*
 * Wraps every subclass screen in a shared frame: a root RelativeLayout holding a top navigation
 * bar, an optional bottom tab bar, a content area with a tiled background, and shadow strips. The
 * frame also provides a menu-key popup with refresh, game-manager, account-switch and exit items.
 * Subclasses override DoRequests and ActivityFirstAppear, call BeginRequest(n), and then call
 * ResponseArrived once per reply. The request counters decide when the loading overlay goes away
 * and AllResponseArrived fires. Lifecycle callbacks keep AJGlobalInfo's current activity and
 * pushed-activity list up to date and coordinate with the AppleJuice singleton when the last page
 * leaves.
 */
package com.welvaRen.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvaRen.AppleJuice;
import com.welvaRen.customItem.AJBottomBar;
import com.welvaRen.customItem.AJLoadingView;
import com.welvaRen.customItem.AJNaviBar;
import com.welvaRen.downManager.AJGameDownManager;
import com.welvaRen.network.AJErrorNo;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJMethodUtils;
import com.welvaRen.tools.AJTools;
import com.welvaRen.ui.AJHomePage;
import com.tencent.jaltalio.ddzhj.R;

import java.util.Vector;

public class AJActivity extends Activity  {
	/**
	 * View ID given to the navigation bar so the BELOW rules for the content area, loading layer
	 * and top shadow can anchor to it.
	 */
	private static final int AJ_NAVI_BAR_ID = 2130762385;
	/**
	 * View ID of the bottom bar, which the ABOVE rules anchor to. No view carries it when
	 * m_singlePage is set, because no bottom bar is built then.
	 */
	protected static final int AJ_BOTTOM_BAR_ID = 2130762384;

	/**
	 * Static, so the handle returned by sPerformSelector in onResume can be cancelled from
	 * whichever instance handles back, exit or logout. It stays -1 until something is scheduled.
	 */
	public static int m_callMethodID=-1;
	/**
	 * Stays true until a resume with the network available has run ActivityFirstAppear and
	 * DoRequests.
	 */
	private boolean m_firstAppear = true;

	/**
	 * Created lazily by the show methods. HideLoadingScreen removes it and sets it to null, so the
	 * next show builds a fresh layer.
	 */
	private LinearLayout  m_loadingLayout = null;
	
	/**
	 * Built by setContentView. The loading methods and the menu popup anchor to it, so they need
	 * setContentView to have run first.
	 */
	private RelativeLayout m_rootViewGroup = null;
	protected RelativeLayout m_contentView = null;

	/**
	 * Limits failures to one error toast per request batch. BeginRequest and BeginSendBlog reset
	 * it.
	 */
	private boolean		m_hasError = false;
	
	/**
	 * Also stays true during the 500 ms fade-out, so show calls made while the fade runs are
	 * ignored.
	 */
	protected boolean m_isShowLoading = false;
	/**
	 * Replies expected in the current batch. Example: BeginRequest(3) needs three ResponseArrived
	 * calls before the overlay hides.
	 */
	private int		m_numTotalRequest = 0;
	private int		m_numArrivedRequest = 0;
	/**
	 * While true, DoRefresh does nothing. It is cleared when the batch completes or RequestFailed
	 * runs.
	 */
	private boolean m_isRequesting = false;
	/**
	 * Holds only the error toast from RequestFailed, so onStop can cancel it.
	 */
	private Toast	m_toast = null;

	protected AJBottomBar	m_bottomBar = null;
	protected AJNaviBar		m_naviBar = null;
	protected String m_title = null;
	/**
	 * Read from the intent in onCreate. When true, setContentView builds no bottom bar and no
	 * bottom shadow, and the content area runs down to the bottom.
	 */
	protected boolean		m_singlePage = false;
	/**
	 * The two shadow flags are read inside setContentView, so a subclass must set them before
	 * calling it.
	 */
	protected boolean		m_hasBottomShadow = true;
	protected boolean		m_hasTopShadow = true;
	/**
	 * IDs registered with AddRequest. ClearAllRequests removes each one from AJTconndService and
	 * empties the list.
	 */
	protected Vector<Integer> m_requestIDs = new Vector<Integer>();
	protected int m_NaviBarHeight=0;
	protected boolean allResponseArrived=false;
	
	/**
	 * Backdrop bitmap shared through AJImageCache under the key "aj_homepage_bg", so later pages
	 * reuse it instead of decoding it again.
	 */
	public Bitmap backgroundBt=null;

	/**
	 * Built on the first successful-or-not first resume by initPopupWindow. It is null before
	 * that, so onKeyDown's menu branch depends on a prior resume.
	 */
	protected PopupWindow pop;
	protected View menuView;
	/**
	 * Decides which menu layout is inflated and whether the game-manager item is wired.
	 */
	private static boolean canShowGameManager=true;

	protected RelativeLayout menuRefreshLayout; /* 刷新 */
	protected RelativeLayout menuGameManagerLayout; /* 联运通道 */
	protected RelativeLayout menuLogoutLayout; /* 切换帐号 */
	protected RelativeLayout menuBackLayout; /* 退出 */

	/**
	 * Each icon switches to its pressed drawable on touch-down and back on release or cancel.
	 */
	protected ImageView menuRefreshImage;
	protected ImageView menuGameManagerImage;
	protected ImageView menuLogoutImage;
	protected ImageView menuBackImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before content is set, so a subclass must call
		// super.onCreate before its own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Read here so setContentView, which subclasses call after super.onCreate, already knows
		// whether to build the bottom bar.
		m_singlePage = this.getIntent().getBooleanExtra("singlePage", false);
		
		// Caches SD-card presence in a global field for other code to read.
		AJGlobalInfo.hasSDCard = AJTools.hasSDCard();
		
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Updated on every resume so the game-manager menu item launches from whichever page is in
		// front.
		AJGlobalInfo.currentActivity = this;
		
		// First-resume setup runs once per instance. If the network is unavailable, it returns
		// before m_firstAppear is cleared, so the popup, menu actions and request steps run again
		// on the next resume. This activity is added to m_pushedActivities only once.
		if(m_firstAppear)
		{
			if (!AJGlobalInfo.m_pushedActivities.contains(this))
				AJGlobalInfo.m_pushedActivities.add(this);
			
			// menuView must exist before setMenuAction looks up the item views inside it.
			initPopupWindow();
			setMenuAction();
			if (!AJTools.IsNetworkAvailable()) {
				AJTools.makeText(this, "您的网络状况不稳定，请检查网络配置", Toast.LENGTH_SHORT).show();
				return;
			}
			// The subclass hook runs before the subclass's requests start, so it can prepare state
			// that DoRequests uses.
			ActivityFirstAppear();
			DoRequests();
			m_firstAppear = false;
		}

		// Only the first page resumed while the singleton flag is set schedules
		// ActivityWillAppear, passing the delay argument 0.4f. The returned handle goes into
		// m_callMethodID so the back, exit and logout paths can cancel it.
		if (AppleJuice.GetInstance().m_firstLaunchView) 
		{
			m_callMethodID = AJMethodUtils.sPerformSelector(AppleJuice.GetInstance(),"ActivityWillAppear",0.4f);
			
			AppleJuice.GetInstance().m_firstLaunchView = false;
		}
		
		// Runs on every resume, so a popup left open when another page opened is closed on return.
		hideMenu();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		
		// Cancels any pending error toast so it does not stay over the next screen.
		if(m_toast != null)
		{
			m_toast.cancel();
			m_toast = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Withdraws this page's tracked requests from the network service when the page is
		// destroyed.
		ClearAllRequests();
		AppleJuice.GetInstance().CheckApplicationActive();
		
		//回调捕捉
		LogoutCallBack();
		
	}
	
	@Override
	public void setContentView(View view) {
		// Children are added in a fixed order: bars, content, then shadows. RelativeLayout draws
		// later children above earlier ones, so the shadows overlap the content edges.
		m_rootViewGroup = new RelativeLayout(this);

		// 头部条
		m_naviBar = new AJNaviBar(this);
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The ID must be set so the content, loading layer and shadow rules can find the bar
			// by it.
			m_naviBar.setId(AJ_NAVI_BAR_ID);
			// Drawables here and throughout are resolved by name through reflection on the class
			// named in AJGlobalInfo.game_R_className.
			m_naviBar.setNaviBarBg(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"drawable",  "aj_navbar_bg"));
			m_rootViewGroup.addView(m_naviBar, params);
		}
		
		if(!m_singlePage)
		{
			// 底部条
			int tabIndex = getIntent().getIntExtra("tabIndex", 0);
			
			m_bottomBar = new AJBottomBar(this, tabIndex);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			m_bottomBar.setId(AJ_BOTTOM_BAR_ID);
			m_rootViewGroup.addView(m_bottomBar, params);
		}
		
		// 内容区
		m_contentView = new RelativeLayout(getApplicationContext());
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			m_contentView.addView(view, params);
		}
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			if(!m_singlePage)
				params.addRule(RelativeLayout.ABOVE, AJ_BOTTOM_BAR_ID);
			params.addRule(RelativeLayout.BELOW, AJ_NAVI_BAR_ID);
			m_rootViewGroup.addView(m_contentView, params);
		}
		
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// This two-argument overload is not overridden here, so it goes to Activity and does
			// not recurse into this method.
			setContentView(m_rootViewGroup, params);
		}
		
		// Must follow the creation of m_contentView, because SetBackground sets the background
		// drawable on it.
		SetBackground();

		// 底部遮罩
		if(!m_singlePage && m_hasBottomShadow)
		{
			ImageView bottomShadow = new ImageView(this);
			BitmapDrawable bottomShadowDrawable = 
				new BitmapDrawable(AJImageCache.GetInstance().LoadImage("aj_bottom_shadow"));
			bottomShadow.setBackgroundDrawable(bottomShadowDrawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ABOVE, AJ_BOTTOM_BAR_ID);
			m_rootViewGroup.addView(bottomShadow, params);
		}
		
		// 顶部遮罩
		if(m_hasTopShadow)
		{
			ImageView topShadow = new ImageView(this);
			BitmapDrawable topShadowDrawable = 
				new BitmapDrawable(AJImageCache.GetInstance().LoadImage("aj_top_shadow"));
			topShadow.setBackgroundDrawable(topShadowDrawable);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, AJ_NAVI_BAR_ID);
			m_rootViewGroup.addView(topShadow, params);
		}
		
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates with no parent and then passes the view to the View overload, so
		// layout-resource subclasses get the same frame.
		View view = View.inflate(this, layoutResID, null);
		setContentView(view);
	}

	public void SetLeftTitle(String title) 
	{
		// Uses m_naviBar without a null check, so setContentView must have run before this is
		// called.
		Button backBtn = new Button(this);
		backBtn.setBackgroundResource(AJTools.GetDrawableByName("aj_navi_back_selector"));
		backBtn.setTextColor(Color.WHITE);
		backBtn.setTextSize(15);
		backBtn.setText(title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtn.setLayoutParams(params);
		backBtn.setPadding(30, 0, 20, 0);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a synthetic back key through onKeyDown, so the on-screen button follows
				// the same path as the hardware key: list removal, optional home page, and finish.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});

		m_naviBar.SetLeftView(backBtn);
	}

	/**
	 * Set the right button in the navibar.
	 * 
	 * @param rightButton
	 */
	public void SetRightButton(View rightButton) {
		// A null argument leaves the current right view in place.
		if (rightButton != null) {
			m_naviBar.SetRightView(rightButton);
		}
	}
	
	/**
	 * Set the right button in the navibar.
	 * 
	 * @param listener The listener will be trigger when user click the button.
	 * @param text The text show on the button.
	 */
	@SuppressWarnings("deprecation")
	public void SetRightButton(String text, OnClickListener listener) {
		Button rightBtn = new Button(this);
		rightBtn.setBackgroundResource(AJTools.GetDrawableByName("aj_titlebar_button_selector"));
		rightBtn.setText(text);
		// A color state list lets the text color follow the button's pressed and normal states.
		ColorStateList colorList =   
	    AppleJuice.GetInstance().GetContext().getResources().getColorStateList(AJTools.reflectResouce(AJGlobalInfo.game_R_className,"color", "aj_titlebar_button_text_selector"));  
		rightBtn.setTextColor(colorList);
		rightBtn.setTextSize(14);
		if (listener != null) 
		{
			rightBtn.setOnClickListener(listener);
		}
		m_naviBar.SetRightView(rightBtn);
	}
	
	/**
	 * Set up the default title of the navibar.
	 * 
	 * @param title The title to set.
	 */
	public void SetTitle(String title) 
	{
		// The title is stored even when the bar is absent, because PushActivity passes it on as
		// leftTitle. setContentView does not apply m_title afterwards, so it must be called first
		// for the title to show.
		m_title = title;
		if (m_naviBar != null) 
		{
			m_naviBar.SetTitle(title);
		}	
	}
	
	/**
	 * Does nothing until setContentView has built the bar; the overload below behaves the same
	 * way.
	 */
	public void SetTitleView(View view){
		if(m_naviBar != null){
			m_naviBar.SetTitleView(view);
		}
	}
	
	public void SetTitleView(View view,byte centerY, int rightMargin){
		if(m_naviBar != null)
		{
			m_naviBar.SetTitleView(view, centerY, rightMargin);
		}
	}
	
	public void initPopupWindow() {

		// The inflated layout and the bound views depend on canShowGameManager. Since the flag is
		// static, changing it only affects activities that build their popup afterwards.
		if (canShowGameManager) 
		{
			menuView = getLayoutInflater().inflate(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
					"layout", "aj_menu_main"), null);

		} else {
			menuView = getLayoutInflater().inflate(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
					"layout", "aj_menu_nomanager"), null);
		}
		// A measure spec of 1 has mode UNSPECIFIED, so the menu reports its natural height, which
		// becomes the popup's fixed height.
		menuView.measure(1, 1);
		pop = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				menuView.getMeasuredHeight());
		pop.setOutsideTouchable(true);

	}

	public void setMenuAction() {
		// All item views are looked up by resource-name ID inside menuView. The game-manager ones
		// exist only in the main layout, so they are fetched only when the flag is set.
		menuRefreshLayout = (RelativeLayout) menuView
				.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, 
						"id", "aj_menu_refresh_layout"));
		menuRefreshImage = (ImageView) menuView
				.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "id",
						"aj_menu_refresh_icon"));
		if (canShowGameManager) {
			menuGameManagerLayout = (RelativeLayout) menuView
					.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, 
							"id", "aj_menu_gameManager_layout"));
			menuGameManagerImage = (ImageView) menuView
					.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, 
							"id", "aj_menu_gameManager_icon"));
		}
		menuLogoutLayout = (RelativeLayout) menuView
				.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, 
						"id", "aj_menu_logout_layout"));
		menuLogoutImage = (ImageView) menuView
				.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "id",
						"aj_menu_logout_icon"));
		menuBackLayout = (RelativeLayout) menuView.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, 
				"id", "aj_menu_back_layout"));
		menuBackImage = (ImageView) menuView
				.findViewById(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "id",
						"aj_menu_back_icon"));

		// 刷新
		menuRefreshLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menuRefreshImage
							.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
									"drawable", "aj_menu_refresh_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					menuRefreshImage.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
							"drawable", "aj_menu_refresh"));
					DoRefresh(); /* 刷新 */
					hideMenu(); /* 隐藏弹窗 */
				}
				// Returning true on ACTION_DOWN is what keeps the later UP and CANCEL events
				// coming to this listener.
				return true;
			}
		});
		// 联运通道
		if (canShowGameManager) {
			menuGameManagerLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						menuGameManagerImage
								.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
										"drawable", "aj_menu_manager_pressed"));
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL
							|| event.getAction() == MotionEvent.ACTION_UP) {
						menuGameManagerImage
								.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
										"drawable", "aj_menu_manager"));
						// Compares the class of the front page so a second download-manager page
						// is not stacked on top of one already showing.
						if (AJGlobalInfo.currentActivity.getClass() != AJGameDownManager.class) {
							Intent intent = new Intent(
									AJGlobalInfo.currentActivity,
									AJGameDownManager.class);
							AJGlobalInfo.currentActivity.startActivity(intent); /* 跳转页面 */
						}
					}
					return true;
				}
			});
		}

		// 切换帐号
		menuLogoutLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menuLogoutImage
							.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
									"drawable", "aj_menu_logout_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					menuLogoutImage
							.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
									"drawable", "aj_menu_logout"));
					// A cancelled gesture only restores the icon and does not log out.
					if (event.getAction() == MotionEvent.ACTION_CANCEL)
						return true;
					// The popup closes before logout and closing all pages. The scheduled
					// ActivityWillAppear call is then cancelled, and the singleton is told pages
					// are disappearing.
					hideMenu();
					AppleJuice.GetInstance().Logout(); // 注销
					AJGlobalInfo.FinishAllActivities(false); /* 结束所有的页面 */
					
					AJMethodUtils.sCancelPerformSelector(m_callMethodID);
					AppleJuice.GetInstance().ActivityWillDisappear();
					
				}
				return true;
			}
		});
		// 退出
		menuBackLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					menuBackImage
							.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
									"drawable", "aj_menu_back_pressed"));
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					menuBackImage
							.setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className,
									"drawable", "aj_menu_back"));
					if (event.getAction() == MotionEvent.ACTION_CANCEL)
						return true;
					// Same sequence as account switching, but without the Logout call.
					hideMenu();
					AJGlobalInfo.FinishAllActivities(false); /* 结束所有的页面 */
					
					AJMethodUtils.sCancelPerformSelector(m_callMethodID);
					AppleJuice.GetInstance().ActivityWillDisappear();
					
				}
				return true;
			}
		});
	}

	/**
	 * Empty by default. It runs once, on the first resume that finds the network available, just
	 * before DoRequests.
	 */
	public void ActivityFirstAppear() {
	}

	/**
	 * Static, so the value applies to every activity whose popup is built after this call.
	 */
	public static void setCanShowGameManager(boolean _canShowGameManager) {
		canShowGameManager = _canShowGameManager;
	}


	public void DoRefresh() {
		// Skips the refresh while a batch is still in progress, so overlapping batches do not
		// reset the counters.
		if (!m_isRequesting) {
			DoRequests();
		}
	}

	/**
	 * Empty by default. Subclasses usually call BeginRequest and then AddRequest for each request
	 * they start.
	 */
	public void DoRequests() {
	}

	public void ShowLoadingScreen() 
	{
		if(!m_isShowLoading)
		{
			m_isShowLoading = true;
			
			// The layer fills the space between the bars. It is reused if present, and a new
			// loading view is added to it on each accepted call.
			if(m_loadingLayout == null)
			{
				m_loadingLayout = new LinearLayout(this);
				m_loadingLayout.setOrientation(LinearLayout.VERTICAL);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.ABOVE, AJ_BOTTOM_BAR_ID);
				params.addRule(RelativeLayout.BELOW, AJ_NAVI_BAR_ID);
				m_rootViewGroup.addView(m_loadingLayout,params);
			}
			
			AJLoadingView loadingView = new AJLoadingView(this, "正在载入中...");
			View view = loadingView.getView();
			// A clickable view whose listener consumes every touch keeps taps from reaching the
			// content underneath while loading.
			view.setClickable(true);
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Do nothing.
					return true;
				}
			});
			m_loadingLayout.addView(view);
		}
	}

	public void HideLoadingScreen(boolean animation)
	{
		// When animated, the flag and the layout are reset only in onAnimationEnd, about 500 ms
		// later.
		if(m_isShowLoading)
		{
			if(animation)
			{
				AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(500);
		 		m_loadingLayout.startAnimation(fadeOut);
		 		
		 		fadeOut.setAnimationListener(new AnimationListener(){
					@Override
					public void onAnimationEnd(Animation animation) 
					{
						m_isShowLoading = false;
						m_rootViewGroup.removeView(m_loadingLayout);	
						m_loadingLayout = null;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						// ignore.
					}
					@Override
					public void onAnimationStart(Animation animation) {
						// ignore.
					}
		 			
		 		});
			}
			else
			{
				m_isShowLoading = false;
				m_rootViewGroup.removeView(m_loadingLayout);	
				m_loadingLayout = null;
			}
		}
	}

	public void BeginRequest(int numRequest) 
	{
		// Clearing comes first, so AddRequest must be called after BeginRequest or the new IDs
		// would be wiped.
		ClearAllRequests();
		
		this.allResponseArrived=false;
		
		m_numTotalRequest = numRequest;
		m_numArrivedRequest = 0;
		m_isRequesting = true;
		m_hasError = false;
		ShowLoadingScreen();
	}
	
	/**
	 * Same as BeginRequest, but the overlay is optional; with showLoading false, ResponseArrived's
	 * hide call does nothing.
	 */
	public void BeginRequest(int numRequest, boolean showLoading) 
	{
		ClearAllRequests();
		
		this.allResponseArrived=false;
		
		m_numTotalRequest = numRequest;
		m_numArrivedRequest = 0;
		m_isRequesting = true;
		m_hasError = false;
		if(showLoading)
		{
			ShowLoadingScreen();
		}
	}

	/**
	 * Same setup as BeginRequest, but shows the sending overlay instead.
	 */
	public void BeginSendBlog(int numRequest) 
	{
		ClearAllRequests();
		
		this.allResponseArrived=false;
		
		m_numTotalRequest = numRequest;
		m_numArrivedRequest = 0;
		m_isRequesting = true;
		m_hasError = false;
		ShowSendBlogLoadingScreen();
	}
	
	/**
	 * Unlike ShowLoadingScreen, the view added here has no touch-consuming listener.
	 */
	public void ShowSendBlogLoadingScreen() 
	{
		if(!m_isShowLoading)
		{
			m_isShowLoading = true;
			
			if(m_loadingLayout == null)
			{
				m_loadingLayout = new LinearLayout(this);
				m_loadingLayout.setOrientation(LinearLayout.VERTICAL);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.ABOVE, AJ_BOTTOM_BAR_ID);
				params.addRule(RelativeLayout.BELOW, AJ_NAVI_BAR_ID);
				m_rootViewGroup.addView(m_loadingLayout,params);
			}
			
			AJLoadingView loadingView = new AJLoadingView(this, "正在发送中...");
			View view = loadingView.getView();
			m_loadingLayout.addView(view);
		}
	}
	
	/**
	 * Uses the animated fade when the batch completes.
	 */
	public void ResponseArrived() {
		ResponseArrived(true);
	}

	public void ResponseArrived(boolean animation) {
		m_numArrivedRequest++;

		// The >= test means that with numRequest 0 the first reply completes the batch. Replies
		// beyond the total run AllResponseArrived again, and the hide call does nothing then.
		if (m_numArrivedRequest >= m_numTotalRequest) {
			HideLoadingScreen(animation);
			AllResponseArrived();
			m_isRequesting = false;
		}
	}

	public void AllResponseArrived() {
		this.allResponseArrived=true;
	}
	
	/**
	 * Counts a reply without checking for completion. With a total of 2, one AddResponseArrived
	 * followed by one ResponseArrived reaches 2 >= 2 on the second call.
	 */
	public void AddResponseArrived(){
		m_numArrivedRequest++;
	}

	public void RequestFailed(int errorCode)
	{
		// The counters are left unchanged, so later ResponseArrived calls can still complete the
		// batch after a failure.
		m_isRequesting = false;
		HideLoadingScreen(true);
		if(!m_hasError)
		{
			// Turns the numeric error code into a user-facing message.
			String sErrorReason = AJErrorNo.sGetErrorDescription(errorCode);
			
			m_toast = Toast.makeText(this,
					sErrorReason,
					Toast.LENGTH_LONG);
			m_toast.show();
			
			m_hasError = true;
		}
	}

	private void SetBackground() 
	{
		// 背景
		backgroundBt=AJImageCache.GetInstance().FetchImage("aj_homepage_bg");
		// On a cache miss, the tile is decoded, repeated to the display width by createRepeater,
		// and stored so later pages take the cache path.
		if (backgroundBt==null) {
			
			Bitmap tile = BitmapFactory.decodeResource(AppleJuice.GetInstance().GetContext().getResources(), AJTools.reflectResouce(
					AJGlobalInfo.game_R_className, "drawable", "aj_homepage_bg"));
			backgroundBt = AJTools.createRepeater(getWindowManager().getDefaultDisplay().getWidth(), tile);
			BitmapDrawable bDrawable=new BitmapDrawable(backgroundBt);
			AJImageCache.GetInstance().StoreImage("aj_homepage_bg", backgroundBt);
			m_contentView.setBackgroundDrawable(bDrawable);
			
		}else{
			BitmapDrawable bDrawable=new BitmapDrawable(backgroundBt);
			m_contentView.setBackgroundDrawable(bDrawable);
		}
	}

	public boolean IsResponseArrived()
	{
		// Also true before any BeginRequest, because both counters start at 0.
		return (m_numArrivedRequest >= m_numTotalRequest);
	}

	public void PushActivity(Class<? extends AJActivity> newActivity)
	{
		PushActivity(newActivity, null);
	}
	
	public void PushActivity(Class<? extends AJActivity> newActivity, Bundle b)
	{
		Intent intent = new Intent();    
		intent.setClass(this, newActivity);
		
		// The caller's extras go in first, so the tabIndex put below replaces any tabIndex the
		// bundle carried.
		if(b != null)
			intent.putExtras(b);
		
		int tabIndex = getIntent().getIntExtra("tabIndex", 0);
		intent.putExtra("tabIndex", tabIndex);
		
		// 当前Activity只要被挤下去就应该用
		intent.putExtra("leftTitle", (m_title != null) ? m_title : "后退");
		
		this.startActivity(intent);
	}
	
	private void hideMenu() {
		// pop is null until the first resume, hence the null check.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) { /* 弹出menu */
			// The menu key toggles the popup: it opens at the bottom-left of the root view, or
			// closes if already open.
			if (!pop.isShowing()) {
				pop.setAnimationStyle(R.string.author_email);
				pop.update();
				pop.showAtLocation(m_rootViewGroup, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			} else {
				pop.dismiss();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) { /* 后退 */
			boolean withHomePage = this.getIntent().getBooleanExtra(
					"WithHomePage", false);
			// This page is removed first so the size check below does not count it.
			AJGlobalInfo.m_pushedActivities.remove(this);
			if (withHomePage) 
			{
				Intent intent = new Intent();
				intent.setClass(this, AJHomePage.class);
				intent.putExtra("request", true);
				this.startActivity(intent);
			} 
			else 
			{
				// When no pushed pages remain, the scheduled ActivityWillAppear call is cancelled
				// and the singleton is told pages are disappearing.
				if (AJGlobalInfo.m_pushedActivities.size() == 0) 
				{
					AJMethodUtils.sCancelPerformSelector(m_callMethodID);
					AppleJuice.GetInstance().ActivityWillDisappear();
				}
			}
			this.finish();
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		// Menu and back return true, so Activity's own key handling does not also run for them.
		return ret;
	}
	
	/**
	 * Empty hook for subclasses.
	 */
	public void OnTitlePressed()
	{
	}	
	
	protected void AddRequest(int requestID)
	{
		// Only IDs recorded here are withdrawn by ClearAllRequests.
		m_requestIDs.add(Integer.valueOf(requestID));
	}
	
	protected void ClearAllRequests()
	{
		for(int i=0; i<m_requestIDs.size(); i++)
		{
			Integer requestID = m_requestIDs.get(i);
			AJTconndService.GetInstance().removeRequest(requestID);
		}
		// The list is emptied after the loop so old IDs are not removed twice.
		m_requestIDs.clear();
	}
	
	private void LogoutCallBack() 
	{
		// The delegate's logout is called only when the auth state is none, a delegate is set, and
		// this page is the one stored as m_lastActivity.
		if(AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone
				&&AppleJuice.GetInstance().GetDelegate()!=null)
		{
			if(this == AJGlobalInfo.m_lastActivity)
			{
				AppleJuice.GetInstance().GetDelegate().AppleJuiceLogout();
			}
		}
		
	}
	
	
	/**
	 * Drops the frame references. Afterwards SetTitle and SetTitleView do nothing, while methods
	 * that use the bars or root without a check need a new setContentView.
	 */
	public void release(){
		if(m_rootViewGroup!=null){
			m_rootViewGroup=null;
		}
		if(m_contentView!=null){
			m_contentView=null;
		}
		if(m_bottomBar!=null){
			m_bottomBar=null;
		}
		if(m_naviBar!=null){
			m_naviBar=null;
		}
	}
}
