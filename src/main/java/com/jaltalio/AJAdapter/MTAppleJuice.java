/*
 * Bridges a Java-side social-game service library and native game code in both directions.
 * Initialize stores the activity and GL surface and registers one shared singleton as the delegate
 * for every service, so it must run before any other method; until then mActivity and mSurfaceView
 * are null. Requests from native code are posted to the UI thread with runOnUiThread before
 * calling the services. Service callbacks are forwarded to native methods through queueEvent, so
 * native code receives them on the GL renderer thread. The static microblog fields hold a pending
 * post between LaunchMicroblogViewWithScreenBMP and LaunchMicroblogView.
 */
package com.jaltalio.AJAdapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJApplicationService;
import com.welvaRen.api.AJHonorService;
import com.welvaRen.api.AJInviteFriendsService;
import com.welvaRen.api.AJLoginTipsService;
import com.welvaRen.api.AJMicroblogService;
import com.welvaRen.api.AJRankService;
import com.welvaRen.api.AppleJuiceService;
import com.welvaRen.api.IAppleJuiceCallBack;
import com.welvaRen.api.IApplicationCallBack;
import com.welvaRen.api.IBlogSendStateCallBack;
import com.welvaRen.api.IHonorServiceCallBack;
import com.welvaRen.api.IInviteContactPeopleCallBack;
import com.welvaRen.api.IInviteServiceCallBack;
import com.welvaRen.api.ILoginTipsServiceCallBack;
import com.welvaRen.api.IRankServiceCallBack;
import com.welvaRen.tools.AJGlobalInfo;

import java.util.HashMap;

