/*
 * An Android activity that serves as a test screen for the AppleJuice SDK. onCreate initializes
 * the SDK with the application context, sets the invite SMS text, registers this activity as the
 * delegate for several services and wires the layout's buttons to SDK calls. Results come back
 * asynchronously through the callback methods below, most of which only log or do nothing.
 * onDestroy calls Finish on the SDK instance, pairing with the initialization in onCreate.
 */
package com.welvaRen.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJActivityService;
import com.welvaRen.api.AJApplicationService;
import com.welvaRen.api.AJAuthService;
import com.welvaRen.api.AJBannerService;
import com.welvaRen.api.AJFeedbackService;
import com.welvaRen.api.AJHonorService;
import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.api.AppleJuiceService;
import com.welvaRen.api.IApplicationCallBack;
import com.welvaRen.api.IAuthServiceCallBack;
import com.welvaRen.api.IBlogFollowCallBack;
import com.welvaRen.api.IBlogSendStateCallBack;
import com.welvaRen.api.IBlogTwitterUserInfoCallBack;
import com.welvaRen.api.IHonorServiceCallBack;
import com.welvaRen.api.IInviteContactPeopleCallBack;
import com.welvaRen.api.IRankServiceCallBack;
import com.welvaRen.api.IWithdrawServiceCallBack;
import com.welvaRen.tools.AJLog;
import com.tencent.jaltalio.ddzhj.R;

import java.util.HashMap;

/**
 * Implements the callback interfaces of the services it registers with in onCreate, so a single
 * object receives auth, honor, rank, invite, microblog, application and withdraw results.
 */
