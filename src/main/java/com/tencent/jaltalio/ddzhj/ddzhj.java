/*
 * Hosts the Cocos2d-x game activity and exposes static entry points that other code reaches
 * through the static instance which onCreate sets. Most of those entry points post their work to
 * the UI thread. onCreate sets up the login, monitoring and pay SDKs and registers this activity
 * as the pay callback delegate. MainHandler turns a message bundle into a save-goods pay screen.
 * Pay results pass through isFinishPayAndSendGoods before they reach appay. Video playback lays a
 * VideoView over the window and reports its end to native code.
 */
package com.tencent.jaltalio.ddzhj;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pay.AndroidPay;
import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.pay.api.IAPPayOpenServiceCallBack;
import com.jaltalio.MTLoginAdapter.JNIInterface;
import com.jaltalio.MTLoginAdapter.MTLoginManager;
import com.jaltalio.MTSDK.MTHelper;
import com.jaltalio.mic.MonitorReport;

import java.io.IOException;
import java.net.URLDecoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ddzhj extends Cocos2dxActivity implements VideoView.OnFinishListener, IAPPayGameServiceCallBack, IAPPayOpenServiceCallBack {
	
	static native void nativeOnVideoFinish();
	static native int nativeGetChannel();
	
	private MicUpdateManager mUpdateManager = null;
	private hlddzDownloader downloader = null;
	
	ViewGroup group;
	VideoView videoView;
	public static Handler s_handler;
	/**
	 * Set in onCreate. openGameHall and ShowUpdateInfo dereference it without a null check, so
	 * they must only run after onCreate.
	 */
	static ddzhj instance;
	static final int HANDLER_LOGIN_INFO = 7;
	static final int HANDLER_LOGIN_TG_INFO = 8;
	static final int HANDLER_LOGIN_VERIFYCODE_INFO = 9;
	static final int HANDLER_LOGIN_CANCEL_INFO = 10;
	static final int HANDLER_LOGIN_FRESH_VERIFYCODE_INFO  = 11;
	static final int HANDLER_LOGOUT_INFO  = 12;
	static final int HANDLER_LOGIN_INIT_INFO  = 13;
	/**
	 * Cached channel; 0 means not fetched yet, so getChannel asks native code again.
	 */
	static int Channel = 0;

	/**
	 * Can be called off the UI thread; the update dialog or downloader is created on the UI
	 * thread.
	 */
	public static void showUpdateInfo(final String info) {
		if (instance != null){
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					instance.ShowUpdateInfo(info);
				}
			});
		}
	}
	// 打开游戏大厅；未安装时打开下载页面
    public static boolean  openGameHall(){
    	// Returns true when the hall package has a launch intent and was started. Otherwise it
    	// opens the download page through ACTION_VIEW and returns false.
    	boolean   ret = false;
    	PackageManager   pm = instance.getPkManager();  
    	String packageNameNew = "com.tencent.jaltalio";   
    	Intent intent = pm.getLaunchIntentForPackage(packageNameNew);
    	if(intent != null){
    		instance.startActivity(intent);
    		ret = true;
    	}else{
    		String uriStr = "http://gamehall.example:8080/forward.jsp?bid=962";
    	    Uri uri = Uri.parse(uriStr);
    	    intent = new Intent(Intent.ACTION_VIEW, uri);
    	    instance.startActivity(intent);
    	    ret = false;
    	}
    	return ret;
    }
    
    private PackageManager getPkManager() {
		return getPackageManager();
	}

	/**
	 * Posts playback to the UI thread so the VideoView is created and attached there.
	 */
	public static void playVideo(final String name){
		if (instance != null){
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					instance.videoViewPlay(name);
				}
			});
		}
	}
	
	public static void disposeVideo(){
		if (instance != null){
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					instance.videoViewDispose();
				}
			});
		}	
	}
	
	/**
	 * Builds a new VideoView on each call. If the asset fails to open, the IOException is only
	 * printed and the view is still added. Adding it to the decor view with media-overlay Z order
	 * puts it above the GL surface.
	 */
	private void videoViewPlay(String name){
		videoView = new VideoView(this);
        videoView.setOnFinishListener(this);
        try {
            AssetFileDescriptor afd = getAssets().openFd(name);
            videoView.setVideo(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        group.addView(videoView);
        videoView.setZOrderMediaOverlay(true);	
	}
	
	/**
	 * Assumes videoViewPlay ran first; videoView is cleared so a later play starts fresh.
	 */
	private void videoViewDispose(){
		videoView.dispose();
		group.removeView(videoView);
        videoView = null;	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before the SDKs initialise so static calls made during setup can find the activity.
		ddzhj.instance = this;
		s_handler = new MainHandler();
        // 取得窗口的根ViewGroup
        group = (ViewGroup) this.getWindow().getDecorView();
        
        // mtsdk
        new JNIInterface(this, Cocos2dxGLSurfaceView.getInstance());
        MTHelper.Init(this, Cocos2dxGLSurfaceView.getInstance());
        MTLoginManager.GetInstance().Initialize(this, Cocos2dxGLSurfaceView.getInstance());
        //mic sdk
        MonitorReport.Init(this, Cocos2dxGLSurfaceView.getInstance());
 
        /******************************************************************
         *androidpay相关api的接入
         *******************************************************************/
        // 初始化;
        AndroidPay.Initialize(this);
        
        //设置米大师分配的Android支付Offer
        AndroidPay.setOfferId(PAY_OFFER_ID);

		//设置环境参数
        AndroidPay.setEnv(PAY_ENV);
        
        AndroidPay.setLogEnable(false);
        
        //设置IAPPayGameService的回调对象
        APPayGameService.SetDelegate(this);
        
        //设置IAPPayOpenService的回调对象
        APPayOpenService.SetDelegate(this);
        
        /*   Android支付接入完毕
        *******************************************************************/
        appay = new Appay();
	}
	
	@Override
	public void onVideoFinish() {
		nativeOnVideoFinish();
	}	
    /**
     * Reads the purchase parameters from the bundle and URL-decodes tokenUrl. A missing tokenUrl
     * makes decode throw, and the catch below only logs it. The goodsID switch has only a default
     * branch, so every ID launches the same save-goods view with 0 as the last argument.
     */
    class MainHandler extends Handler{
		public MainHandler() {}

		@Override
		public void handleMessage(Message msg) {
			try{
				String account = msg.getData().getString("account");
				String userKey = msg.getData().getString("userKey");
				String sessionId = msg.getData().getString("sessionId");
				String sessionType = msg.getData().getString("sessionType");
				String zoneId = msg.getData().getString("zoneId");
				String pf = msg.getData().getString("pf");
				String pfKey = msg.getData().getString("pfKey");
				String tokenUrl = URLDecoder.decode(msg.getData().getString("tokenUrl"));
				int goodsID = msg.getData().getInt("goodsID");
				switch(goodsID){
	
					default:
						APPayGameService.LaunchSaveGoodsView(account, userKey, sessionId, sessionType, zoneId, pf, pfKey, tokenUrl, 0);
						break;
					}
			}catch (Exception e) {
					Log.d("ddzhj", e.getMessage());
					}
			}
	 }	

    /***************************************************************************
     * IAPPayGameServiceCallBack接口
     * ***************************************************************************/
	@Override
	public void PayGameServiceCallBack(APPayResponseInfo info) {		
	    // The loop body ends in break, so it runs exactly once.
	    while (true) {
			if (isFinishPayAndSendGoods(info))
			{	
				//发货并配置成功
				appay.payGameServiceCallBack(0, info.resultMsg, info.realSaveNum);
			}
			break;
		}
	}
	@Override
	public void PayGameNeedLogin() {
		appay.payGameNeedLogin();
	}
	
	/***************************************************************************
	 * IAPPayOpenServiceCallBack接口
	 * ***************************************************************************/
	@Override
	public void PayOpenServiceCallBack(APPayResponseInfo info) {
	}
	@Override
	public void PayOpenServiceNeedLogin() {
	}

	public static int getChannel(){
		if(Channel != 0) return Channel;
		// If native code returns 0, nothing is cached and the next call queries again.
		Channel = nativeGetChannel();
		return Channel;
	}

	/*
	 * @param h APPayResponseInfo对象
	 * @brief IAPPayServiceCallBack接口的回调函数中调用
	 * @return 处理各种购买流程的结果状态,
	 */
	public boolean isFinishPayAndSendGoods(APPayResponseInfo h) {
		// Returns true when provideState is 0. It also returns true when payState is 0 and
		// payChannel is 1, 2, 3, 5 or 8. For example, provideState 1, payState 0 and payChannel 2
		// gives true; payChannel 4 gives false.
		boolean isFinishPay = false;
		
		if (h.provideState == 0) {
			// 已发货了
			isFinishPay = true;
		}
		else if (h.payState == 0
				&& (h.payChannel == 1
					|| h.payChannel == 2
					|| h.payChannel == 3
					|| h.payChannel == 5
					|| h.payChannel == 8))
		{
			isFinishPay = true;
		}
		
		return isFinishPay;
	
	}
	private  boolean		PAY_LOG_ENABLE = true;
	// 设置offerId；支付环境（米大师)
	private static final String PAY_ENV = "release";	
	
	private static final String PAY_OFFER_ID = "YOUR_OFFER_ID";

	private Appay appay;

    /**
     * Build.VERSION.SDK is a string and is parsed here. On API 9 and above, only the
     * hlddzDownloader is constructed. Below that, MicUpdateManager needs an explicit
     * ShowUpdateInfo call.
     */
    public void ShowUpdateInfo(String update_url){
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
        	downloader = new hlddzDownloader(ddzhj.this, update_url);
        }else{
	        mUpdateManager = new MicUpdateManager(ddzhj.this, update_url);
	        mUpdateManager.ShowUpdateInfo();
        }
    }

}
