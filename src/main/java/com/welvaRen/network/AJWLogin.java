/*
 * Signs a user in through a WtloginHelper subclass and hands the results to either the app's own
 * views or an external auth delegate. The public Auth* and ExchangeSig methods record the request
 * kind in m_authType and the account on the AppleJuice singleton. They then call GetStWithPasswd,
 * using the sub-app overload whenever m_subAppId is set. The SDK calls back into AJWLoginHelp,
 * whose overrides forward to HandleMessage. HandleMessage keeps the signature data in fields and
 * dispatches by name to HandleExchange, HandleAuthSuccess, HandleAuthVerifyCode or
 * HandleAuthFailed. m_isOpen ties the request to its callback: it is raised when a password
 * request is sent and dropped when the attempt ends.
 */
package com.welvaRen.network;

import android.content.Context;

import com.welvaRen.AJConfig;
import com.welvaRen.AJDynamicConfig;
import com.welvaRen.AppleJuice;
import com.welvaRen.api.AJAuthService;
import com.welvaRen.db.AJSQLLite;
import com.welvaRen.tools.AJLog;
import com.welvaRen.tools.AJMethodUtils;

import java.util.HashMap;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Lazy singleton; the fields below carry state from the request method to the SDK callback that
 * finishes it.
 */
public class AJWLogin {
	
	/**
	 * Created on the first GetInstance call and then reused for the life of the process.
	 */
	private static AJWLogin m_instance = null;
	
	/**
	 * Passed only by the sub-app overload of GetStWithPasswd; the plain overload takes no sig map.
	 */
	private final int MAIN_SIG_MAP = 209650;
    public AJWLoginHelp m_wLoginHelp;

    private WUserSigInfo m_wUserSigInfo;//登陆返回数据，其中TGTGT数据用于自动登陆
    /**
     * Filled by the SDK only for sub-app requests and null otherwise; the Handle* methods read
     * index 0 as the st key and index 1 as the st sig.
     */
    private byte[][] m_st;
    /**
     * Bit mask set by ExchangeSig and read by HandleExchange: 1 st sig, 2 lsKey, 4 stWebSig, 8
     * sKey, 0x10 vKey; 0 asks for nothing.
     */
    private int m_sigType;
    /**
     * True while a password-based request is outstanding; HandleMessage ignores non-exchange
     * results while it is false.
     */
    private boolean m_isOpen = false;
    
    /**
     * Records which entry point started the current request. ExchangeSig skips the m_isOpen gate
     * and has its own handler, and AutoSave keeps the stored TGTGT on success.
     */
    private enum AJAuthType {
    	NormalAccount,
    	EmailAccount,
    	AutoSave,
    	ExchangeSig,
    } 
    private AJAuthType m_authType;
    /**
     * Internal-mode verify-code listener set through SetInterface; it may be null, and every use
     * checks it first.
     */
    private IRefreshVerifyCode m_delegate;
    
    /**
     * A non-static inner class, so each callback can reach the outer instance's m_delegate,
     * m_wLoginHelp and HandleMessage.
     */
    public class AJWLoginHelp extends WtloginHelper
    {
	    public AJWLoginHelp(Context userContext)
	    {
	        super(userContext);
	    }
	
	    /**
	     * The overloads without sub-apps pass a null st, which leaves m_st null for the handlers.
	     */
	    @Override
	    public void OnGetStWithPasswd(String userAccount, long dwSrcAppid,
	            int dwMainSigMap, long dwSubDstAppid, String userPasswd,
	            WUserSigInfo userSigInfo, int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnGetStWithPasswd: has not sub app");
	    	HandleMessage(userSigInfo, null, nErrCode);
	    }
	    
	    @Override
	    public void OnGetStWithPasswd(String userAccount, long dwSrcAppid,
	            int dwMainSigMap, long dwSubDstAppid, long[] dwSubAppid,
	            String userPasswd, WUserSigInfo userSigInfo, byte[][] st, int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnGetStWithPasswd: has sub app");
	    	HandleMessage(userSigInfo, st, nErrCode);
	    }
	
