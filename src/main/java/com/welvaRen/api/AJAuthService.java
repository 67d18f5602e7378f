/*
 * Public entry points for signing in. They store login settings on the AppleJuice singleton, set
 * the application IDs sent with auth packets, and hand the actual login to AJWLogin.
 * LaunchAuthView covers the interactive path: it auto-logs in with the saved key when allowed and
 * otherwise shows the AJLogin activity. The AuthWithAccount overloads, AuthWithVerifyCode,
 * AuthCancel and RefreshVerifyCode serve an external login with no login screen. m_isInternal
 * marks which path is active, and the verify-code, refresh and cancel calls act only when it is
 * false.
 */
package com.welvaRen.api;

import android.content.Intent;

import com.welvaRen.AJLogin;
import com.welvaRen.AppleJuice;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.network.AJAuthPackInterface;
import com.welvaRen.network.AJWLogin;
import com.welvaRen.tools.AJGlobalInfo;

/**
 * 登录接口类，负责AppleJuice所有登录方式的对外接口
 */
public class AJAuthService{
	// 默认签名类型
    public final static int    ST_SIG     = 0x1;
    
    // 登陆签名
    public final static int    LS_KEY 	  = 0x2;
	
    // 全票务签名
    public final static int    S_KEY 	  = 0x8;
	
    // 移动业务签名
    public final static int    V_KEY 	  = 0x10;
    
    // 网页登陆签名
    public final static int    ST_WEB_SIG     = 0x4;
    
    /**
     * A single delegate shared by all callers; SetDelegate replaces any earlier one, and
     * GetDelegate hands it to whatever reports login results.
     */
    private static IAuthServiceCallBack s_delegate = null;
    
    public static IAuthServiceCallBack GetDelegate() {
    	return s_delegate;
    }
    
    /** 
     * 唤起登录界面
     * 
     *@param appID 子Id
     *@param  keyType  需要额外的哪些签名
     */
    public static void LaunchAuthView(long appID,int keyType) {
        // Reuses the cancel setting stored by the last full LaunchAuthView call.
        LaunchAuthView(AJGlobalInfo.s_canCancel, appID,keyType);
    }
    
    /**
     * 设置回调函数
     * 
     *@param delegate 回调函数
     */    
    public static void SetDelegate(IAuthServiceCallBack delegate){
    	s_delegate = delegate;
    }
    
    /**
     * 唤起登录界面
     * 
     *@param canBeCancel 是否可取消
     *@param appID 子Id
     *@param  keyType  需要额外的哪些签名
     */
    public static void LaunchAuthView(boolean canBeCancel, long appID,int keyType) {
    	// Tips default to shown on this path.
    	LaunchAuthView(canBeCancel, appID, true, keyType);
    }
    
    /**
     * 唤起登录界面，可自动登录时直接用保存的信息登录
     * 
     *@param canBeCancel 是否可取消
     *@param appID 子Id
     *@param showTips true:显示QQ未安装的登录提示，false：不显示提示。
     *@param  keyType  需要额外的哪些签名
     */
    public static void LaunchAuthView(boolean canBeCancel, long appID, boolean showTips,int keyType) {
    	// A login starts only when none is in progress and no login view is already marked, so
    	// repeated calls during a login are ignored.
    	if ((AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone) &&
    			!AppleJuice.GetInstance().HasAuthView()) {
    	
	    	// Marks the interactive path, which makes AuthWithVerifyCode, AuthCancel and
	    	// RefreshVerifyCode do nothing.
	    	AppleJuice.GetInstance().m_isInternal = true;
	    	
	        AJGlobalInfo.s_canCancel = canBeCancel;
	        
	        // The app IDs and key type are stored before the login view or auto-login can use
	        // them.
	        LoginInit(appID, showTips, keyType);
	
	    	AppleJuice.GetInstance().HasAuthView(true);
	    	// Saved account data is loaded from the database only when no account is already in
	    	// memory.
	    	if(AppleJuice.GetInstance().m_account == null)
	    	{
	    		// 加载保存的账户信息
	    		AJSQLLite.LoadAccountInfo();
	    	}
	    	
	        // Auto-login needs both the flag and CanAutoAuth; it reuses the key held in m_TGTGT
	        // instead of asking for a password.
	        if (AppleJuice.GetInstance().m_autoAuth && AppleJuice.GetInstance().CanAutoAuth())
	        {
	        	AJWLogin.GetInstance().AuthWithSavedInfo(AppleJuice.GetInstance().m_TGTGT);
	            // 自动登录的时候不弹登录页面，只显示等待界面
	        	AppleJuice.GetInstance().ShowLoadingWaitView();
	        } else {
	        	Intent intent = new Intent();
	        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setClass(AppleJuice.GetInstance().GetContext(), AJLogin.class);
	            AppleJuice.GetInstance().GetContext().startActivity(intent);
	        }
    	}
    }
    