public class MTAppleJuice implements 
	IAppleJuiceCallBack,
	IRankServiceCallBack,
	IHonorServiceCallBack,
	IInviteServiceCallBack,
	IInviteContactPeopleCallBack,
	IBlogSendStateCallBack,
	IApplicationCallBack,
	ILoginTipsServiceCallBack
{
	/**
	 * These option codes come from the native caller and are translated to service view types in
	 * LaunchInviteView; INVITE_OPT_BOTH reaches that method's default branch.
	 */
	private static final int INVITE_OPT_TIPS = 0;
	private static final int INVITE_OPT_SMS = 1;
	private static final int INVITE_OPT_BOTH = 2;
	private static String TAG = MTAppleJuice.class.getSimpleName();
	/**
	 * Created eagerly during class initialization, so GetInstance never returns null; it is
	 * unusable until Initialize has been called.
	 */
	private static MTAppleJuice instance = new MTAppleJuice();

	/**
	 * Marks that a microblog post with a screen bitmap has been requested. Only the first request
	 * is kept while this is true, and mMicroContent holds its message.
	 */
	public static boolean mWaittingSendMicro = false;
	public static String mMicroContent = null;
	
	private Activity mActivity = null;
	private GLSurfaceView mSurfaceView = null;

	private native static void nativeInit();
	
	public static MTAppleJuice GetInstance() {
		return instance;
	}
	
	/**
	 * The same instance is registered for all eight callback interfaces, so callbacks from every
	 * service arrive here and share mActivity and mSurfaceView.
	 */
	public void Initialize(Activity act, GLSurfaceView surfaceView)
	{
		mActivity = act;
		mSurfaceView = surfaceView;
		
		AppleJuice.Initialized(act);
		
		AppleJuiceService.SetDelegate(this);
		
		AJRankService.SetDelegate(this);
		
		AJHonorService.SetDelegate(this);
		
		AJInviteFriendsService.SetSmsDelegate(this);
		AJInviteFriendsService.SetTipDelegate(this);
		 
		AJMicroblogService.setSendStateDeleGate(this);
		
		// 更多游戏
		AJApplicationService.SetDeleget(this);
		
		// 登录有礼
		AJLoginTipsService.SetDelegate(this);
	}
	
	public void UnInitialize()
	{
		// Only finishes the main service. The delegates and stored references set in Initialize
		// stay in place.
		AppleJuiceService.Finish();
	}
	
    @Override
    public void AppleJuiceActivityWillAppear()
    {
        Log.d(TAG, "AppleJuiceActivityWillAppear");
        
    	// Queued onto the GL thread so the native handler runs with the renderer rather than on
    	// the thread that delivered the callback. The same pattern is used by every callback below
    	// that notifies native code.
    	mSurfaceView.queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			nativeAppleJuiceActivityWillAppear();
    		}
    	});
    }

    @Override
    public void AppleJuiceActivityWillDisappear()
    {
        Log.d(TAG, "AppleJuiceActivityWillDisappear");
        
    	mSurfaceView.queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			nativeAppleJuiceActivityWillDisappear();
    		}
    	});
    }
    
    private static native void nativeAppleJuiceActivityWillAppear();
    private static native void nativeAppleJuiceActivityWillDisappear();

    @Override
    public void AppleJuiceException(HashMap<String, Object> data)
    {
        Log.d(TAG, "AppleJuiceException");
        
    	mSurfaceView.queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			nativeAppleJuiceException();
    		}
    	});
    }

    private native static void nativeAppleJuiceException();

    @Override
    public void AppleJuiceLogout()
    {
        Log.d(TAG, "AppleJuiceLogout");
        
    	mSurfaceView.queueEvent(new Runnable() {
    		@Override
    		public void run() {
    			nativeAppleJuiceLogout();
    		}
    	});
    }
    
    private static native void nativeAppleJuiceLogout();
	
	public void DismissMainView() {
		Log.d(TAG, "DismissMainView is not implemented");
	}

	public boolean IsMainViewDisplaying() {
		return AppleJuiceService.IsMainViewDisplaying();
	}

	/**
	 * The tab is an ordinal into AppleJuice.AJLaunchRootViewOption. A value outside its range throws on the UI
	 * thread later, while this method has already returned true.
	 */
	public boolean LaunchMainView(int tab) {
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
					// The Runnable reads tab, which works because tab is effectively final.
					AppleJuiceService.LaunchMainView(AppleJuice.AJLaunchRootViewOption.values()[tab]);
				}
			}
		);
		return true;
	}
	
	@Override
	public void GetRankSuccess(
		HashMap<String, Object> allcolumns) 
	{
		Log.d(TAG, "GetRankSuccess");

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeRankServiceSuccess();
			}
		});
	}
	
	private native static void nativeRankServiceSuccess();
	
	@Override
	public void GetRankFailed(
		HashMap<String, Object> error) 
	{
		Log.d(TAG, "GetRankFailed");

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				// GetRank and ReportScore share these two native entry points. Only the reason
				// string ("GetRankFailed" or "ReportScoreFailed") tells the native side which
				// request failed, and successes cannot be told apart at all.
				nativeRankServiceFailed("GetRankFailed");
			}
		});
	}
	
	private native static void nativeRankServiceFailed(String reason);
	
	@Override
	public void ReportScoreSuccess(
		HashMap<String, Object> allcolumns) 
	{
		Log.d(TAG, "ReportScoreSuccess");

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeRankServiceSuccess();
			}
		});
	}

	@Override
	public void ReportScoreFailed(
		HashMap<String, Object> error) 
	{
		Log.d(TAG, "ReportScoreFailed");

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeRankServiceFailed("ReportScoreFailed");
			}
		});
	}

	@Override
	public void ReportHonorSuccess(
		HashMap<String, Object> info) 
	{
		Log.d(TAG, "ReportHonorSuccess");

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeHonorServiceSuccess();
			}
		});
	}	
	
	private native static void nativeHonorServiceSuccess();
	private native static void nativeHonorServiceFailed(String reason);
	
	@Override
	public void ReportHonorFailed(
		HashMap<String, Object> error) 
	{
		Log.d(TAG, "ReportHonorFailed");

		mSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run()
			{
				nativeHonorServiceFailed("ReportHonorFailed");
			}
		});
	}

	@Override
	public void InviteServiceSuccess(
		HashMap<String, Object> info) 
	{
		Log.d(TAG, "InviteServiceSuccess");
	}

	@Override
	public void InviteContactPeopleServiceSuccess(
		HashMap<String, Integer> info) 
	{
		Log.d(TAG, "InviteContactPeopleServiceSuccess");
	}

	public boolean LaunchInviteView(int option)
	{
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
		    		// The option 0 (tips) becomes view type 2, and 1 (SMS) becomes 1. Any other
		    		// value, such as 2 (both) or a negative number, becomes 0.
		    		int type = 0;
					// map the native invite option onto the service's view type
					switch(option)
					{
					case INVITE_OPT_TIPS:
						type = 2;
						break;
					case INVITE_OPT_SMS:
						type = 1;
						break;
					default:
						type = 0;
						break;
					}
					
			    	AJInviteFriendsService.LaunchInviteView(mActivity, type);
				}
			}
		);
		
		return true;
	}

	public boolean LaunchHonorView(long uin)
	{
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
					AJHonorService.LaunchHonorView();
				}
			}
		);
		
		return true;
	}

	public boolean LaunchMicroblogView(Bitmap img, String message)
	{
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
					AJGlobalInfo.currentActivity = mActivity;
					// Sets the shared current-activity field immediately before the launch, in the
					// same UI-thread pass. A null message falls back to mMicroContent, so a
					// message stored by LaunchMicroblogViewWithScreenBMP is used when the caller
					// passes none.
					AJMicroblogService.LaunchMicroblogView(mActivity, 0, img, message != null ? message : mMicroContent, null);
				}
			}
		);
		
		return true;
	}
	
	public boolean LaunchMicroblogViewWithScreenBMP(String message)
	{
    	// A second request made while the flag is still set is ignored and keeps the first
    	// message. The method returns true in either case, and no view is launched here.
    	if (!mWaittingSendMicro)
    	{
    		mWaittingSendMicro = true;
    		mMicroContent = message;
    	}
    	
    	return true;
	}
	
	@Override 
	public void blogSendState(HashMap<String, Object> info) 
	{
		Log.d(TAG, "blogSendState");
		
		// A SendState of -1 reports failure, and any other integer reports success. If the key is
		// missing, nothing is forwarded; a value that is not an Integer throws ClassCastException
		// here.
		Integer sendState = (Integer)info.get("SendState");
		if (sendState != null)
		{
			if (sendState.intValue() == -1)
			{
		        mSurfaceView.queueEvent(new Runnable() {
		            @Override
		            public void run() {
		            	nativeMicroBlogServiceFailed("blogSendStateFailed");
		            }
		        });
			}
			else
			{
		        mSurfaceView.queueEvent(new Runnable() {
		            @Override
		            public void run() {
		            	nativeMicroBlogServiceSuccess();
		            }
		        });
			}
		}
	}

	private native static void nativeMicroBlogServiceSuccess();
	private native static void nativeMicroBlogServiceFailed(String reason);
	
	public void UpdateHonor(long uin, long[] honors) 
	{
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
					// The honors array is captured by the Runnable and read later on the UI
					// thread, so changes the caller makes to it before that run will be seen.
					AJHonorService.ReportHonor(honors, 0L);
				}
			}
		);
	}
	
	public void UpdateRank(long uin, int type, int rank) 
	{
	    mActivity.runOnUiThread(
	    		new Runnable(){
					@Override
					public void run()
					{
						AJRankService.ReportScore(uin, type, rank, 0L);
					}
	    		});
	}
	
	public void SetInvitationSMS(String templ)
	{
		// Unlike the other service calls, this one runs directly on the caller's thread.
		AJInviteFriendsService.InitSMSContent(templ, null);
	}

	public void CheckMoreAppUpdated() {
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
					AJApplicationService.CheckApplicationVersion();
				}
			}
		);
	}
	
	public boolean LaunchMoreAppView(final int viewMode) {
		mActivity.runOnUiThread(
			new Runnable(){
				@Override
				public void run()
				{
					AJApplicationService.LaunchApplicationView(viewMode);
				}
			}
		);
		
		return true;
	}
	
	@Override 
	public void GetMoreAppVersion(HashMap<String, Object> appList) {
		Log.d(TAG, "GetMoreAppVersion");
		
		// Any non-zero result is passed on as true, so both 1 and 3 mean updated, and 0 means not
		// updated. A missing key sends nothing to native code.
		final Integer checkResult = (Integer)appList.get("checkResult");
		
		if (checkResult != null)
		{
	        mSurfaceView.queueEvent(new Runnable() {
	            @Override
	            public void run() {
	            	nativeMoreAppUpdatedCallback(checkResult.intValue() != 0);
	            }
	        });
		}
	}
	
	private native static void nativeMoreAppUpdatedCallback(boolean updated);

	@Override
	public void LoginTipPressed(HashMap<String, Object> info) 
	{
		Log.d(TAG, "LoginTipPressed");
		
		final Long tipId = (Long)info.get("tipId");
		final Integer rewardLevel = (Integer)info.get("rewardLevel");
		// Both values must be present; if either key is missing, the press is not forwarded. The
		// casts require exactly a Long and an Integer.
		if (tipId != null && rewardLevel != null)
		{
	        mSurfaceView.queueEvent(new Runnable() {
	            @Override
	            public void run() {
	            	nativeLoginTipPressedCallback(tipId.longValue(), rewardLevel.intValue());
	            }
	        });
		}
	}
	
	private native static void nativeLoginTipPressedCallback(long tipId, int rewardLevel);
}
