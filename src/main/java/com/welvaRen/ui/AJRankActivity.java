/*
 * Shows a game's leaderboards in a list, switching between a friends ranking and a paged global
 * ranking for the game whose id arrives in the intent. DoRequests first fetches the board
 * configuration, and the reply fills the scrolling tab bar. Each tab change or side switch then
 * goes through UpdateSelectRank, which shows cached data or starts the matching request. Friend
 * replies are cached per tab index; global data lives in one GlobalRankInfo per tab, which first
 * gets the total and the user's place and then pages of 20 rows. m_requestState tells DoRequests
 * where to resume, and a static snapshot taken in onStop after a successful load is restored by
 * Load when the screen sits in a tab bar. A bottom bar shows the user's position and the game
 * name, slides a second row in and out, and shares a filled-in text template.
 */
package com.welvaRen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.common.AJNotificationDefines;
import com.welvaRen.common.AJUserFriendList;
import com.welvaRen.customItem.AJGameTopButtonItem;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.network.protocol.TIgamePlusGetAppInfoRes;
import com.welvaRen.network.protocol.TIgamePlusGetFriendRankRes;
import com.welvaRen.network.protocol.TIgamePlusGetRankCfgReq;
import com.welvaRen.network.protocol.TIgamePlusGetRankCfgRes;
import com.welvaRen.network.protocol.TIgamePlusGetTopTotalRankRes;
import com.welvaRen.network.protocol.TIgamePlusGetTotalRankRes;
import com.welvaRen.network.protocol.TIgamePlusRankInfo;
import com.welvaRen.network.requests.AJGameRequest;
import com.welvaRen.network.requests.AJRankRequest;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJNetworkUtils;
import com.welvaRen.tools.AJNotification;
import com.welvaRen.tools.AJNotificationCenter;
import com.welvaRen.tools.AJTools;
import com.welvaRen.ui.cells.AJEmptyContentResource;
import com.welvaRen.ui.cells.AJFriendListResource;
import com.welvaRen.ui.cells.AJLoadMoreCell;
import com.welvaRen.ui.cells.AJLoadMoreResource;
import com.welvaRen.ui.cells.AJRankCell;
import com.welvaRen.ui.cells.AJRankResource;
import com.welvaRen.ui.common.AJListActivity;
import com.welvaRen.ui.common.AJResource;
import com.welvaRen.ui.common.AJScollTabBar;
import com.welvaRen.ui.common.ITabScrollCallBack;

import java.util.HashMap;
import java.util.Vector;

/**
 * Serves as the delegate of its own AJScollTabBar, which reports taps through OnClickTabBar.
 */
public class AJRankActivity extends AJListActivity implements ITabScrollCallBack {
	/**
	 * Static, so one snapshot outlives each instance. It stays null until the first save, onStop
	 * replaces it after a successful load, and ActivityFirstAppear hands it to Load.
	 */
	private static HashMap<String, Object> m_saveDataMap = null;
	
	// tabbar的id
	private static final int SCROLL_TABBAR_ID = 2131361792;
	
	// 当前选择的游戏
	private int m_selectGameIndex = -1;
	/**
	 * Index into m_curRankCfg.astRankArray of the selected tab, and the key of both per-tab
	 * caches. It is -1 until a config with boards has been applied, which Load and the share
	 * button check before indexing.
	 */
	private int m_selectRankIndex = -1;
	
	// 当前游戏的排行配置
	private TIgamePlusGetRankCfgRes m_curRankCfg = null;
	
	// 排行版选择的tabBar
	private AJScollTabBar m_rankTabBar = null;
	
	// 好友排行
	private HashMap<Integer, TIgamePlusGetFriendRankRes> m_friendsRanksInfoMap = new HashMap<Integer, TIgamePlusGetFriendRankRes>();
	
	// 全球排行
	private static class GlobalRankInfo {
		/**
		 * Count of rows fetched so far; each page request starts from numLoaded + 1.
		 */
		int numLoaded = 0;
		/**
		 * Stays -1 until the total-rank reply arrives; SelectGlobalRank uses this to fetch the
		 * total before any page.
		 */
		int numTotal = -1;
		/**
		 * The user's place from the total-rank reply, shown as the first number of the position
		 * label.
		 */
		int userRank = 0;
		
		/**
		 * Set while a page request is in flight, so repeated load-more taps send only one request.
		 * It is cleared when the reply arrives, whether or not it succeeded.
		 */
		boolean m_isLoading = false;
		