	    @Override
	    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid,
	            long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
	            WUserSigInfo userSigInfo, int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnGetStWithoutPasswd: has not sub app");
	    	HandleMessage(userSigInfo, null, nErrCode);
	    }
	    
	    @Override
	    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid,
	            long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
	            long[] dwDstSubAppid, WUserSigInfo userSigInfo, byte[][] st, int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnGetStWithoutPasswd: has sub app");
	    	HandleMessage(userSigInfo, st, nErrCode);
	    }
	
	    /**
	     * Code 2 is handled here rather than in HandleMessage. Internal mode asks m_delegate to
	     * Refresh, and external mode hands the SDK's current picture to the auth delegate. Any
	     * other code is processed like a normal sign-in result.
	     */
	    @Override
	    public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput,
	    		WUserSigInfo userSigInfo, byte[][] st, int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnCheckPictureAndGetSt: has sub app");
	    	if (nErrCode == 2){
	    		if (AppleJuice.GetInstance().m_isInternal) {
	    			if (m_delegate != null) {
	    				m_delegate.Refresh();
	    			}
	    		}
	    		else {
	    			if (AJAuthService.GetDelegate() != null){
	    				AJAuthService.GetDelegate().AuthServiceVerifyCode(m_wLoginHelp.GetPictureData(AppleJuice.GetInstance().m_account));
	    			}
	    		}
	    	}
	    	else {
    			HandleMessage(userSigInfo, st, nErrCode);
	    	}
	    }
	
	
	    /**
	     * Same branching as the sub-app overload, except a non-2 result carries no st array.
	     */
	    @Override
	    public void OnCheckPictureAndGetSt(String userAccount, byte[] userInput,
	    		WUserSigInfo userSigInfo, int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnCheckPictureAndGetSt: has not sub app");
	    	if (nErrCode == 2){
	    		if (AppleJuice.GetInstance().m_isInternal) {
	    			if (m_delegate != null) {
	    				m_delegate.Refresh();
	    			}
	    		}
	    		else {
	    			if (AJAuthService.GetDelegate() != null){
	    				AJAuthService.GetDelegate().AuthServiceVerifyCode(m_wLoginHelp.GetPictureData(AppleJuice.GetInstance().m_account));
	    			}
	    		}
	    	}
	    	else {
    			HandleMessage(userSigInfo, null, nErrCode);
	    	}
		}
	
	    /**
	     * Answers a RefreshImage call. Internal mode reports to m_delegate, and external mode
	     * sends a map: result 0 with the picture bytes under verifyCode, or result 1 with no
	     * picture.
	     */
	    @Override
	    public void OnRefreshPictureData(String userAccount, byte[] picData,
	            int nErrCode)
	    {
	    	AJLog.d("AJWLogin", "OnRefreshPictureData");
    		if (AppleJuice.GetInstance().m_isInternal) {
    			if (m_delegate != null) {
    				if (nErrCode == 0){
    					m_delegate.RefreshSuccess(picData);
    				}
    				else{
    					m_delegate.RefreshFailed();
    				}
    			}
    		}
    		else {
    			if (AJAuthService.GetDelegate() != null){
    		        HashMap<String, Object> verifyCodeInfo = new HashMap<String, Object>();
    				if (nErrCode == 0){
        		        verifyCodeInfo.put("result", 0);
        		        verifyCodeInfo.put("verifyCode", picData);
    				}
    				else {
        		        verifyCodeInfo.put("result", 1);
    				}
    		        AJAuthService.GetDelegate().RefreshVerifyCodeResult(verifyCodeInfo);
    			}
    		}
	    }
	    
	    /**
	     * Only logs the exception, so HandleMessage is not reached and m_isOpen and the auth state
	     * stay as they were.
	     */
	    public void OnException(Exception e)
	    {
	    	AJLog.e("AJWLogin", String.valueOf(e));
	    }
    }
    
    /**
     * Private, so GetInstance is the only way to get an instance, and InitHelp runs once per
     * instance.
     */
    private AJWLogin(){
    	m_isOpen = false;
    	InitHelp();
    }
    
    public AJWLoginHelp getAJWLoginHelp(){
    	return m_wLoginHelp;
    }
    
    /**
     * Clears any web sig left from earlier and builds the SDK helper with the app context, the
     * encoded client version and a timeout of 10000.
     */
    private void InitHelp() {
    	AppleJuice.GetInstance().m_stWebSig = null;
    	m_wLoginHelp = new AJWLoginHelp(AppleJuice.GetInstance().GetContext());
        m_wLoginHelp.SetAppClientVersion(GetVersion());
        m_wLoginHelp.SetTimeOut(10000);
	}
    
	public static AJWLogin GetInstance(){
		if (m_instance == null) {
			m_instance = new AJWLogin();
		}
		return m_instance;
	}
	
	//clear the SDK's stored login data for the current account
	public void Logout(){
		// Does nothing when no account has been set yet, for example after HandleAuthCancelled has
		// cleared it.
		if (m_wLoginHelp != null && AppleJuice.GetInstance().m_account != null) {
			m_wLoginHelp.ClearUserLoginData(AppleJuice.GetInstance().m_account);
		}
	}
	
	/**
	 * The new picture or the failure arrives later in OnRefreshPictureData.
	 */
	public void RefreshImage() {
		m_wLoginHelp.RefreshPictureData(AppleJuice.GetInstance().m_account, 0);
	}
	
	public void SetInterface(IRefreshVerifyCode delegate) {
		m_delegate = delegate;
	}
	
	public boolean IsOpen(){
		return m_isOpen;
	}
	
	public void SetOpen(boolean isOpen){
		m_isOpen = isOpen;
	}
	
	/**
	 * Numeric accounts fill both m_Uin and its string form; the SDK is addressed by the string.
	 */
	public void AuthWithAccount(long account, String password){
		AJLog.i("AJWLogin","AuthWithAccount");
		m_authType = AJAuthType.NormalAccount;
		AppleJuice.GetInstance().m_Uin = account;
		AppleJuice.GetInstance().m_account = Long.toString(account);
		AuthWithAccount(password, new WUserSigInfo());
	}
	
	/**
	 * m_Uin stays 0 here until HandleAuthSuccess reads the real uin from the SDK's basic user
	 * info.
	 */
	public void AuthWithEmailAccount(String account, String password){
		AJLog.i("AJWLogin","AuthWithEmailAccount");
		m_authType = AJAuthType.EmailAccount;
		AppleJuice.GetInstance().m_Uin = 0;
		AppleJuice.GetInstance().m_account = account;
		AuthWithAccount(password, new WUserSigInfo());
	}
	
	/**
	 * Sends the saved TGTGT as the password sig with an empty password. It reads
	 * AppleJuice.m_account without setting it, so the account must already be in place.
	 */
	public void AuthWithSavedInfo(byte[] TGTGT){
		AJLog.i("AJWLogin","AuthWithSavedInfo");
		m_authType = AJAuthType.AutoSave;
		WUserSigInfo userSigInfo = new WUserSigInfo();
		userSigInfo._userPasswdSig = TGTGT;
		AuthWithAccount("", userSigInfo);
	}
	
	/**
	 * Leaves m_authType and m_isOpen untouched, so the answer is handled as part of the request
	 * that asked for the picture.
	 */
	public void AuthWithVerifyCode(byte[] userInput) {
		AJLog.i("AJWLogin","AuthWithVerifyCode");
		WUserSigInfo userSigInfo = new WUserSigInfo();
		if (AppleJuice.GetInstance().m_subAppId == null) {
			m_wLoginHelp.CheckPictureAndGetSt(AppleJuice.GetInstance().m_account, userInput, userSigInfo, 0);
		} else {
			// The st array needs two slots per sub-app id, for example 3 ids give 6 slots.
			byte[][] st = new byte[AppleJuice.GetInstance().m_subAppId.length * 2][];
			m_wLoginHelp.CheckPictureAndGetSt(AppleJuice.GetInstance().m_account, userInput, userSigInfo, st, 0);
		}
	}
	
	/**
	 * Fetches fresh signatures with the stored TGTGT. If the account or the TGTGT is missing, the
	 * delegate gets errorNo 1 and the SDK is not called.
	 */
	public void ExchangeSig(int type){
		AJLog.i("AJWLogin","ExchangeSig sigType = " + type);
		m_authType = AJAuthType.ExchangeSig;
		if (AppleJuice.GetInstance().m_account == null || AppleJuice.GetInstance().m_TGTGT == null) {
	    	if (AJAuthService.GetDelegate() != null){
	            HashMap<String, Object> errorInfo = new HashMap<String, Object>();
	            errorInfo.put("errorNo", 1);
	            AJAuthService.GetDelegate().ExchangeSigFailed(errorInfo);
	        }
			return;
		}
		// Set only after the precondition check, so a rejected call leaves the previous mask in
		// place.
		m_sigType = type;
		WUserSigInfo userSigInfo = new WUserSigInfo();
		userSigInfo._userPasswdSig = AppleJuice.GetInstance().m_TGTGT;
		if (AppleJuice.GetInstance().m_subAppId == null) {
			m_wLoginHelp.GetStWithPasswd(AppleJuice.GetInstance().m_account, AppleJuice.GetInstance().m_appId, "", userSigInfo, 0);
		} else {
			byte[][] st = new byte[AppleJuice.GetInstance().m_subAppId.length * 2][];
			m_wLoginHelp.GetStWithPasswd(AppleJuice.GetInstance().m_account, AppleJuice.GetInstance().m_appId, MAIN_SIG_MAP, 1, AppleJuice.GetInstance().m_subAppId, false, "", userSigInfo, st, 0);
		}
	}
	
	/**
	 * Moves the state from None to Authoring, and from any other state to Reauthoring. It then
	 * sends the request and only afterwards raises m_isOpen.
	 */
	private void AuthWithAccount(String password, WUserSigInfo userSigInfo){
		if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateNone) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateAuthoring);
		}
		else {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateReauthoring);
		}
		if (AppleJuice.GetInstance().m_subAppId == null)
		{
			m_wLoginHelp.GetStWithPasswd(AppleJuice.GetInstance().m_account, AppleJuice.GetInstance().m_appId, password, userSigInfo, 0);
		}
		else
		{
			byte[][] st = new byte[AppleJuice.GetInstance().m_subAppId.length * 2][];
			m_wLoginHelp.GetStWithPasswd(AppleJuice.GetInstance().m_account, AppleJuice.GetInstance().m_appId, MAIN_SIG_MAP, 1, AppleJuice.GetInstance().m_subAppId, false, password, userSigInfo, st, 0);
		}
		m_isOpen = true;
	}
	
	/**
	 * Forgets the account and the auth-view flags, notifies the delegate, and reverts the state:
	 * Authoring goes back to None and Reauthoring becomes Expired. Any other state is left as it
	 * is. It then drops cached requests.
	 */
	public void HandleAuthCancelled(){
		AJLog.i("AJWLogin","HandleAuthCancelled");
		Logout();
		AppleJuice.GetInstance().m_Uin = 0;
		AppleJuice.GetInstance().m_account = null;
		AppleJuice.GetInstance().HasAuthView(false);
		AppleJuice.GetInstance().m_launchUI = false;
		if (AJAuthService.GetDelegate() != null) {
    		AJAuthService.GetDelegate().AuthServiceCancelled();
    	}
		if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthoring) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateNone);
		}
		else if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateReauthoring) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateExpired);
		}
		AJTconndService.GetInstance().RemoveAllCacheRequests(8388608, false);
	}
	
	/**
	 * Unlike HandleAuthCancelled, this keeps the account, lowers m_isOpen, and shows the login
	 * view again when an auth view exists.
	 */
	public void HandleLoginCancelled() {
		AJLog.i("AJWLogin","HandleLoginCancelled");
		m_isOpen = false;
		Logout();
		if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthoring) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateNone);
		}
		else if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateReauthoring) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateExpired);
		}
		if (AJAuthService.GetDelegate() != null) {
    		AJAuthService.GetDelegate().AuthServiceCancelled();
    	}
		if (AppleJuice.GetInstance().HasAuthView()) {
			AppleJuice.GetInstance().ShowLoginView();
		}
	}
	
	// the Handle* methods below are invoked by name through AJMethodUtils.performSelector
	private void HandleMessage(WUserSigInfo userSigInfo, byte[][] st, int nErrCode){
		// Kept in fields because performSelector passes only the error code on, and the Handle*
		// methods read the signature data from here.
		// A sign-in result arriving after the login was cancelled (or the app went inactive) is
		// dropped.
		if (!m_isOpen && m_authType != AJAuthType.ExchangeSig) {
			return;
		}
		m_wUserSigInfo = userSigInfo;
		m_st = st;
		// Exchange results always go to HandleExchange with the raw code. Other results split
		// three ways: 0 is success, 2 means a picture is needed, and anything else is a failure.
		if (m_authType == AJAuthType.ExchangeSig) {
			AJMethodUtils.performSelector(this, "HandleExchange", nErrCode);
		}
		else {
			if (nErrCode == 0) {
				AJMethodUtils.performSelector(this, "HandleAuthSuccess");
			} else if (nErrCode == 2){
				AJMethodUtils.performSelector(this, "HandleAuthVerifyCode");
			} else {
				AJMethodUtils.performSelector(this, "HandleAuthFailed", nErrCode);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void HandleExchange(Integer nErrCode){
		AJLog.i("AJWLogin","HandleExchange");
		if (nErrCode == 0) {
			if (AJAuthService.GetDelegate() != null) {
				if (m_sigType == 0) {
					AJAuthService.GetDelegate().ExchangeSigSuccess(null);
				}
				else {
			        HashMap<String, Object> authInfo = new HashMap<String, Object>();
		            if ((m_sigType & 1) != 0) {
		            	if (AppleJuice.GetInstance().m_subAppId != null && AppleJuice.GetInstance().m_subAppId.length > 0) {
		            		if (m_st != null && m_st.length > 0) {
		            			authInfo.put("stSig", m_st[1]);
		            			authInfo.put("stSigKey", m_st[0]);
		            		}
		            	} else {
		            		authInfo.put("stSig", m_wUserSigInfo._userStSig);
						}
					}
		            if ((m_sigType & 2) != 0) {
		            	authInfo.put("lsKey", m_wUserSigInfo._lsKey);
					}
		            if ((m_sigType & 4) != 0) {
		            	authInfo.put("stWebSig", m_wUserSigInfo._userStWebSig);
					}
		            if ((m_sigType & 8) != 0) {
		            	authInfo.put("sKey", m_wUserSigInfo._sKey);
					}
		            if ((m_sigType & 0x10) != 0) {
		            	authInfo.put("vKey", m_wUserSigInfo._vkey);
					}
					AJAuthService.GetDelegate().ExchangeSigSuccess(authInfo);
				}
			}
		}
		else {
			if (AJAuthService.GetDelegate() != null){
	            HashMap<String, Object> errorInfo = new HashMap<String, Object>();
	            errorInfo.put("errorNo", 2);
	            AJAuthService.GetDelegate().ExchangeSigFailed(errorInfo);
	        }
		}
	}
	
	@SuppressWarnings("unused")
	private void HandleAuthSuccess(){
		AJLog.i("AJWLogin","HandleAuthSuccess");
		m_isOpen = false;
		// Starts with empty arrays that GetBasicUserInfo fills in. The reads of _age[0] and
		// _gander[0] below depend on those arrays being non-empty after the call.
		WloginSimpleInfo info = new WloginSimpleInfo(0, new byte[0], new byte[0], new byte[0], new byte[0]);
		m_wLoginHelp.GetBasicUserInfo(AppleJuice.GetInstance().m_account, info);
		AppleJuice.GetInstance().m_Uin = info._uin;
		if (m_authType != AJAuthType.AutoSave) {
			if (m_wUserSigInfo != null) {
				AppleJuice.GetInstance().m_TGTGT = m_wUserSigInfo._userPasswdSig;
			}
		}
		AJSQLLite.SaveUserInfo();
		AJAuthPackInterface.SetSigInfo(0, m_wUserSigInfo._userStSig);
		if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthoring) {
			if (AJAuthService.GetDelegate() != null){
				HashMap<String, Object> authInfo = new HashMap<String, Object>();
				if (!AppleJuice.GetInstance().m_isInternal) {
		            authInfo.put("TGTGT", AppleJuice.GetInstance().m_TGTGT);
				}
	            if (AppleJuice.GetInstance().m_subAppId != null && AppleJuice.GetInstance().m_subAppId.length > 0) {
	            	authInfo.put("appID", AppleJuice.GetInstance().m_subAppId[0]);
	            	// With sub-apps, the st sig and its key come from m_st, and the first sub-app
	            	// id is reported as appID instead of m_appId.
	            	if ((AppleJuice.GetInstance().m_keyType & AJAuthService.ST_SIG) != 0) {
	            		if (m_st != null && m_st.length > 0) {
	            			authInfo.put("stSig", m_st[1]);
	            			authInfo.put("stSigKey", m_st[0]);
	            		}
					}
				} else {
					authInfo.put("appID", AppleJuice.GetInstance().m_appId);
				}
	            // new String(byte[]) decodes the nickname with the platform default charset.
	            authInfo.put("nickName", new String(info._nick));
	            authInfo.put("age", String.valueOf(info._age[0]));
	            authInfo.put("gender", String.valueOf(info._gander[0]));
	            authInfo.put("face", AJBufferStream.byte2Short(info._face));
	            if ((AppleJuice.GetInstance().m_keyType & AJAuthService.LS_KEY) != 0) {
	            	authInfo.put("lsKey", m_wUserSigInfo._lsKey);
				}
	            if ((AppleJuice.GetInstance().m_keyType & AJAuthService.ST_WEB_SIG) != 0) {
	            	authInfo.put("stWebSig", m_wUserSigInfo._userStWebSig);
				}
	            if ((AppleJuice.GetInstance().m_keyType & AJAuthService.S_KEY) != 0) {
	            	authInfo.put("sKey", m_wUserSigInfo._sKey);
				}
	            if ((AppleJuice.GetInstance().m_keyType & AJAuthService.V_KEY) != 0) {
	            	authInfo.put("vKey", m_wUserSigInfo._vkey);
				}
		        AJAuthService.GetDelegate().AuthServiceSuccess(AppleJuice.GetInstance().m_Uin, authInfo);
			}
			// The web sig is kept only after a first sign-in, because a Reauthoring state skips
			// this branch.
			AppleJuice.GetInstance().m_stWebSig = m_wUserSigInfo._userStWebSig;
		}
        // The launch option's ordinal wins only when both the launch-option view and launch UI are
        // set, and that flag is cleared so it is used once. Otherwise the reason is 10000 when an
        // auth view exists, else 10002.
        if (AppleJuice.GetInstance().mIsLaunchOptionView && AppleJuice.GetInstance().m_launchUI) {
    		AppleJuice.GetInstance().mIsLaunchOptionView = false;
    		if (AppleJuice.GetInstance().m_launchOption != null) {
    			AppleJuice.GetInstance().mAuthReason = AppleJuice.GetInstance().m_launchOption.ordinal();
    		}
        }
        else if (AppleJuice.GetInstance().HasAuthView()){
    		AppleJuice.GetInstance().mAuthReason = 10000;
        }
        else {
    		AppleJuice.GetInstance().mAuthReason = 10002;
        }
        if (AppleJuice.GetInstance().m_isInternal) {
        	// Computed before SetAuthState below, which is the line that changes the state to
        	// Authorized. On a re-auth the view is not hidden, and LoginPlatform gets false for
        	// both UI and tips.
        	boolean authing = (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthoring);
			if (authing) {
	        	AppleJuice.GetInstance().HideCurrentView();
			}
        	AppleJuice.GetInstance().HasAuthView(authing && AppleJuice.GetInstance().m_launchUI);
        	AJTconndService.GetInstance().LoginPlatform(AJDynamicConfig.GetInstance().GetLoginHost(), AJDynamicConfig.GetInstance().GetLoginPort(), authing && AppleJuice.GetInstance().m_launchUI, authing && AppleJuice.GetInstance().m_showTips);
		}
		else{
			// External callers never get the platform UI; tips follow m_showTips alone.
			AJTconndService.GetInstance().LoginPlatform(AJDynamicConfig.GetInstance().GetLoginHost(), AJDynamicConfig.GetInstance().GetLoginPort(), false, AppleJuice.GetInstance().m_showTips);
		}
		AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateAuthorized);
		m_isOpen = false;
	}
	
	/**
	 * Returns null, not an empty string, for null or empty input. Each byte is masked to 0..255
	 * and written as two lowercase hex digits, for example {0x0A, -1} becomes "0a" + "ff" =
	 * "0aff".
	 */
	public static String bytesToHexString(byte[] src){   
		StringBuilder stringBuilder = new StringBuilder("");   
		if (src == null || src.length <= 0) {   
			return null;   
		} 
		for (int i = 0; i < src.length; i++) { 
			int v = src[i] & 0xFF; 
			String hv = Integer.toHexString(v); 
			if (hv.length() < 2) { 
				stringBuilder.append(0); 
			} 
			stringBuilder.append(hv); 
		} 
		return stringBuilder.toString(); 
    }	
	
	@SuppressWarnings("unused")
	private void HandleAuthFailed(Integer nErrCode){
		AJLog.i("AJWLogin","HandleAuthFailed errorCode = " + nErrCode);
		Logout();
		m_isOpen = false;
    	AppleJuice.GetInstance().m_autoAuth = false;
    	if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateAuthoring) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateNone);
		}
		else if (AppleJuice.GetInstance().GetAuthState() == AppleJuice.AJAuthState.AJAuthStateReauthoring) {
			AppleJuice.GetInstance().SetAuthState(AppleJuice.AJAuthState.AJAuthStateExpired);
		}
        String errorStr = "\u672a\u77e5\u9519\u8bef";
        // Codes 1, 5, 10, 16, 32 and -1002 share one message and -1000 has its own; every other
        // code keeps the default set above.
        if (nErrCode == 1 || nErrCode == 5 || nErrCode == 32 || nErrCode == 10 || nErrCode == -1002 || nErrCode == 16) {
        	errorStr = "\u60a8\u7684\u5e10\u53f7\u6216\u5bc6\u7801\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165";
		}
        else if (nErrCode == -1000) {
        	errorStr = "\u60a8\u7684\u7f51\u7edc\u72b6\u51b5\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u91cd\u8bd5";
        }
        if (AppleJuice.GetInstance().m_isInternal) {
        	// Invoked by name, so renaming ShowToastTips in AppleJuice would break this call.
        	AJMethodUtils.performSelector(AppleJuice.GetInstance(), "ShowToastTips", errorStr);
		}
        else {
            if (AJAuthService.GetDelegate() != null){
                HashMap<String, Object> errorInfo = new HashMap<String, Object>();
    	        errorInfo.put("errorCode", nErrCode);
    	        errorInfo.put("errorString", errorStr);
    	        AJAuthService.GetDelegate().AuthServiceFailed(errorInfo);
            }
        }
        if (AppleJuice.GetInstance().HasAuthView()) {
        	AppleJuice.GetInstance().ShowLoginView();
		}
        else {
        	AJTconndService.GetInstance().RemoveAllCacheRequests(nErrCode, false);
        }
	}
	
	@SuppressWarnings("unused")
	private void HandleAuthVerifyCode(){
		byte[] bmByte = m_wLoginHelp.GetPictureData(AppleJuice.GetInstance().m_account);
		if (AppleJuice.GetInstance().m_isInternal) {
			AppleJuice.GetInstance().ShowLoginCheckView(bmByte);
		}
		else{
			if (AJAuthService.GetDelegate() != null){
		        AJAuthService.GetDelegate().AuthServiceVerifyCode(bmByte);
			}
		}
	}
	
    /**
     * Replaces each dot with '0' and reads the result as hex, so "1.2.3" becomes "10203", which is
     * 0x10203 = 66051. A string that is not valid hex, or too large for an int, is logged and
     * gives 0.
     */
    private int GetVersion(){
    	String sVersion = AJConfig.GetInstance().GetVersion().replace(".", "0");
    	int intValue = 0;
    	try {  
    		intValue = Integer.decode("0x" + sVersion);  
    	} catch (Exception e){  
    		AJLog.e("AJWLogin", "GetVersion: " + e);
    	}
    	return intValue;
    }
}