    /**
     * 获取新的算法签名
     * 
     * @param sigType 签名类型
     */
    public static void ExchangeSig(int sigType) {
    	AJWLogin.GetInstance().ExchangeSig(sigType);
    }
    
    /**
     * 使用账号密码直接拉起登录，不会拉起登录界面
     * 
     *@param appID 子游戏固定Id
     *@param showTips true:显示QQ未安装的登录提示，false：不显示提示。
     *@param  keyType  需要额外的哪些签名
     *@param account 账号
     *@param password 密码
     */
    public static void AuthWithAccount(long appID, boolean showTips,int keyType, String account, String password) {
    	// Unlike LaunchAuthView, this checks only the auth state, not whether a login view is
    	// marked.
    	if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone) {
    		// 外部登录
    		AppleJuice.GetInstance().m_isInternal = false;

    		// No login view exists on the external path, so the view flag is cleared.
    		AppleJuice.GetInstance().HasAuthView(false);
    		LoginInit(appID, showTips, keyType);
    		
    		AJWLogin.GetInstance().AuthWithEmailAccount(account, password);
    	}
    }
    
    /**
     * 使用账号与TGTGT直接拉起登录，不会拉起登录界面
     * 
     *@param appID 子游戏固定Id
     *@param showTips true:显示QQ未安装的登录提示，false：不显示提示。
     *@param  keyType  需要额外的哪些签名
     *@param account 账号
     *@param TGTGT 密钥
     */
    public static void AuthWithAccount(long appID, boolean showTips,int keyType, String account, byte[] TGTGT) {
    	if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone) {
    		// 外部登录
    		AppleJuice.GetInstance().m_isInternal = false;

            // The account and key are placed on the singleton before the login runs, so they are
            // present while AuthWithSavedInfo works.
            AppleJuice.GetInstance().m_account = account;
            AppleJuice.GetInstance().m_TGTGT = TGTGT;

    		AppleJuice.GetInstance().HasAuthView(false);
    		LoginInit(appID, showTips, keyType);
    		
    		AJWLogin.GetInstance().AuthWithSavedInfo(TGTGT);
    	}
    }
    
    /**
     * 提交用户输入的验证码，仅用于外部登录
     * 
     *@param userInput 用户输入的验证码
     */
    public static void AuthWithVerifyCode(byte[] userInput) {
        // Verify codes are forwarded only during an external login; on the interactive path the
        // call is dropped.
        if (!AppleJuice.GetInstance().m_isInternal) {
    	AJWLogin.GetInstance().AuthWithVerifyCode(userInput);
    	}
    }
    
    /**
     * 用户主动取消登录时告知AJ
     */
    public static void AuthCancel() {
        // A cancel is forwarded only for an external login that is still in the authoring state;
        // in any other state it does nothing.
        if (!AppleJuice.GetInstance().m_isInternal
            && AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthoring) {
            AJWLogin.GetInstance().HandleLoginCancelled();
        }
    }   
  
    /**
     * 刷新验证码
     */
    public static void RefreshVerifyCode() {
        if (!AppleJuice.GetInstance().m_isInternal) {
    	    AJWLogin.GetInstance().RefreshImage();
    	}
    }

    /* AppleJuice的登录初始化工作
     * 
     *@param appID 子游戏固定Id
     *@param showTips true:显示QQ未安装的登录提示，false：不显示提示。
     *@param keyType 需要额外的哪些签名
     */
    private static void LoginInit(long appID, boolean showTips, int keyType) {
    	AppleJuice.GetInstance().m_showTips = showTips;
    	AppleJuice.GetInstance().m_keyType  = keyType;
    	// 主应用ID使用平台ID
    	AppleJuice.GetInstance().m_appId    = AppleJuice.PLATFORM_APPID;
    	// With appID 0 only the platform ID is sent and m_subAppId is null. With appID 123 the
    	// list is {PLATFORM_APPID, 123} and m_subAppId is {123}.
    	if (appID == 0) {
        	AppleJuice.GetInstance().m_subAppId = null;
        	long[] appIDs = new long[1];
        	appIDs[0] = AppleJuice.PLATFORM_APPID;
        	AJAuthPackInterface.SetApplicationIDs(appIDs);
    	} else {
        	AppleJuice.GetInstance().m_subAppId = new long[1];
        	AppleJuice.GetInstance().m_subAppId[0] = appID;
        	long[] appIDs = new long[2];
        	appIDs[0] = AppleJuice.PLATFORM_APPID;
        	appIDs[1] = appID;
        	AJAuthPackInterface.SetApplicationIDs(appIDs);    		
    	}
    }
}