		/**
		 * Every row fetched for this tab, in arrival order; UpdateGlobalRankInfo copies them into
		 * the list each time the tab is shown.
		 */
		Vector<AJRankResource> m_resources = new Vector<AJRankResource>();
	}
	/**
	 * Keyed by tab index and filled by SelectGlobalRank. It is not part of the saved snapshot, so
	 * a restored instance starts with no global data.
	 */
	private HashMap<Integer, GlobalRankInfo> m_globalRankInfoMap = new HashMap<Integer, GlobalRankInfo>();
	
	// 请求ID对应的排行索引
	private HashMap<Integer, Integer> m_requestSelectMap = new HashMap<Integer, Integer>();
	
	/**
	 * Loading stage. SelectFriendRank and SelectGlobalRank set REQUEST_FRIENDSRANK while a reply
	 * is pending, and onStop saves a snapshot only in REQUEST_SUCCESS.
	 */
	public enum RequestState {
		REQUEST_RANK,
		REQUEST_FRIENDSRANK,
		REQUEST_SUCCESS,
	}
	
	private RequestState m_requestState = RequestState.REQUEST_RANK;
	
	
	/**
	 * True while the tab bar is detached because the config has no boards; the next config with
	 * boards adds it back.
	 */
	private boolean m_scrollViewRemoved = false;
	
	/**
	 * Restores the six keys Save always writes, so each cast finds its key. Save stores
	 * references, so the restored friend-rank map is the same map object the saving instance used.
	 */
	public void Load(HashMap<String, Object> saveDataMap) {
		m_selectGameIndex = (Integer)saveDataMap.get("m_selectGameIndex");
		m_selectRankIndex = (Integer)saveDataMap.get("m_selectRankIndex");
		m_curRankCfg = (TIgamePlusGetRankCfgRes)saveDataMap.get("m_curRankCfg");
		m_friendsRanksInfoMap = (HashMap<Integer, TIgamePlusGetFriendRankRes>)saveDataMap.get("m_friendsRanksInfoMap");
		m_requestState = (RequestState)saveDataMap.get("m_requestState");
		m_scrollViewRemoved = (Boolean)saveDataMap.get("m_scrollViewRemoved");
		
		// The tab bar is rebuilt from the restored config before SelectFriendRank reads
		// m_curRankCfg.astRankArray[m_selectRankIndex]. A snapshot of a config without boards has
		// no tab selected (-1) and nothing to read.
		UpdateGameTitleView();
		UpdateRankTabBar(m_selectRankIndex);
		if (m_selectRankIndex >= 0) {
			SelectFriendRank();
		}
	}
	
	/**
	 * The global-rank caches, m_globalRank and m_appID are left out, so Load shows the friends
	 * ranking of the saved tab.
	 */
	public void Save(HashMap<String, Object> saveDataMap) {
		saveDataMap.put("m_selectGameIndex", m_selectGameIndex);
		saveDataMap.put("m_selectRankIndex", m_selectRankIndex);
		saveDataMap.put("m_curRankCfg", m_curRankCfg);
		saveDataMap.put("m_friendsRanksInfoMap", m_friendsRanksInfoMap);
		saveDataMap.put("m_requestState", m_requestState);
		saveDataMap.put("m_scrollViewRemoved", m_scrollViewRemoved);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to 0 when the intent has no appID. It is read before the Create calls because
		// CreateBottomBar may request the app info with it.
		m_appID = getIntent().getLongExtra("appID", 0);
		
		CreateGameButton();
		CreateRankTabBar();
		CreateBottomBar();
		
		SetTemplateCells(AJRankCell.class);
		
		m_numExtraEmptyCells = 1;
	}
	
	@Override
	public void ActivityFirstAppear() {
		// The snapshot is restored only for the tab-bar form of this screen, the same condition
		// under which onStop saves it.
		boolean isInTabBar = getIntent().getBooleanExtra("isTabBar", false);
		if (m_saveDataMap != null && isInTabBar) {
			Load(m_saveDataMap);
		}
	}
	