public class Start extends Activity implements IWithdrawServiceCallBack,IHonorServiceCallBack,IRankServiceCallBack,IAuthServiceCallBack,IInviteContactPeopleCallBack , IBlogFollowCallBack ,IBlogSendStateCallBack ,
		IApplicationCallBack,IBlogTwitterUserInfoCallBack {

	LinearLayout linearLayout;
	
	AJAuthService ajInterFace;
	
	View view;
	View view1;

	private final String TAG = "TESTTAG";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById lookups below; otherwise they return null
		// and the first setOnClickListener call throws a NullPointerException.
		this.setContentView(R.layout.start);

		linearLayout = (LinearLayout) findViewById(R.id.start_main_linerLayout);

		// Runs before any delegate is registered or any button can fire. getBackGroundImageBitmap
		// later reads resources through this SDK instance's GetContext().
		AppleJuice.Initialized(this.getApplicationContext());
		// Sets the invite SMS text before the inviteFriends button can open the invite view.
		AJInviteFriendsService.InitSMSContent("你好，欢迎使用QQ餐厅", "QQ");
		AJInviteFriendsService.SetSmsDelegate(this);
		Button loginBtn = (Button) Start.this.findViewById(R.id.start_main_login);
		// From here on this activity is handed to each service as its delegate, so a service's
		// results reach the matching method below, for example AuthServiceSuccess after the login
		// button.
		AJHonorService.SetDelegate(this);
		AJAuthService.SetDelegate(this);

		AJMicroblogService.setDeleGate(this);
		AJMicroblogService.setSendStateDeleGate(this);
		AJMicroblogService.setBlogTwitterUserInfoDeleGate(this);

		AJApplicationService.SetDeleget(this);
		loginBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		

				// The outcome arrives through AuthServiceSuccess, AuthServiceFailed or
				// AuthServiceCancelled, because this activity is the auth delegate.
				AJAuthService.LaunchAuthView(true, 16L, 0);

			}
		});

		Button launchMainUI = (Button) Start.this.findViewById(R.id.start_main_launchui);
		launchMainUI.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AppleJuiceService.LaunchMainView();
			}
		});
		Button logoutBtn = (Button) Start.this.findViewById(R.id.start_main_logout);
		logoutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AppleJuiceService.Logout();
			}
		});
		Button appBtn = (Button) Start.this.findViewById(R.id.start_main_app);
		appBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the application view in its list launch mode; version checks are a
				// separate call further down.
				AJApplicationService.LaunchApplicationView(AJApplicationService.LAUNCH_MODE_LIST);

			}
		});
		Button rankBtn = (Button) Start.this.findViewById(R.id.start_main_rank);
		rankBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The rank, honor and three combined buttons all use this one entry point and
				// differ only in the AJLaunchRootViewOption value they pass.
				AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJRankView);
				// 如果只想拉取排行榜view
			}
		});

		Button honorBtn = (Button) Start.this.findViewById(R.id.start_main_honor);
		honorBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJHonorView);
				// 如果只想拉取荣誉墙view
			}
		});
		
		
		Button inviteFriendsBtn = (Button) Start.this.findViewById(R.id.start_main_inviteFriends);
		inviteFriendsBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Passes the activity itself rather than the application context used for
				// initialization.
				AJInviteFriendsService.LaunchInviteView(Start.this, 0);
				// 如果只想拉取拉取邀请好友view
			}
		});

		Button mainAndRankBtn = (Button) Start.this.findViewById(R.id.start_main_rankandhonor);
		mainAndRankBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJMainViewAndRank);
			}
		});
		Button mainAndHonorBtn = (Button) Start.this.findViewById(R.id.start_main_rankandhonor1);
		mainAndHonorBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJMainViewAndHonor);
			}
		});
		
		Button mainAndInviteBtn = (Button) Start.this.findViewById(R.id.start_main_invite);
		mainAndInviteBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.AJLaunchRootViewOption.AJMainViewAndInvite);
			}
		});

		Button start_main_bokeshare_btn =  (Button) Start.this.findViewById(R.id.start_main_bokeshare);
		
		start_main_bokeshare_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Decodes the drawable again on every click and passes the result straight to the
				// microblog view. BitmapFactory returns null if the resource cannot be decoded.
				Bitmap bitmap  = getBackGroundImageBitmap();
				// Differs from the next button's call only in the mode argument (0 here, 1 there)
				// and in the text passed.
				AJMicroblogService.LaunchMicroblogView(Start.this, 0, bitmap, "大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫大家好，我正在玩QQ餐厅这是一款非常好玩的游戏，希望大家一起来玩哦这是一款非常好玩的游戏倒萨打扫打扫打扫打扫", "dasdasddasdasdasdasdsad");
			}
		});

		Button start_main_bokeshareNoEdit_btn =  (Button) Start.this.findViewById(R.id.start_main_bokeshareNoEdit);
		
		start_main_bokeshareNoEdit_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
		   Bitmap bitmap  = getBackGroundImageBitmap();
			AJMicroblogService.LaunchMicroblogView(Start.this, 1, bitmap, "大家好，我正在玩QQ餐厅，这是一款非常好玩的游戏，希望大家一起来玩哦", "dasdasdasdasdasdas");
			}
		});
		
		Button start_main_bokeAdd =  (Button) Start.this.findViewById(R.id.start_main_bokeAdd);
		start_main_bokeAdd.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				// AddListenMicroblog takes an array of uins, so even a single account is wrapped
				// in a one-element array.
				long[] uinArray = new long[1];
				
				uinArray[0] = 1575000142;
				
				AJMicroblogService.AddListenMicroblog(uinArray);
			}
		
		});
		
		Button start_main_bokeListen =  (Button) Start.this.findViewById(R.id.start_main_bokeListen);
		start_main_bokeListen.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				// Requests follow status for two uins. The answer comes back in BlogFollowStatus
				// as two parallel arrays.
				long[] uinArray = new long[2];
				
				uinArray[0] = 1575000152;
				uinArray[1] = 1575000154;
				
				AJMicroblogService.GetFollowStatusStatus(uinArray);
			}
		
		});
		
		
		Button btnCenter = (Button) Start.this.findViewById(R.id.start_main_center);
		btnCenter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AJActivityService.LaunchCenterView();
			}
		});
		
		Button closeBanner_bt =  (Button) Start.this.findViewById(R.id.start_main_closeBanner);
		closeBanner_bt.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				
				AJBannerService.closeAllBanner();
			}
		
		});
		
		Button news_bt =  (Button) Start.this.findViewById(R.id.start_main_getNews);
		news_bt.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				
				// Same call as the getAppVersion button; the result is shown as a toast by
				// GetMoreAppVersion.
				AJApplicationService.CheckApplicationVersion();
			}
		
		});
		
		
		Button feedback =  (Button) Start.this.findViewById(R.id.start_main_feedback);
		feedback.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				
				AJFeedbackService.launchFeedBackActivity();
			}
		
		});
		
		
		Button getAppVersionBt =  (Button) Start.this.findViewById(R.id.start_main_getAppVersion);
		getAppVersionBt.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
				
				AJApplicationService.CheckApplicationVersion();
			}
		
		});
		
		Button getBlogInfoBt =  (Button) Start.this.findViewById(R.id.start_main_getBlogInfo);
		getBlogInfoBt.setOnClickListener(new OnClickListener () {
			public void onClick(View v) {
								
				// Asks for user info on two uins. BlogTwitterUserInfo receives uins, nicknames and
				// accounts as parallel arrays.
				long[] UinArray = new long[2];
				UinArray[0] = 39153051;
				UinArray[1] = 79058276;
				
				AJMicroblogService.RequestUserTwitterInfo(UinArray);
			}
		
		});
		
	}

	@Override
	public void QueryBalanceSuccess(HashMap<String, Object> info) {
	}

	@Override
	public void QueryBalanceFailed(HashMap<String, Object> errorInfo) {
	}

	/**
	 * Among the withdraw callbacks, only this one reads its map, and it guards against a null map.
	 * None of them is registered as a delegate in onCreate.
	 */
	@Override
	public void WithdrawBalanceSuccess(HashMap<String, Object> info) {
		if (info != null) {
			// The casts assume billNo is a String and withdrawalAccount a Long; any other type in
			// the map throws ClassCastException.
			String billNo = (String) info.get("billNo");
			Long withdrawalAccount = (Long) info.get("withdrawalAccount");
		}
	}

	@Override
	public void WithdrawBalanceFailed(HashMap<String, Object> errorInfo) {
	}

	@Override
	public void ConfirmWithdrawSuccess(HashMap<String, Object> info) {
	}

	@Override
	public void ConfirmWithdrawFailed(HashMap<String, Object> errorInfo) {
	}
	
	/**
	 * Resolves resources through the SDK's context, so it depends on AppleJuice.Initialized having
	 * run in onCreate.
	 */
	private Bitmap getBackGroundImageBitmap(){
		return BitmapFactory.decodeResource(AppleJuice.GetInstance().GetContext().getResources(), R.drawable.unipay_tenpay_b20007_s);
	}
	
	@Override
	public void ReportHonorSuccess(HashMap<String, Object> info) {
	}
	
	@Override
	public void ReportHonorFailed(HashMap<String, Object> errorInfo) {
	}

	@Override
	public void ReportScoreSuccess(HashMap<String, Object> info) {
		AJLog.d("report sec","report sec");
	}

	@Override
	public void ReportScoreFailed(HashMap<String, Object> errorInfo) {
		AJLog.d("report failed","report failed");
	}

	@Override
	public void GetRankSuccess(HashMap<String, Object> info) {
		AJLog.d("GetRankSuccess","GetRankSuccess");
	}

	@Override
	public void GetRankFailed(HashMap<String, Object> errorInfo) {
		AJLog.d("GetRankFailed","GetRankFailed");
	}

	/**
	 * Logs only; the uin and authInfo are not stored anywhere.
	 */
	@Override
	public void AuthServiceSuccess(long Uin,HashMap<String, Object> authInfo) {
		AJLog.d("~~login AuthServiceSuccess~~","~~login AuthServiceSuccess~~~");
	}

	@Override
	public void AuthServiceFailed(HashMap<String, Object> authInfo) {
	}

	/**
	 * A cancelled login is logged with the same "login fail" text a failure might suggest.
	 * AuthServiceFailed itself logs nothing.
	 */
	@Override
	public void AuthServiceCancelled() {
		AJLog.d("login fail","login fail");
	}

	@Override
	public void AuthServiceVerifyCode(byte[] verifyCode) {
	}

	@Override
	public void RefreshVerifyCodeResult(HashMap<String, Object> verifyCodeInfo) {
	}

	@Override
	public void AuthServiceNeedLogin() {
	}

	@Override
	public void onResume() {
		super.onResume();
		
		AJLog.d("resume","resume");
	}

	@Override
	public void InviteContactPeopleServiceSuccess(
			HashMap<String, Integer> getInviteLotteryRewardsInfo) {
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Finish is called on the SDK singleton when this activity is destroyed, ending the use begun
	 * by Initialized in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		Log.w("destory","destory");
		AppleJuice.GetInstance().Finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Unlike WithdrawBalanceSuccess, there is no null check here, so a null info throws
	 * NullPointerException before the keys are read.
	 */
	@Override
	public void ExchangeSigSuccess(HashMap<String, Object> info) {
		AJLog.d("start","ExchangeSigSuccess");
		
		byte[] sKey = (byte[]) info.get("sKey");
		byte[] stSig = (byte[]) info.get("stSig"); 
	}

	@Override
	public void ExchangeSigFailed(HashMap<String, Object> info) {
		AJLog.d("start","ExchangeSigFailed");
	}

	@Override
	public void BlogFollowStatus(HashMap<String, Object> info) {
		
		// Both arrays are read from the same map, and entry i of each refers to the same account.
		// For two requested uins, the loop writes four log lines.
		long[] UinArray = (long[]) info.get("UinArray");
		long[] FollowStatusArray = (long[]) info.get("FollowStatusArray");
		
		// The bound comes from UinArray only; if FollowStatusArray is shorter, the loop throws
		// ArrayIndexOutOfBoundsException.
		for(int i = 0;i<UinArray.length;i++){
			Log.w("array",""+UinArray[i]);
			Log.w("array1",""+FollowStatusArray[i]);
		}
	}

	@Override
	public void blogSendState(HashMap<String, Object> info) {
		// String concatenation means a missing SendState key logs the text "null" rather than
		// throwing.
		Log.w("state",""+info.get("SendState"));
	}

	@Override
	public void GetMoreAppVersion(HashMap<String, Object> info) {
	
		// Concatenating with an empty string turns any value into text. A missing key becomes
		// "null", which Integer.parseInt rejects with NumberFormatException.
		String checkResult = "" + info.get("checkResult");
		int result = Integer.parseInt(checkResult);
		
		// Only 1 counts as needing an update. For example, an Integer 1 becomes "1", then 1, and
		// shows the update toast, while 0 or any other number shows the no-update toast.
		if( result == 1 ){
			Toast.makeText(this, "当前更多应用需要更新", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, "当前更多应用不需要更新", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void BlogTwitterUserInfo(HashMap<String, Object> info) {
		/**
		 * 返回的info封装了一个key，值为responseCode的数据，若responseCode为0，则表示
		 * 服务端返回成功，
		 * 值为UinArray的数据为长整型数组。存储了请求的Uin。
		 * 值为NickArray的数据为字符串数组，存储了用户对应的昵称
		 * 值为AccountArray的数据类型为字符串数组类型，存储了用户对应的帐号
		 * UinArray、NickArray、AccountArray都一一对应
		 * */
		
		String responseCode = "" + info.get("responseCode");	
		// Uses the same string-then-parse conversion as GetMoreAppVersion, so a missing
		// responseCode throws NumberFormatException.
		int retCode = Integer.parseInt(responseCode);
		
		// Any nonzero code is ignored silently, and the arrays are read only on success.
		if(retCode == 0){
			
			long[] UinArray = (long[]) info.get("UinArray");
			String[] NickArray = (String[]) info.get("NickArray");
			String[] AccountArray = (String[]) info.get("AccountArray");
			
			// Relies on the three arrays having equal length, as the comment above states. A
			// shorter NickArray or AccountArray throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < UinArray.length; i++) {
				Log.w("QQ号", "" + UinArray[i]);
				Log.w("昵称", "" + NickArray[i]);
				Log.w("帐号", "" + AccountArray[i]);
			}
		}
	}
}