	/**
	 * The friend-list observer is registered here and removed in onStop, so
	 * HandleFriendListUpdated runs only while the screen is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		// 注册通知
		AJNotificationCenter.DefaultCenter().AddObserver(AJNotificationDefines.NotificationFriendListUpdated, this, "HandleFriendListUpdated");
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// 取消注册通知
		AJNotificationCenter.DefaultCenter().RemoveObserver(this);
		
		// Only a fully loaded state is saved, and each save replaces any older snapshot with a new
		// map.
		boolean isInTabBar = getIntent().getBooleanExtra("isTabBar", false);
		if (m_requestState == RequestState.REQUEST_SUCCESS && isInTabBar) {
			m_saveDataMap = new HashMap<String, Object>();
			Save(m_saveDataMap);
		}
	}
	
	// 创建tabbar
	private void CreateRankTabBar() {
		// The aj_choice image sits at the top with id SCROLL_TABBAR_ID so the list can be laid out
		// below it. The tab bar is drawn over it with the same margins.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 10, 20, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		ImageView ivBg = new ImageView(this);
		ivBg.setBackgroundResource(AJTools.GetDrawableByName("aj_choice"));
		ivBg.setId(SCROLL_TABBAR_ID);
		m_relativeLayout.addView(ivBg, lp);
		
		// Edits the list view's existing layout params in place; requestLayout makes the new
		// margins and the BELOW rule take effect.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)m_listView.getLayoutParams();
		rlp.setMargins(20, 0, 20, 0);
		rlp.addRule(RelativeLayout.BELOW, SCROLL_TABBAR_ID);
		m_relativeLayout.requestLayout();

		RelativeLayout.LayoutParams tabBarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabBarLp.setMargins(20, 10, 20, 0);
		tabBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		m_rankTabBar = new AJScollTabBar(this);
		m_rankTabBar.SetDelegate(this);
		m_relativeLayout.addView(m_rankTabBar, tabBarLp);
	}
	
	/**
	 * Title-bar switch between the two sides; disabled while the config or a friend ranking is
	 * being fetched.
	 */
	private AJGameTopButtonItem m_switchView = null;
	/**
	 * False means the friends side is shown; only the touch listeners below toggle it.
	 */
	private boolean m_globalRank = false;
	
	// 创建当前选择的游戏按钮
	private void CreateGameButton() {
		// The left button shows the friends ranking and the right button the global one.
		m_switchView = new AJGameTopButtonItem(this, "好友排行", "玩家总排行", (byte)0);
		m_switchView.getLeftButton().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN only repaints both buttons. The side changes on ACTION_UP or
				// ACTION_MOVE, and only when it differs, so a stream of move events reloads the
				// list once.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_switchView.getLeftButton().setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_selectbuttonpressed_left"));
					m_switchView.getRightButton().setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_selectbutton_right"));
					m_switchView.getLeftButton().setTextColor(0xffffffff);
					m_switchView.getRightButton().setTextColor(0xff0e0e0e);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
					if (m_globalRank) {
						m_globalRank = false;
						UpdateSelectRank();
					}
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
		
		m_switchView.getRightButton().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Mirror of the left listener with the roles swapped.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_switchView.getLeftButton().setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_selectbutton_left"));
					m_switchView.getRightButton().setBackgroundResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_selectbuttonpressed_right"));
					m_switchView.getRightButton().setTextColor(0xffffffff);
					m_switchView.getLeftButton().setTextColor(0xff0e0e0e);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
					if (!m_globalRank) {
						m_globalRank = true;
						UpdateSelectRank();
					}
				}
				return false;
			}
		});
		
		// Both click listeners are empty; the touch listeners above do the switching.
		m_switchView.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		m_switchView.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_switchView.getView().setLayoutParams(lp);
		SetTitleView(m_switchView.getView());
	}
	
	private View m_bottomBar;
	private RelativeLayout m_rlBottomBarTop;
	private RelativeLayout m_rlBottomBarBottom;
	private ImageButton m_btnBottomBarExpend;
	private ImageView m_ivBottomBarShadow;
	private Button m_btnBottomBarShare;
	private void CreateBottomBar() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		m_bottomBar = layoutInflater.inflate(AJTools.GetLayoutByName("aj_rank_bottom_bar"), null);
			
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Added to m_contentView aligned to its bottom, not to the list's layout.
		m_contentView.addView(m_bottomBar, lp);
		
		m_rlBottomBarTop = (RelativeLayout)m_bottomBar.findViewById(AJTools.GetIDByName("aj_rank_bottom_bar_rl_top"));
		m_rlBottomBarBottom = (RelativeLayout)m_bottomBar.findViewById(AJTools.GetIDByName("aj_rank_bottom_bar_rl_bottom"));
		// The lower row starts hidden, and m_isBottomBarExpend starts false to match.
		m_rlBottomBarBottom.setVisibility(View.GONE);
		m_btnBottomBarExpend = (ImageButton)m_bottomBar.findViewById(AJTools.GetIDByName("aj_rank_bottom_bar_btn_expend"));
		m_btnBottomBarExpend.setImageResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_rank_bottom_bar_up"));
		m_ivBottomBarShadow = (ImageView)m_bottomBar.findViewById(AJTools.GetIDByName("imageView1"));
		
		m_bottomBar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int height;
			
			if (!m_isBottomBarExpend) {
				// UNSPECIFIED specs give the row its natural height even before layout. The
				// animation starts that far down and ends at 0, so the views slide up while the
				// lower row, made visible at once, comes into view.
				m_rlBottomBarTop.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				height = m_rlBottomBarTop.getMeasuredHeight();
				TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);  
				animation.setDuration(200);
				animation.setInterpolator(new LinearInterpolator());
				// One animation object is shared by the three views so they move together.
				m_rlBottomBarTop.setAnimation(animation);
				m_rlBottomBarBottom.setAnimation(animation);
				m_ivBottomBarShadow.setAnimation(animation);
				m_rlBottomBarBottom.setVisibility(View.VISIBLE);
				m_btnBottomBarExpend.setImageResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_rank_bottom_bar_down"));
			} else {
				// Collapsing slides the three views down by the lower row's height. The row is
				// hidden only in onAnimationEnd, so it stays visible while it moves.
				m_rlBottomBarBottom.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				height = m_rlBottomBarBottom.getMeasuredHeight();
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
				animation.setDuration(200);
				animation.setInterpolator(new LinearInterpolator());
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) { }
					@Override
					public void onAnimationRepeat(Animation animation) { }
					@Override
					public void onAnimationEnd(Animation animation) {
						m_rlBottomBarBottom.setVisibility(View.GONE);
					}
				});
				m_rlBottomBarTop.setAnimation(animation);
				m_rlBottomBarBottom.setAnimation(animation);
				m_ivBottomBarShadow.setAnimation(animation);
				m_btnBottomBarExpend.setImageResource(AJTools.reflectResouce(AJGlobalInfo.game_R_className, "drawable", "aj_rank_bottom_bar_up"));
			}
			// Flipped as soon as the tap is handled, not when the 200 ms animation ends, so a
			// second tap during the slide already takes the other branch.
			m_isBottomBarExpend = !m_isBottomBarExpend;
		}});
		
		// 分享
		m_btnBottomBarShare = (Button)m_bottomBar.findViewById(AJTools.GetIDByName("aj_rank_bottom_bar_btn_share"));
		// Sharing is offered only when the singleton holds a non-empty rank template.
		if (AppleJuice.GetInstance().m_sRankTemplate == null || AppleJuice.GetInstance().m_sRankTemplate.length() == 0) {
			m_btnBottomBarShare.setVisibility(View.GONE);
		}
		
		m_btnBottomBarShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sRank = "";
				if (AppleJuice.GetInstance().m_sRankTemplate != null) {
					sRank = AppleJuice.GetInstance().m_sRankTemplate.replaceAll("#排行种类#", m_globalRank ? "全球排行" : "好友排行");
					// The board name is left blank while no tab is selected (config not loaded, or
					// without boards). The placeholders are regex patterns for replaceAll and contain
					// no special characters.
					sRank = sRank.replaceAll("#排行名称#", m_selectRankIndex < 0 ? "" : m_curRankCfg.astRankArray[m_selectRankIndex].szRankName);
				}
				AJMicroblogService.mBlogSendPos = 1;
				AJMicroblogService.LaunchMicroblogView(AJRankActivity.this, 0, null, sRank, sRank);
			}
		});
		
		
		// 排名和游戏
		m_rankValueTextView = (TextView)m_bottomBar.findViewById(AJTools.GetIDByName("aj_rank_rankValue"));
		m_gameNameTextView = (TextView)m_bottomBar.findViewById(AJTools.GetIDByName("aj_rank_gameName"));
		
		// The name comes from the intent when present; otherwise it is fetched and filled in by
		// HandleGetPlayingGame.
		String appName = getIntent().getStringExtra("appName");
		if (m_gameNameTextView != null) {
			m_gameNameTextView.setText(appName);
		}
		if (appName == null || appName.length() == 0) {
			AJGameRequest.RequestAppInfo(m_appID, new IRequestCallBack() {
				@Override
				public void RequestFinished(HashMap<String, Object> retMap) {
					HandleGetPlayingGame(retMap);
				}
			});
		}
	}
	
	// 获取当前的游戏
	private void HandleGetPlayingGame(HashMap<String, Object> retMap) {
		TIgamePlusGetAppInfoRes stGetAppInfoRes = new TIgamePlusGetAppInfoRes();
		
		// A nonzero result goes to RequestFailed, and the response fields are then not read.
		int ret = AJNetworkUtils.ProccessRetMap(retMap, stGetAppInfoRes);
		if (ret != 0) {
			RequestFailed(ret);
		} else {
			if (m_gameNameTextView != null) {
				m_gameNameTextView.setText(stGetAppInfoRes.stAppInfo.szAppName);
			}
			AppleJuice.GetInstance().m_gameName = stGetAppInfoRes.stAppInfo.szAppName;
		}
	}
	
	// 底部栏是否展开
	private boolean m_isBottomBarExpend = false;
	
	
	/**
	 * Entry point for every tab or side change. It empties the list, then SelectFriendRank or
	 * SelectGlobalRank either refills it from cache or starts a request. When that adds no rows
	 * (no boards, or a reply pending), Reload still redraws the empty list, and the list is then
	 * scrolled back to its first row.
	 */
	private void UpdateSelectRank() {
		ClearResources();
		// 有排行配置时才选择排行
		if (m_curRankCfg != null && m_curRankCfg.iRankNum > 0) {
			if (!m_globalRank) {
				// 获取好友列表
				SelectFriendRank();
			} else {
				// 获取全球排行
				SelectGlobalRank();
			}
		}
		if (m_resouces.size() == 0) {
			Reload();
		}
		m_listView.setSelection(0);
	}
	
	@Override
	public void DoRequests() {
		if (m_requestState == RequestState.REQUEST_RANK) {
			RequestRankCfg();
		} else if (m_requestState == RequestState.REQUEST_FRIENDSRANK) {
			UpdateSelectRank();
		}
	}
	
	@Override
	public void OnClickTabBar(int index) {
		// Tapping the selected tab again does nothing. The index is set before UpdateSelectRank
		// because every select and request method reads m_selectRankIndex.
		if (m_selectRankIndex != index) {
			m_selectRankIndex = index;
			UpdateSelectRank();
		}
	}
	// 请求排行榜配置
	private void RequestRankCfg() {
		// The switch stays disabled until HandleGetGameRankCfg re-enables it. That happens first
		// in the handler, on success and on failure alike.
		m_requestState = RequestState.REQUEST_RANK;
		BeginRequest(1);
		m_switchView.EnableSwitch(false);
		
		TIgamePlusGetRankCfgReq stGetRankCfgReq = new TIgamePlusGetRankCfgReq();
		stGetRankCfgReq.dwGameId = m_appID;
		byte[] buffer = stGetRankCfgReq.Pack();
		// The packed request goes through the connection service, and the reply map reaches
		// HandleGetGameRankCfg.
		AJTconndService.GetInstance().SendCrsMsg(0x51e, buffer, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				HandleGetGameRankCfg(retMap);
			}
		});
	}
	
	private void HandleGetGameRankCfg(HashMap<String, Object> retMap) {
		m_switchView.EnableSwitch(true);
		
		TIgamePlusGetRankCfgRes stGetRankCfgRes = new TIgamePlusGetRankCfgRes();
		
		int ret = AJNetworkUtils.ProccessRetMap(retMap, stGetRankCfgRes);
		
		if (ret != 0) {
			RequestFailed(ret);
		} else {
		
		// A new config resets the selection and clears the friend cache, because both are keyed by
		// tab index.
		m_selectRankIndex = -1;
		m_curRankCfg = stGetRankCfgRes;
		m_friendsRanksInfoMap.clear();
		
		// 排行榜没有记录
		if (m_curRankCfg.iRankNum == 0) {
			// With zero boards, the tab bar is detached and a single empty-content row is shown.
			// The state becomes REQUEST_SUCCESS, so this result can be saved.
			ResponseArrived();
			
			m_scrollViewRemoved = true;
			m_contentView.removeView(m_rankTabBar);
			
			AJEmptyContentResource res = new AJEmptyContentResource();
			res.m_emptyDesc = "暂无排行，敬请期待！";
			ClearResources();
			AddResouce(res);
			Reload();
			m_requestState = RequestState.REQUEST_SUCCESS;
		} else {
			ResponseArrived(false);
			
			if (m_scrollViewRemoved) {
				m_scrollViewRemoved = false;
				m_contentView.addView(m_rankTabBar);
			}
			
			// A negative default board falls back to the first tab; for example, iDefalut = -1
			// selects tab 0.
			int selectRankIndex = m_curRankCfg.iDefalut;
			if (selectRankIndex < 0) {
				selectRankIndex = 0;
			}
			UpdateRankTabBar(selectRankIndex);
		}
		}
	}
	
	private void UpdateRankTabBar(int selectIndex) {
		// Rebuilds every button from the current config, so m_curRankCfg must be non-null here.
		// The loop follows the array length, not iRankNum.
		m_rankTabBar.ClearAllButtons();
		
		for (int i = 0; i < m_curRankCfg.astRankArray.length; ++i) {
			m_rankTabBar.AddTabButton(m_curRankCfg.astRankArray[i].szRankName);
		}
		m_rankTabBar.SetSelectIndex(selectIndex);
	}
	
	private void UpdateGameTitleView() {
	}
	
	// 获取好友列表
	private void SelectFriendRank() {
		// On a cache hit, rows are rebuilt from the stored reply and no request is sent. On a
		// miss, the tab index is captured in selectIndex, so a reply that arrives after a tab
		// change is filed under the tab that asked for it.
		TIgamePlusGetFriendRankRes stGetFriendRankRes = m_friendsRanksInfoMap.get(m_selectRankIndex);
		if (stGetFriendRankRes != null) {
			UpdateFriendsRank(stGetFriendRankRes);
			m_requestState = RequestState.REQUEST_SUCCESS;
		} else {
			BeginRequest(1);
			m_switchView.EnableSwitch(false);
			long rankID = m_curRankCfg.astRankArray[m_selectRankIndex].dwRankId;
			final int selectIndex = m_selectRankIndex;
			
			AJRankRequest.RequestFriendsRank(AppleJuice.GetInstance().m_Uin, m_appID, rankID, new IRequestCallBack() {
				@Override
				public void RequestFinished(HashMap<String, Object> retMap) {
					HandleGetFriendsRankRes(retMap, selectIndex);
				}
			});
			m_requestState = RequestState.REQUEST_FRIENDSRANK;
		}
	}
	
	/**
	 * Creates the tab's GlobalRankInfo on first use, then takes one of three steps. With no total
	 * yet (numTotal < 0) it fetches the total; with a total but no rows it fetches the first page;
	 * otherwise it shows the cached rows without a request.
	 */
	private void SelectGlobalRank() {
		GlobalRankInfo rankInfo = m_globalRankInfoMap.get(m_selectRankIndex);
		if (rankInfo == null) {
			rankInfo = new GlobalRankInfo();
			m_globalRankInfoMap.put(m_selectRankIndex, rankInfo);
		}
		// Set before choosing a step, so after a failed request DoRequests can rerun this
		// selection.
		m_requestState = RequestState.REQUEST_FRIENDSRANK;
		
		if (rankInfo.numTotal < 0) {
			m_switchView.EnableSwitch(true);
			RequestTotalRank();
		} else if (rankInfo.numLoaded == 0) {
			m_switchView.EnableSwitch(true);
			RequestTopTotalRank();
		} else {
			m_requestState = RequestState.REQUEST_SUCCESS;
			UpdateGlobalRankInfo();
		}
	}
	
	private void RequestTotalRank() {
		BeginRequest(1);
		
		long rankID = m_curRankCfg.astRankArray[m_selectRankIndex].dwRankId;
		final int selectIndex = m_selectRankIndex;
		
		// The callback carries the tab index, so the total lands in the GlobalRankInfo that
		// SelectGlobalRank created for that tab.
		AJRankRequest.RequestTotalRank(AppleJuice.GetInstance().m_Uin, m_appID, rankID, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				HandleGetTotalRank(retMap, selectIndex);
			}
		});
	}
	
	private void RequestTopTotalRank() {
		// rankInfo must exist here; SelectGlobalRank creates it before any path reaches this
		// method. A request already in flight for the tab makes this call a no-op.
		long rankID = m_curRankCfg.astRankArray[m_selectRankIndex].dwRankId;
		GlobalRankInfo rankInfo = m_globalRankInfoMap.get(m_selectRankIndex);
		if (!rankInfo.m_isLoading) {
			// Passes numLoaded + 1 and a page size of 20: the start value is 1 for the first page
			// and 21 after one full page.
			int requestID = AJRankRequest.RequestTopTotalRank(m_appID, rankID, rankInfo.numLoaded + 1, 20, new IRequestCallBack() {
				@Override
				public void RequestFinished(HashMap<String, Object> retMap) {
					HandleGetTopTotalRank(retMap);
				}
			});
			rankInfo.m_isLoading = true;
			// Records which tab this request belongs to, so the reply fills that tab's cache and
			// redraws only if that tab and the global side are still selected.
			m_requestSelectMap.put(requestID, m_selectRankIndex);
		}
	}
	
	private void HandleGetTotalRank(HashMap<String, Object> retMap, int selectIndex) {
		TIgamePlusGetTotalRankRes stGetTotalRankRes = new TIgamePlusGetTotalRankRes();
		int ret = AJNetworkUtils.ProccessRetMap(retMap, stGetTotalRankRes);
		
		if (ret != 0) {
			m_switchView.EnableSwitch(true);
			RequestFailed(ret);
		} else {
			ResponseArrived(false);
			// The entry exists because SelectGlobalRank created it before sending the request.
			GlobalRankInfo rankInfo = m_globalRankInfoMap.get(selectIndex);
			rankInfo.numTotal = stGetTotalRankRes.iTotal;
			rankInfo.userRank = stGetTotalRankRes.iOrder;
			// After a tab change the first page is fetched when this tab is selected again.
			if (selectIndex == m_selectRankIndex) {
				RequestTopTotalRank();
			}
		}
	}
	
	private void HandleGetTopTotalRank(HashMap<String, Object> retMap) {
		m_switchView.EnableSwitch(true);
		
		// The tab comes from the reply's requestID, looked up in m_requestSelectMap. m_isLoading
		// is cleared before the result is checked, so a failed page can be requested again.
		GlobalRankInfo rankInfo = m_globalRankInfoMap.get(m_requestSelectMap.get(retMap.get("requestID")));
		rankInfo.m_isLoading = false;
		
		TIgamePlusGetTopTotalRankRes stGetTopTotalRankRes = new TIgamePlusGetTopTotalRankRes();
		int ret = AJNetworkUtils.ProccessRetMap(retMap, stGetTopTotalRankRes);
		if (ret == 0) {
			ResponseArrived();
			m_requestState = RequestState.REQUEST_SUCCESS;
			
			// Rows are appended to the tab's cache even when that tab is no longer on screen.
			rankInfo.numLoaded += stGetTopTotalRankRes.iRetNum;
			for (int i = 0; i < stGetTopTotalRankRes.iRetNum; ++i) {
				AJRankResource res = new AJRankResource();
				res.m_resourceID = stGetTopTotalRankRes.astRankValueArray[i].dwUin;
				// Name and avatar come from the friend list when the user is a friend. Otherwise
				// the uin is shown as the name, and the null avatar lets HandleFriendListUpdated
				// fill the row in later.
				AJFriendListResource friendRes = AJUserFriendList.GetInstance().getFriendByUin(res.m_resourceID);
				if (friendRes != null) {
					res.m_userName = friendRes.m_userName;
					res.m_headImgURL = friendRes.m_headImgURL;
				} else {
					res.m_userName = Long.toString(res.m_resourceID);
					res.m_headImgURL = null;
				}
				res.m_order = stGetTopTotalRankRes.astRankValueArray[i].iOrder;
				res.m_score = stGetTopTotalRankRes.astRankValueArray[i].iValue;
				// Global rows are neither detailed nor enabled, so OnCellClick opens no profile
				// for them.
				res.m_showDetail = false;
				res.m_isEnable = false;
				rankInfo.m_resources.add(res);
			}
			
			AJUserFriendList.GetInstance().BatchUpdateUsers();
			
			Integer requestID = (Integer)retMap.get("requestID");
			Integer selectIndex = m_requestSelectMap.get(requestID);
			// The Integer is unboxed here, so this compares values, not references.
			if (selectIndex == m_selectRankIndex && m_globalRank) {
				UpdateGlobalRankInfo();
			}
		} else {
			RequestFailed(ret);
		}
	}
	
	// 更新全球排行
	private void UpdateGlobalRankInfo() {
		// Rebuilds the list from the tab's cache. A load-more row is added only while fewer rows
		// than the total are loaded: 40 of 45 gets one, 45 of 45 gets none.
		ClearResources();
		
		GlobalRankInfo rankInfo = m_globalRankInfoMap.get(m_selectRankIndex);
		for (int i = 0; i < rankInfo.m_resources.size(); ++i) {
			AJResource res = rankInfo.m_resources.get(i);
			AddResouce(res);
		}
		
		if (rankInfo.numLoaded < rankInfo.numTotal) {
			AJLoadMoreResource res = new AJLoadMoreResource();
			res.m_staticDesc = "载入更多...";
			res.m_loadingDesc = "正在载入中...";
			res.m_isLoading = false;
			AddResouce(res);
		}
		
		// The flag passed to Reload is true while at most one page of 20 rows is loaded, and false
		// once later pages are appended.
		Reload(rankInfo.numLoaded <= 20);
		// The label reads userRank/numTotal, for example 我的位置 37/45.
		m_rankValueTextView.setText(String.format("我的位置 %d/%d", rankInfo.userRank, rankInfo.numTotal));
	}
	
	private void LoadMore(AJLoadMoreResource res, int position) {
		// When a cell comes back for the position, m_isLoading is set before UpdateCell so the
		// cell can redraw with the loading text. Without a cell, only the request is made.
		AJLoadMoreCell cell = (AJLoadMoreCell)GetCellByPosition(position);
		if (cell != null) {
			res.m_isLoading = true;
			cell.UpdateCell();
		}
		RequestTopTotalRank();
	}
	
	private void HandleGetFriendsRankRes(HashMap<String, Object> retMap, int selectIndex) {
		// The switch is re-enabled before the result is checked, so a failure does not leave it
		// disabled.
		m_switchView.EnableSwitch(true);
		
		TIgamePlusGetFriendRankRes stGetFriendRankRes = new TIgamePlusGetFriendRankRes();
		
		int ret = AJNetworkUtils.ProccessRetMap(retMap, stGetFriendRankRes);
		
		if (ret != 0) {
			RequestFailed(ret);
		} else {
			m_requestState = RequestState.REQUEST_SUCCESS;
			
			ResponseArrived(true);
			
			// The reply is shown only while its tab and the friends side are still selected.
			if (selectIndex == m_selectRankIndex && !m_globalRank) {
				UpdateFriendsRank(stGetFriendRankRes);
			}
			
			AJUserFriendList.GetInstance().BatchUpdateUsers();
			
			// The reply is cached under the tab it was requested for.
			m_friendsRanksInfoMap.put(selectIndex, stGetFriendRankRes);
		}
	}
	
	// 根据好友排行获取排行
	private void UpdateFriendsRank(TIgamePlusGetFriendRankRes stGetFriendRankRes) {
		// Builds one row per returned friend. A row opens a profile only for other users, and only
		// when m_singlePage is false.
		int userOrder = 0;
		long userUin = AppleJuice.GetInstance().m_Uin;
		
		ClearResources();
		
		for (int i = 0; i < stGetFriendRankRes.iRetFrdCnt; ++i) {
			TIgamePlusRankInfo rankInfo = stGetFriendRankRes.astTRankInfo[i];
			
			AJRankResource res = new AJRankResource();
			
			res.m_resourceID = rankInfo.dwUin;
			res.m_score = rankInfo.iValue;
			res.m_order = rankInfo.iOrder;
			res.m_showDetail = (userUin != rankInfo.dwUin && !m_singlePage);
			res.m_isEnable = res.m_showDetail;
			
			if (rankInfo.dwUin == userUin) {
				userOrder = i;
			}
			
			AJFriendListResource friendRes = AJUserFriendList.GetInstance().getFriendByUin(rankInfo.dwUin);
			if (friendRes != null) {
				res.m_userName = friendRes.m_userName;
				res.m_headImgURL = friendRes.m_headImgURL;
			} else {
				res.m_userName = Long.toString(rankInfo.dwUin);
				res.m_headImgURL = null;
			}
			
			AddResouce(res);
		}
		
		// Reset on every rebuild, to the same value onCreate sets.
		m_numExtraEmptyCells = 1;
		
		// userOrder is the list index of the user's own row, shown 1-based: with 5 entries and the
		// user at index 2, the label reads 我的位置 3/5.
		m_rankValueTextView.setText(String.format("我的位置 %d/%d", userOrder + 1, stGetFriendRankRes.iRetFrdCnt));
		
		Reload();
	}
	
	/**
	 * The notification center calls this by method name, so the name, public access and signature
	 * must stay as they are. Only rows of exactly AJRankResource that still lack an avatar URL are
	 * looked up again, and the list reloads only if at least one changed.
	 */
	public void HandleFriendListUpdated(AJNotification notification) {
		boolean hasUpdate = false;
		int numUsers = m_resouces.size();
		for (int i = 0; i < numUsers; ++i) {
			if (m_resouces.get(i).getClass() == AJRankResource.class) {
				AJRankResource res = (AJRankResource)m_resouces.get(i); 
				if (res.m_headImgURL == null) {
					AJFriendListResource friendRes = AJUserFriendList.GetInstance().getFriendByUin(res.m_resourceID);
					if (friendRes != null) {
						res.m_userName = friendRes.m_userName;
						res.m_headImgURL = friendRes.m_headImgURL;
						hasUpdate = true;
					}
				}
			}
		}
		
		if (hasUpdate) {
			Reload(false);
		}
	}
	
	@Override
	protected void OnCellClick(AJResource res, int position) {
		// Exact class checks. The load-more row fetches the next page; a rank row with
		// m_showDetail set opens AJFriendProfileActivity with its uin under the key uin.
		if (res.getClass() == AJLoadMoreResource.class) {
			LoadMore((AJLoadMoreResource)res, position);
		} else if(res.getClass() == AJRankResource.class && ((AJRankResource)res).m_showDetail) {
			Bundle bundle = new Bundle();
			bundle.putLong("uin", res.m_resourceID);
			PushActivity(AJFriendProfileActivity.class, bundle);
		}
	}
	
	private long m_appID = 0;
	//排行
    private TextView m_rankValueTextView = null;
    //游戏名称
    private TextView m_gameNameTextView = null;
}
