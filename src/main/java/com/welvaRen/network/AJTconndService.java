/*
 * Runs the client side of a login-server connection: it starts a socket worker thread, goes
 * through a handshake of TPDU packets, then logs into an area and carries request/response traffic
 * matched by request ID. Incoming bytes are cut into packets in PackRecvData, dispatched by
 * command byte in HandMessage, and business replies reach the caller's IRequestCallBack through
 * HandleResponse. Requests made before the login is connected are cached and flushed once the area
 * login succeeds; each sent request gets its own timeout, and the handshake has a single separate
 * timer. Errors go through ErrorHandle, which fails pending callbacks, reports a login failure and
 * closes the connection for three error ranges. Callers share one instance obtained from
 * GetInstance.
 */
package com.welvaRen.network;

import android.content.Intent;
import android.os.Build;

import com.welvaRen.AJConfig;
import com.welvaRen.AJDynamicConfig;
import com.welvaRen.AJLogin;
import com.welvaRen.AJUserConfig;
import com.welvaRen.AppleJuice;
import com.welvaRen.AppleJuice.AJAuthState;
import com.welvaRen.AppleJuice.AJLoginState;
import com.welvaRen.api.AJAuthService;
import com.welvaRen.db.AJWithdrawBillInfo;
import com.welvaRen.db.AJWithdrawSqlite;
import com.welvaRen.manager.config.AJConfigInfoManager;
import com.welvaRen.network.protocol.TCrsSvcReqLoginArea;
import com.welvaRen.network.protocol.TCrsSvcResLoginArea;
import com.welvaRen.network.protocol.TIgamePlusGetProfileRes;
import com.welvaRen.network.protocol.TIgamePlusWithdrawComfirmRes;
import com.welvaRen.network.requests.AJFriendRequest;
import com.welvaRen.network.requests.AJWithdrawRequest;
import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJLog;
import com.welvaRen.tools.AJMethodUtils;
import com.welvaRen.tools.AJNetworkUtils;
import com.welvaRen.tools.AJTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AJTconndService implements AJSocketServiceDelegate{

	/**
	 * Command values matched against the third byte of each received packet in HandMessage; a
	 * packet whose byte matches none of them is dropped without effect.
	 */
	static final int TDPU_CMD_NONE = 0;
	static final int TDPU_CMD_CHGSKEY = 1;
	static final int TDPU_CMD_IDENT = 4;
	static final int TDPU_CMD_STOP = 7;
	static final int TDPU_CMD_SYN = 8;
	
	/**
	 * Reason value returned by AJLoginPackInterface.HandleTpduCmdStop that sends a stop packet to
	 * re-authorisation instead of the generic error path.
	 */
	static final int TPDU_REASON_AUTH_FAIL = 8;

	/**
	 * Delay passed to AJMethodUtils.sPerformSelector for both the per-request timeout and the
	 * handshake timer.
	 */
	static final int 	MAX_TIME_OUT	=	120;
	
	/**
	 * Static, so the open flag is shared by the class rather than by one instance; Close only
	 * tears down when it is true.
	 */
	private static boolean m_isOpen = false;				/**< 是否连接登陆服务器*/	
	
	private enum AJTconndState
	{
	     	AJTconndStateNotConnect,		/**<未连接登陆服务器状态*/
			AJTconndStateConnecting,        /**<正在连接登录服务器*/
			AJTconndStateReconnecting,      /**<准备重连状态*/     
			AJTconndStateConnected,         /**<已经连接到登录服务器*/
			AJTconndStateConnectLost        /**<连接断开*/
	}

	private AJSocketService m_socketService;						/**<client与服务器交互接口,Socket管理器*/
	private Thread m_tconndThread;									/**<client与服务器交互线程*/
	/**
	 * Callbacks of requests already sent and awaiting a reply, keyed by request ID; an entry
	 * leaves on its response, on its timeout, or when an error fails all pending requests, so each
	 * callback fires at most once through this map.
	 */
	private HashMap<Integer,IRequestCallBack> m_requestsMap=new HashMap<Integer,IRequestCallBack>();
	/**
	 * Requests made while the login is not connected; they keep the request ID given at creation
	 * and are sent in order by SendCacheMessages, or failed by RemoveAllCacheRequests.
	 */
	private Vector<MessageCache> m_cacheRequestList=new Vector<MessageCache>();
	/**
	 * Caller-supplied extra value per request ID, copied into the result map as "extraData" for
	 * responses, timeouts and errors alike.
	 */
	private HashMap<Integer,Long> m_requestExtraDataMap=new HashMap<Integer,Long>();

	/**
	 * Next request ID; it starts at 0 and grows by one per request, which keeps request IDs
	 * non-negative so OnCheckTimer can use -1 for the handshake timer.
	 */
	private static int sSequenceID = 0;                				/**<请求序列号*/

	private static AJTconndService sInstance = null;				/**<AJTconndService单例*/
	
	/**
	 * Whether the loading view and failure toasts are shown for the current login; set by
	 * LoginPlatform and SetShowUI and read by the failure and cancel paths.
	 */
	private boolean m_showUI=false;
	private boolean m_showTips=false;
	
	private AJTconndState m_state = AJTconndState.AJTconndStateNotConnect;
	


	/**
	 * Handle returned by sPerformSelector for the handshake timer, or -1 when no such timer is
	 * pending; CancelSendTimer relies on the -1 to skip cancelling twice.
	 */
	private int m_callTimeoutMehodID = -1;
	private boolean m_hasCancelled=false;
	
	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static AJTconndService GetInstance()
	{
		if (sInstance == null)
		{	
			sInstance = new AJTconndService();
		}
		return sInstance;
	}
	
	public void SetState(AJTconndState state)
	{
		m_state = state;
	}
	
	public boolean IsOpen()
	{
		return m_isOpen;
	}
	/**
	 * 连接服务器
	 */
	public void Open(String host, int port)
	{	
		// A new socket service and worker thread are made on each Open; this object is the
		// delegate that frames and handles everything the socket receives.
		m_socketService = new AJSocketService();
		m_socketService.SetDelegate(this);
		//设置最长超时时间
		m_socketService.SetMaxTimeOut(0);
		//指定连接服务器
		m_socketService.ConnectWithServer(AJConfigInfoManager.SERVER_LOGIN);
		// The socket service runs as the thread body, so socket reads happen off the calling
		// thread and arrive back through the delegate methods below.
		m_tconndThread = new Thread(m_socketService);
		m_tconndThread.start();
		
		m_isOpen = true;
	}
	
	/**
	 * 关闭连接
	 */
	public void Close()
	{
		// Guarded so a second Close, or one before Open, does nothing; after closing,
		// m_socketService is null until the next Open.
		if(m_isOpen)
		{
			AJLog.e("AJTconnedService", "close");		
			m_socketService.SetExit();
			m_tconndThread = null;
			m_socketService = null;
			AppleJuice.GetInstance().SetLoginState(AppleJuice.AJLoginState.AJLoginStateNone);	
			SetState(AJTconndState.AJTconndStateNotConnect);
			m_isOpen = false;
		}
	}

	/**
	 * 处理Socket收到的消息
	 *@param recvQueue 收到消息的队列  
	 */
	@Override
	public void HandMessage(Vector<AJBufferStream> recvQueue) {
		
		// Drains the queue from the front, removing each packet only after it has been handled, so
		// packets are processed in arrival order.
		while(recvQueue.size() > 0)
		{
			AJBufferStream msgStream = recvQueue.get(0);
			msgStream.SetPosition(0);
			// The first two bytes are skipped; the command ID sits at offset 2 of the packet.
			msgStream.ReadByte();
			msgStream.ReadByte();
			int cmdID = msgStream.ReadByte();
			// Rewinds to the start so each handler receives the whole packet, header included, for
			// AJLoginPackInterface to parse.
			msgStream.SetPosition(0);
			switch (cmdID)
			{
				case TDPU_CMD_NONE:{
					HandleTpduCmdNone(msgStream);
				}
					break;
				case TDPU_CMD_CHGSKEY:
				{
					HandleTpduCmdChgSKey(msgStream);
				}
					break;
				case TDPU_CMD_STOP:
				{
					HandleTpduCmdStop(msgStream);
				}
					break;
				case TDPU_CMD_IDENT:
				{
					HandleTpduCmdIdent(msgStream);
				}
					break;
				case TDPU_CMD_SYN:
				{
					HandleTdpuCmdSyn(msgStream);
				}
					break;
				default:
					break;
			}
			recvQueue.remove(0);
		}
		
	}
	/**
	 * 根据协议组包
	 *@param recvLen 收到的数据长度  
	 *@param recvBuf 收到的数据缓存
	 *@param delegate Socket的回调
	 *@return 剩余未解包的数据长度  
	 */
	@Override
	public int PackRecvData(int recvLen, AJBufferStream recvBuf, AJSocketDelegate delegate) {
		// A TPDU packet starts with a 12-byte base: 4 bytes, then an int head length and an int
		// body length; the full packet is head plus body.
		int uTPDUBaseLen = 12;
        int iPkg = 0;
		// Cuts as many whole packets as the buffer holds. Example: recvLen 30 with head 12 and
		// body 8 gives iPkg 20; one 20-byte packet is passed on, recvLen drops to 10, which is
		// below 12, so 10 is returned as the unparsed remainder.
		for (;recvLen >= uTPDUBaseLen;recvLen -= iPkg) {
			iPkg = 0;
            if (recvLen >= uTPDUBaseLen){
                byte[] szTPDUBase = new byte[uTPDUBaseLen];//stTPDUBase寄过来的字节数
                int curPosition = recvBuf.m_position;
                recvBuf.ReadBytes(szTPDUBase, 0, 4);
                int iHead = recvBuf.ReadInt();
                int iBody = recvBuf.ReadInt();
                iPkg = iHead + iBody;
                // Restores the read position so the copy below starts at the packet's first byte
                // rather than after the header fields.
                recvBuf.SetPosition(curPosition);
            }
            // A packet longer than the received data, or a zero or negative size, stops the loop
            // and leaves the bytes to be completed by later reads.
            if (recvLen >= iPkg && iPkg > 0) {
                AJBufferStream message = new AJBufferStream();
                message.WriteBytesFrom(recvBuf, 0,iPkg);
                delegate.RecvProtocol(message);
            }
            else{
                break;
            }
	    }
		return recvLen;
	}
	/**
	 * 连接层问题的处理
	 *@param errorCode 错误码  
	 */
	@Override
	public void HandleSocketError(int errorCode) {
		AJLog.w("AJTconndService","HandleSocketError:"+Integer.toString(errorCode));
		// Puts the socket error into the 0x990000 range; after ErrorHandle masks with 0xFFFF0000
		// this equals 10027008, one of the cases that closes the connection.
		ErrorHandle(0x990000|errorCode);
	}
	/**
	 * 登陆平台方法
	 *@param host 连接host  
	 *@param port 端端口
	 *@param showUI 是否展现UI
	 *@param showTips 是否展现登陆成功或失败提示
	 */
	public void LoginPlatform(String host,int port,boolean showUI,boolean showTips)
	{
		// A new login clears any earlier cancel so HandleLoginArea and HanldeLoginFailed act
		// again.
		m_hasCancelled=false;
		if(!AJTools.IsNetworkAvailable())
		{
			// With no network, UI flags are cleared so ErrorHandle shows no toast; 10027010 masked
			// with 0xFFFF0000 gives 10027008, so the connection is closed as well.
			m_showUI=false;
			ErrorHandle(10027010);
		}
		else
		{
			m_showTips=showTips;
			m_showUI=showUI;
			if(showUI)
			{
				AppleJuice.GetInstance().ShowLoadingWaitView();		
			}
			// Open must come first: Login sends through the socket service that Open creates.
			Open(host, port);
			Login();
		}
	}
	/**
	 * 登陆方法
	 */
	public void Login()
	{
		AppleJuice.GetInstance().SetLoginState(AppleJuice.AJLoginState.AJLoginStateConnecting);		
		// The packed login request is built from the current uin; a null buffer means it could not
		// be built and is reported as an error.
		byte[] buffer = AJLoginPackInterface.LoginPlatform(AppleJuice.GetInstance().m_Uin);
		if(buffer!=null)
		{
			AJBufferStream sendMsg = new AJBufferStream();
			sendMsg.WriteBytes(buffer,0);
			m_socketService.SendProtocol(sendMsg);
			SetState(AJTconndState.AJTconndStateConnecting);	
			// Starts the handshake timer; each handshake packet received cancels it, and a SYN
			// reply starts it again, so a stalled handshake ends in ErrorHandle(9961472) via
			// OnCheckTimer.
			StartSendTimer();			
		}
		else
		{
			ErrorHandle(9895936);
		}
	}
	/**
	 * 统一处理登陆错误
	 *@param iErrorCode 错误号
	 */
	public void ErrorHandle(int iErrorCode)
	{
		ErrorHandle(iErrorCode,false);
	}
	/**
	 * 统一处理登陆错误
	 *@param iErrorCode 错误号
	 *@param onlyRemoveCacheRequest 是否只移除缓冲区的消息
	 */
	public void ErrorHandle(int iErrorCode,boolean onlyRemoveCacheRequest)
	{
		AJLog.e("AJTconndService","ErrorHandle:"+Integer.toHexString(iErrorCode));
		boolean CloseConnection = false;
		
		// Keeps the upper 16 bits; the three listed ranges close the connection and any other code
		// only fails requests and reports the login failure. For example 10223616 from
		// HandleLoginArea matches none, so the socket stays open.
		int iErrorType = iErrorCode & 0xFFFF0000;
		switch (iErrorType) {
		case 9895936:
		case 9961472:
		case 10027008:
			CloseConnection = true;
			break;

		default:
			break;
		}
		// Any pending handshake timer is stopped first so it cannot raise a second error for the
		// same failure.
		CancelSendTimer();
		if(!onlyRemoveCacheRequest)
		{
			// These methods are called by name through AJMethodUtils, so renaming
			// RemoveAllRequests, RemoveAllCacheRequests, HanldeLoginFailed or ShowToastTips
			// requires changing the strings too.
			AJMethodUtils.performSelector(this,"RemoveAllRequests",iErrorCode);      
		}
		else
		{
			AJMethodUtils.performSelector(this,"RemoveAllCacheRequests",iErrorCode);      
		}		
		// Login failure handling only runs while a login is in progress; failures after the login
		// is connected only fail the requests.
		if(AppleJuice.GetInstance().GetLoginState()==AJLoginState.AJLoginStateConnecting)
		{ 
			if(m_showUI)
			{
				AJMethodUtils.performSelector(AppleJuice.GetInstance(), "ShowToastTips", AJErrorNo.sGetErrorDescription(iErrorCode));				
			}
			AJMethodUtils.performSelector(this, "HanldeLoginFailed");          
		}		
		// Close runs after the callbacks above, so a callback still sees the old login state.
		if (CloseConnection) {
			 Close();
		}
	    // With no auth view showing, a pending request to launch the main UI after login is
	    // dropped.
	    if(!AppleJuice.GetInstance().HasAuthView())
		{
	    	AppleJuice.GetInstance().m_launchUI=false;
		}
	}
	/**
	 * 登出
	 */
	public void LogOut()
	{
		// Pending and cached requests are dropped without their callbacks being called.
		m_cacheRequestList.clear();
		m_requestsMap.clear();
		Close();
	}
	/**
	 * 登陆区域请求的回调
	 */
	IRequestCallBack mLoginAreaCallBack = new IRequestCallBack() {
		@Override
		public void RequestFinished(HashMap<String, Object> retMap) {
			HandleLoginArea(retMap);
		}		
	};
	/**
	 * Handles the reply to the area login request sent by HandleLoginSuccess; success marks the
	 * login connected and flushes the cached requests.
	 */
	private  void HandleLoginArea(HashMap<String,Object> retMap)
	{
		 AJLog.i("AJTconndService","HandleLoginArea");
		 
		 // A login cancelled by the user ignores a late reply.
		 if(m_hasCancelled)
		 {
			 return;
		 }
		Integer errorNo = (Integer)retMap.get("errorNo");
		if (errorNo != null && errorNo != 0) {
			// Passing true fails only the cached requests; requests already sent stay pending.
			ErrorHandle(errorNo,true);
		}
		else {
			byte[] buffer = (byte[])retMap.get("data");
			TCrsSvcResLoginArea res = new TCrsSvcResLoginArea();
			res.UnPack(buffer);
			AppleJuice.GetInstance().m_sRankTemplate = res.szRankTemplate;
			// Result 101 ends the login as a failure without marking it connected; 102 clears
			// AppleJuice's cache and then proceeds as a success; any other non-zero result also
			// proceeds as a success.
			if (res.stResult.iRet != 0) {
				if (res.stResult.iRet == 101)
				{
					ErrorHandle(10223616,true);
					return;
				}
				else if (res.stResult.iRet == 102)
				{
					AppleJuice.GetInstance().RemoveAllCache();
				}
			}
			
			// The state becomes Connected before the cache is flushed, so requests made through
			// the public SendCrsMsg from here on are sent directly rather than cached again.
			AppleJuice.GetInstance().SetLoginState(AppleJuice.AJLoginState.AJLoginStateConnected);
			AppleJuice.GetInstance().HasAuthView(false);
			// Sends the requests held while not connected, then retries withdraw bills stored
			// locally.
			SendCacheMessages();
			ProcessRemainingBills();
			
			if(m_showUI)
			{
				AppleJuice.GetInstance().HideCurrentView();
			}
			
			if(m_showTips)
			{
				// The tips activity is started from the application context, which needs
				// FLAG_ACTIVITY_NEW_TASK; when it finishes, ShowLoginTipsFinised launches the main
				// view instead of the branch below.
				Intent it = new Intent();
				it.setClass(AppleJuice.GetInstance().GetContext(), AJLoginTipsActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppleJuice.GetInstance().GetContext().startActivity(it);				
			}
			else
			{
				if(AppleJuice.GetInstance().m_launchUI)
				{
					AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.GetInstance().m_launchOption);
				}
			}
			// Reached on any successful area login, with or without the tips screen.
			AJLogin.ClearLastInput();
		}
	}
	/**
	 * 显示登陆结束提示结束时调用
	 */
	public void ShowLoginTipsFinised()
	{
		// Called after the login tips screen; it launches the main view if requested and then
		// fetches the profile to show a welcome toast.
		if(AppleJuice.GetInstance().m_launchUI)
		{
			AppleJuice.GetInstance().LaunchMainViewWithOption(AppleJuice.GetInstance().m_launchOption);	
		}
		// The profile reply is handled by HandleGetUserProfile, which builds the welcome text.
		AJFriendRequest.RequestUserProfile(AppleJuice.GetInstance().m_Uin, new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				HandleGetUserProfile(retMap);
			}		
		});		
	}
	/**
	 * 处理登陆逻辑成功消息
	 */
	private void HandleLoginSuccess()
	{
		AJLog.i("AJTconndService","HandleLoginSuccess");
		TCrsSvcReqLoginArea stSvcReqLoginArea = new TCrsSvcReqLoginArea();
		stSvcReqLoginArea.dwUin = AppleJuice.GetInstance().m_Uin;
		stSvcReqLoginArea.dwAppID = AppleJuice.GetInstance().m_gameID;
		stSvcReqLoginArea.dwAreaID = 3;
		stSvcReqLoginArea.szAjCltVer = AJConfig.GetInstance().GetVersion();
		stSvcReqLoginArea.szTermSoftVer = Build.VERSION.RELEASE;
		stSvcReqLoginArea.szTermHardVer = Build.MODEL;   //szTermHardVer is max 15
		// Device strings are cut to fixed lengths (15 characters here, 63 for szHardVerInfo)
		// before packing; a longer model name such as 20 characters keeps its first 15.
		if(stSvcReqLoginArea.szTermHardVer.length()>15)
		{
			stSvcReqLoginArea.szTermHardVer = stSvcReqLoginArea.szTermHardVer.substring(0,15);
		}
		stSvcReqLoginArea.szAppVer=AJTools.getAppVersionName();
		stSvcReqLoginArea.szTelecomOper=AJTools.GetSimProvider();	
		stSvcReqLoginArea.szNetwork=AJTools.GetActiveNetWorkName();
		// The network name may be null, so it is checked before truncating.
		if(stSvcReqLoginArea.szNetwork!=null&&stSvcReqLoginArea.szNetwork.length()>15)
		{
			stSvcReqLoginArea.szNetwork = stSvcReqLoginArea.szNetwork.substring(0,15);
		}	
        
		// Screen size is measured only when not yet known, reading the current activity.
		if(AJTools.s_screenWidth==0)
		{	
			AJTools.GetScreenHeight(AJGlobalInfo.currentActivity);
			AJTools.GetScreenWidth(AJGlobalInfo.currentActivity);
		}

        stSvcReqLoginArea.dwScreenX=AJTools.s_screenWidth;
        stSvcReqLoginArea.dwScreenY=AJTools.s_screenHeight;
        
        stSvcReqLoginArea.iChannel=AJUserConfig.getInstance().getChannelId();
        
		stSvcReqLoginArea.szUUID=AJTools.getLocalMacAddress();
		
        // An unset reason of -1 becomes 10000; SendCrsMsg sets 10001 before starting an automatic
        // login.
        if(AppleJuice.GetInstance().mAuthReason==-1)
        {
        	AppleJuice.GetInstance().mAuthReason=10000;
        }
        stSvcReqLoginArea.iReason=AppleJuice.GetInstance().mAuthReason;      
        
        String[]  cpuInfo=AJTools.getCpuInfo();

	 
        stSvcReqLoginArea.szCpuType=cpuInfo[0];
        stSvcReqLoginArea.szCpuHZ=cpuInfo[1];
        stSvcReqLoginArea.iCpuCnt=AJTools.getCpuCount();
        stSvcReqLoginArea.szMemory=AJTools.getTotalMemory();
		stSvcReqLoginArea.fDensity = AJTools.GetDensity();
		stSvcReqLoginArea.szGLRender=AppleJuice.GetInstance().mGLRenderer;
		stSvcReqLoginArea.szGLVersion=AJTools.getGLVersion();
		stSvcReqLoginArea.szHardVerInfo=Build.MODEL;
	    if(stSvcReqLoginArea.szHardVerInfo.length()>63)
	    {
	    	stSvcReqLoginArea.szHardVerInfo = stSvcReqLoginArea.szHardVerInfo.substring(0,63);
	    }
		// Sub-command 1000 is the one request SendCrsMsg lets through before the login is
		// connected; its reply goes to mLoginAreaCallBack.
		SendCrsMsg(1000, stSvcReqLoginArea.Pack(), mLoginAreaCallBack);
	}
	/**
	 * 显示登陆失败，取消等待界面，如为无有效授权信息 则显示授权界面
	 */
	private void HanldeLoginFailed()
	{		
		// After a user cancel, HandleLoginCancelled has already reset state and views, so nothing
		// more is done here.
		if(m_hasCancelled)
		{
			return;
		}
		AJLog.i("AJTconndService","HanldeLoginFailed");		
		AppleJuice.GetInstance().SetLoginState(AJLoginState.AJLoginStateNone);
		AppleJuice.GetInstance().SetAuthState(AJAuthState.AJAuthStateNone);
		
		// Views are only changed when m_isInternal is set; login and auth state are reset in every
		// non-cancelled case.
		if(AppleJuice.GetInstance().m_isInternal)
		{
			if(AppleJuice.GetInstance().HasAuthView()&&m_showUI)
			{
				AppleJuice.GetInstance().ShowLoginView();
			}
			else
			{
				if(m_showUI)
				{
					AppleJuice.GetInstance().HideCurrentView();
				}				
			}		
		}
	}
	/**
	 * 取消登陆处理
	 */
	public void HandleLoginCancelled()
	{
		AJLog.i("AJTconndService","HandleLoginCancelled");		
		// Set before Close so any reply or failure still in flight is ignored by HandleLoginArea
		// and HanldeLoginFailed.
		m_hasCancelled=true;
		Close();
		CancelSendTimer();				
		AppleJuice.GetInstance().SetLoginState(AJLoginState.AJLoginStateNone);
		AJLog.d("AJTconndService", "HasAuthView = "+AppleJuice.GetInstance().HasAuthView()+" m_showUI = " + m_showUI);
		if(AppleJuice.GetInstance().HasAuthView()&&m_showUI)
		{
			AppleJuice.GetInstance().SetAuthState(AJAuthState.AJAuthStateNone);
			AppleJuice.GetInstance().ShowLoginView();
		}
		else
		{ 		
			AppleJuice.GetInstance().m_launchUI=false;
		}
		// Pending callbacks are dropped without being called; the cached request list is left in
		// place.
		m_requestsMap.clear();
	}
	
	/**
	 * 授权过期，使用保存的授权信息重新授权
	 */
	private void HandleTGTExpire()
	{
		AJLog.i("AJTconndService","HandleTGTExpire");
		// Closes before re-authorising; AuthWithSavedInfo uses the saved m_TGTGT, and the Expired
		// state also makes SendCrsMsg retry this re-authorisation for requests made meanwhile.
		Close();
		AppleJuice.GetInstance().SetAuthState(AJAuthState.AJAuthStateExpired);
		AJWLogin.GetInstance().AuthWithSavedInfo(AppleJuice.GetInstance().m_TGTGT);
	}
	
	/**
	 * 根据请求ID删除请求
	 *@param requestID 请求ID  
	 */
	public void removeRequest(int requestID)
	{
		// A missing ID is ignored, so removing twice is harmless.
		if(m_requestsMap.containsKey(requestID))
		{
			m_requestsMap.remove(requestID);
		}
	}
	

	/**
	 * Tdpu协议头 停止包
	 *@param msgStream 收到的数据缓存  
	 */
	private void HandleTpduCmdStop(AJBufferStream msgStream){
		
		AJLog.i("AJTconndService","HandleTpduCmdStop");
		
		CancelSendTimer();		
		// Copies the whole packet, since HandMessage rewound the stream to offset 0.
		int numBytes = msgStream.AvailableBytes();
 		byte [] buffer = new byte[numBytes];
		msgStream.ReadBytes(buffer, 0, numBytes); 
		// An auth-fail stop reason goes to re-authorisation; any other reason is treated as a
		// fatal login error.
		if (AJLoginPackInterface.HandleTpduCmdStop(buffer) == TPDU_REASON_AUTH_FAIL){
			AJMethodUtils.performSelector(this,"HandleTGTExpire");      
		}else {
			ErrorHandle(9895936);
		}
	}
	/**
	 * Tdpu协议头 SYN包
	 *@param msgStream 收到的数据缓存  
	 */
	private void HandleTdpuCmdSyn(AJBufferStream msgStream)
	{
		AJLog.i("AJTconndService","HandleTdpuCmdSyn");
		CancelSendTimer();	
		int numBytes = msgStream.AvailableBytes();
 		byte [] buffer = new byte[numBytes];
		msgStream.ReadBytes(buffer, 0, numBytes); 
		AJLoginPackInterface pack = new AJLoginPackInterface();
		
		// Result is an inner class, so it is created through an AJLoginPackInterface instance; the
		// parser fills m_retCode and m_retBuffer.
		AJLoginPackInterface.Result ret = pack.new Result();	
		AJLoginPackInterface.HandleTpduCmdSyn(buffer,ret);
		
		// On success the reply packet is sent back and the handshake timer restarted for the next
		// step.
		if (ret.m_retCode == 0){
			AJBufferStream sendMsg = new AJBufferStream();
			sendMsg.WriteBytes(ret.m_retBuffer,0);
			m_socketService.SendProtocol(sendMsg);
			StartSendTimer();
		}
		else{
			ErrorHandle(9895936);
		}
	}
	/**
	 * Tdpu协议头 TDPU_CMD_CHGSKEY包
	 *@param msgStream 收到的数据缓存  
	 */
	private void HandleTpduCmdChgSKey(AJBufferStream msgStream)
	{
		AJLog.i("AJTconndService","HandleTpduCmdChgSKey");
		
		CancelSendTimer();		
		int numBytes = msgStream.AvailableBytes();
 		byte [] buffer = new byte[numBytes];
		msgStream.ReadBytes(buffer, 0, numBytes); 
		// A successful key change is the last handshake step and leads to the area login in
		// HandleLoginSuccess.
		if(AJLoginPackInterface.HandleTpduCmdChgSkey(buffer)==0){
			AJMethodUtils.performSelector(this,"HandleLoginSuccess");  
		}else {
			ErrorHandle(9895936);
		}
	}
	/**
	 * Tdpu协议头 Ident包
	 *@param msgStream 收到的数据缓存  
	 */
	private void HandleTpduCmdIdent(AJBufferStream msgStream)
	{
		AJLog.i("AJTconndService","HandleTpduCmdIdent");
		
		CancelSendTimer();		
		int numBytes = msgStream.AvailableBytes();
 		byte [] buffer = new byte[numBytes];
		msgStream.ReadBytes(buffer, 0, numBytes); 
		
		// Success only updates this object's connection state; the login state changes later in
		// HandleLoginArea.
		if(AJLoginPackInterface.HandleTpduCmdIdent(buffer)==0){
			SetState(AJTconndState.AJTconndStateConnected);
		}else {
			ErrorHandle(9895936);
		}
	}
	/**
	 * Tdpu协议头 业务包
	 *@param msgStream 收到的数据缓存  
	 */
	private void HandleTpduCmdNone(AJBufferStream msgStream)
	{
		// Business packets do not cancel the handshake timer; each request has its own timeout.
		int numBytes = msgStream.AvailableBytes();
 		byte [] buffer = new byte[numBytes];
		msgStream.ReadBytes(buffer, 0, numBytes); 
		AJLoginPackInterface pack = new AJLoginPackInterface();
		AJLoginPackInterface.Result ret = pack.new Result();
		
		AJLoginPackInterface.HandleTpduCmdNone(buffer,ret);	
		
		if(ret.m_retCode == 0){
			// The map carries the payload under "data" and the request ID under "requestID";
			// HandleResponse adds "extraData" before the callback sees it.
			HashMap<String,Object> pkgDictionary = new HashMap<String,Object>();
			pkgDictionary.put("data", ret.m_retBuffer);
			pkgDictionary.put("requestID", ret.m_requestID);
			if (ret.m_retBuffer.length == 0){
				ret.m_retBuffer = null;
			}
			AJMethodUtils.performSelector(this,"HandleResponse",pkgDictionary);        
		}
		else {
			ErrorHandle(9895936);
		}
	}
	
	/**
	 * Both short forms use command 100; this one also attaches extraData, the other attaches 0.
	 */
	public int SendCrsMsg(int uSubCmd,byte[] sendData,IRequestCallBack cb,long extraData)
	{
		return SendCrsMsg(100,uSubCmd,sendData,cb,extraData);
	}

	public int SendCrsMsg(int uSubCmd,byte[] sendData,IRequestCallBack cb)
	{
		return SendCrsMsg(100,uSubCmd,sendData,cb,0);
	}
	/**
	 * Returns the new request ID whether the message is sent now or cached; the callback later
	 * receives that ID as "requestID".
	 */
	public int SendCrsMsg(int iCmd,int uSubCmd,byte[] sendData,IRequestCallBack cb,long extraData)
	{
		// The ID is taken before the state check, so cached messages keep their ID when sent
		// later.
		int requestID = sSequenceID;
		sSequenceID++;
		m_requestExtraDataMap.put(requestID, extraData);
		
		// Until the login is connected, everything except the area login (sub-command 1000) is
		// cached, and the code below tries to get a login going.
		if(AppleJuice.GetInstance().GetLoginState() != AJLoginState.AJLoginStateConnected && uSubCmd != 1000)
		{
			AddCacheMessage(iCmd,uSubCmd,sendData,cb,requestID,false);
			// An expired auth triggers re-authorisation with the saved TGTGT.
			if(AppleJuice.GetInstance().GetAuthState() == AJAuthState.AJAuthStateExpired)
			{
				AJWLogin.GetInstance().AuthWithSavedInfo(AppleJuice.GetInstance().m_TGTGT);
			}
			AJLog.d("AJTconndService", "AppleJuice.GetInstance().m_hasAuthView = "+AppleJuice.GetInstance().m_hasAuthView);
			AJLog.d("AJTconndService", "AppleJuice.GetInstance().GetAuthState = "+AppleJuice.GetInstance().GetAuthState());
			// With no auth at all and no auth view open, either the library's own auth view is
			// launched or the delegate is asked to log in, depending on isUseAJFlow.
			if(AppleJuice.GetInstance().GetAuthState() == AJAuthState.AJAuthStateNone && !AppleJuice.GetInstance().m_hasAuthView){
				if (AJUserConfig.getInstance().isUseAJFlow()){
					AJAuthService.LaunchAuthView(true, 0, false, AppleJuice.GetInstance().m_keyType);
				}else {
					if (AJAuthService.GetDelegate() != null){
						AJAuthService.GetDelegate().AuthServiceNeedLogin();
					}
				}

			}			
			else if(AppleJuice.GetInstance().GetAuthState() == AJAuthState.AJAuthStateAuthorized&&AppleJuice.GetInstance().GetLoginState() == AJLoginState.AJLoginStateNone)
			{
				// Already authorised but not logging in: starts a silent login, with no UI and no
				// tips, marked with reason 10001.
				AppleJuice.GetInstance().mAuthReason=10001;
				LoginPlatform(AJDynamicConfig.GetInstance().GetLoginHost(),AJDynamicConfig.GetInstance().GetLoginPort(),false,false);		
			}	
		}else {
			AJLog.d("AJTconndService", "SendCrsMsg");
			// Goes to the private overload that registers the callback and timeout before sending.
			SendCrsMsg(iCmd,uSubCmd,sendData,requestID,cb);
		}
		return requestID;
	}
	
	private void SendCrsMsg(int iCmd,int uSubCmd,byte[] sendData,int uRequestID,IRequestCallBack cb)
	{
		// The callback and timeout are registered before the packet is sent, so a fast reply
		// always finds its entry.
		AddRequestActionMap(uRequestID,cb);
		AddTimeoutTimer(uRequestID);
		
		SendCrsMsg(iCmd,uSubCmd,uRequestID,sendData);
	}
	
	private void SendCrsMsg(int iCmd,int uSubCmd,int uRequestID,byte[] sendData)
	{		
		// A null packed buffer means nothing is sent; the request then stays registered until its
		// timeout reports 9961472.
		byte[] sendBuffer = AJLoginPackInterface.SendCrsMsg(iCmd, uSubCmd, sendData, uRequestID);
		
		if (sendBuffer != null)
		{
			AJBufferStream sendMsg = new AJBufferStream();
			sendMsg.WriteBytes(sendBuffer, 0);
			m_socketService.SendProtocol(sendMsg);
		}
	}
	
	private void HandleResponse(HashMap<String,Object> pkgDictionary)
	{
		// A reply whose ID is not pending, for example one whose request already timed out, is
		// logged and dropped.
		Integer requestID = (Integer)pkgDictionary.get("requestID");
		if(m_requestsMap.containsKey(requestID))
		{
			// extraData is looked up from the ID, so it is null in the map if none was stored.
			pkgDictionary.put("extraData", m_requestExtraDataMap.get(requestID));
			IRequestCallBack cb = m_requestsMap.get(requestID);
			if(cb!=null)
			{
				cb.RequestFinished(pkgDictionary);
			}
			// Removing after the callback means a second reply with the same ID is dropped.
			removeRequest(requestID);
		}
		else
		{
			AJLog.w("TConndService","find not find the response method for the request:"+requestID.toString());
		}
	}
	
	/**
	 * Only requests still pending time out; one that already got its reply is ignored.
	 */
	private void CheckTimeout(int requestID)
	{
		if(m_requestsMap.containsKey(requestID))
		{		
			AJLog.d("AJTconndService", "request Time out:"+Integer.toString(requestID));
			IRequestCallBack cb = m_requestsMap.get(requestID);
			if(cb!=null)
			{
				HashMap<String,Object> pkgDictionary = new HashMap<String,Object>();
				// Timeouts report 9961472, the same code as a login timeout in OnCheckTimer.
				pkgDictionary.put("errorNo", 9961472);
				pkgDictionary.put("requestID", requestID);
				pkgDictionary.put("extraData", m_requestExtraDataMap.get(requestID));
				cb.RequestFinished(pkgDictionary);
			}
			removeRequest(requestID);
		}
	}
	
	/**
	 * isReport marks messages that RemoveAllCacheRequests may keep when excludeReport is true.
	 */
	private void AddCacheMessage(int icmd,int uSubCmd,byte[] sendData,IRequestCallBack cb,int requestID,boolean isReport)
	{
		MessageCache messageCache=new  MessageCache();
		messageCache.m_cmd=icmd;
		messageCache.m_subCmd=uSubCmd;
		messageCache.m_sendData=sendData;
		messageCache.m_cb=cb;
		messageCache.m_isReport=isReport;
		messageCache.m_requestID=requestID;
		m_cacheRequestList.add(messageCache);
	}
	
	private void AddRequestActionMap(int requestID,IRequestCallBack cb)
	{
		m_requestsMap.put(requestID, cb);		
	}
	
	/**
	 * The timer fires OnCheckTimer with this request's ID; the handle is not kept, so per-request
	 * timers are never cancelled and rely on CheckTimeout finding the request already gone.
	 */
	private void AddTimeoutTimer(int requestID)
	{			
		AJMethodUtils.sPerformSelector(this, "OnCheckTimer", requestID,MAX_TIME_OUT);
	}
	
	private void StartSendTimer()
	{
		// -1 marks this as the handshake timer in OnCheckTimer, since request IDs are never
		// negative.
		m_callTimeoutMehodID =  AJMethodUtils.sPerformSelector(this, "OnCheckTimer", -1,MAX_TIME_OUT);
		AJLog.d("AJTConndService", "StartSendTimer:"+Integer.toString(m_callTimeoutMehodID));
	}
	
	private void CancelSendTimer()
	{
		// Does nothing when no handshake timer is pending, so every handshake handler can call it
		// freely.
		if (m_callTimeoutMehodID != -1 )
		{
			AJMethodUtils.sCancelPerformSelector(m_callTimeoutMehodID);
			AJLog.d("AJTConndService", "CancelSendTimer:"+Integer.toString(m_callTimeoutMehodID));
			m_callTimeoutMehodID = -1;
		}	
	}
	private void OnCheckTimer(Integer requestID)
	{
		// IDs of 0 or more are request timeouts; -1 is the handshake timeout and fails the whole
		// login.
		if(requestID>=0)
		{
			CheckTimeout(requestID);
		}
		else
		{
			AJLog.d("AJTconndService","login time out");
			ErrorHandle(9961472);
		}	
	}
	/**
	 * Called by name from ErrorHandle; keeps report messages and fails the rest.
	 */
	private void RemoveAllCacheRequests(Integer errorCode)	
	{
		RemoveAllCacheRequests(errorCode,true);
	}
	
	/**
	 * Calls each remaining cached callback with errorNo set to errorCode and removes the entry;
	 * every callback receives the same map, with requestID and extraData overwritten before each
	 * call.
	 */
	public void RemoveAllCacheRequests(Integer errorCode,boolean excludeReport)	
	{			
		HashMap<String,Object> userInfo=new HashMap<String,Object>();
		userInfo.put("errorNo", errorCode);
		
		MessageCache msg=null;
		// The index only advances past kept report messages, because removing entry i shifts the
		// next one into place.
		for(int i=0;i<m_cacheRequestList.size();)
		{
			msg=m_cacheRequestList.get(i);	
			if(excludeReport&&msg.m_isReport)
			{
				i++;
				continue;
			}
			if(msg.m_cb!=null)
			{
				userInfo.put("requestID", msg.m_requestID);
				userInfo.put("extraData", m_requestExtraDataMap.get(msg.m_requestID));
				msg.m_cb.RequestFinished(userInfo);
			}
			m_cacheRequestList.remove(i);
		}
	}
	
	private void RemoveAllRequests(Integer errorCode)	
	{		
		// While not connected, report messages stay cached to be sent after a later login; once
		// connected, they are failed too.
		boolean excludeReport = AppleJuice.GetInstance().GetLoginState() != AJLoginState.AJLoginStateConnected;
		RemoveAllCacheRequests(errorCode,excludeReport);
		HashMap<String,Object> userInfo=new HashMap<String,Object>();
		userInfo.put("errorNo", errorCode);
		IRequestCallBack cb;
		Set<Integer> keySet=m_requestsMap.keySet();
		Iterator <Integer> it = keySet.iterator();	
		while(it.hasNext())
		{
			Integer requestID = it.next();
			cb=m_requestsMap.get(requestID);			
			// Removed through the iterator before the callback runs, so a callback that sends a
			// new request does not hit this entry again.
			it.remove();
			if(cb!=null)
			{
				// As with the cache, one map is reused and its requestID and extraData are
				// replaced per callback.
				userInfo.put("requestID", requestID);		
				userInfo.put("extraData", m_requestExtraDataMap.get(requestID));
				cb.RequestFinished(userInfo);
			}		
		}
	}
	
	/**
	 * Sends every cached message in order with its original ID and callback, each getting a
	 * timeout, then empties the cache.
	 */
	private void SendCacheMessages()
	{
		MessageCache msg=null;
		for (int i = 0; i<m_cacheRequestList.size(); i++)
		{
			msg=m_cacheRequestList.get(i);			
			SendCrsMsg(msg.m_cmd, msg.m_subCmd, msg.m_sendData, msg.m_requestID, msg.m_cb);
		}
		// Cleared after the loop, so the loop works on a stable list.
		m_cacheRequestList.removeAllElements();
	}
	
	/**
	 * Builds the welcome toast after login from the profile reply; nothing is shown if
	 * ProccessRetMap reports an error.
	 */
	private void HandleGetUserProfile(HashMap<String,Object> retMap)
	{
		TIgamePlusGetProfileRes stGetProfileRes=new TIgamePlusGetProfileRes();
		if(AJNetworkUtils.ProccessRetMap(retMap, stGetProfileRes) == 0)
		{
			// Uses the user's name when present and non-empty, otherwise the numeric uin.
			String showText="欢迎回来， ";
			if(stGetProfileRes.stUserInfo.szName!=null&&stGetProfileRes.stUserInfo.szName.length()>0)
			{
				showText+=stGetProfileRes.stUserInfo.szName;			
			}
			else
			{
				showText+=Long.toString(stGetProfileRes.stUserInfo.dwUin);
			}
			AppleJuice.GetInstance().ShowToastTips(showText);
		}
	}
	/**
	 * Re-sends a confirm request for each withdraw bill in the local database, so bills left from
	 * an earlier session get settled after login.
	 */
	public void ProcessRemainingBills()
	{
		Vector<AJWithdrawBillInfo> billList = AJWithdrawSqlite.GetInstance().LoadBills();
		if (null == billList) {
			return;
		}
		for (int i = 0; i < billList.size(); i++) {
			AJWithdrawBillInfo billInfo = billList.get(i);
			if (null != billInfo) {
				// Each reply is handled by HandleInternalConfirmWithdraw, which deletes the bill
				// when the server accepts it.
				AJWithdrawRequest.RequestConfirmWithdrawBy(1,billInfo.m_money,billInfo.m_billNo,billInfo.m_moneyType,new IRequestCallBack() {
					@Override
					public void RequestFinished(HashMap<String, Object> retMap) {
						HandleInternalConfirmWithdraw(retMap);
					}
				});
				
			}
		}				
	        
	}
	
    /**
     * The bill number to delete comes from the server's reply, not from the local bill that was
     * sent.
     */
    private void HandleInternalConfirmWithdraw(HashMap<String,Object> retMap)
	{
		TIgamePlusWithdrawComfirmRes stWithdrawComfirmRes=new TIgamePlusWithdrawComfirmRes();
		if (AJNetworkUtils.ProccessRetMap(retMap, stWithdrawComfirmRes) == 0) {
			  /*if the server confirm the bill,remove it from local store*/
			 AJWithdrawSqlite.GetInstance().DeleteBill(stWithdrawComfirmRes.szBillNo);
		}
	}
    
    /**
     * A request waiting for the login to connect: its command, sub-command, payload, callback,
     * report flag and the request ID already returned to the caller.
     */
    private class MessageCache
    {
    	int m_cmd;
    	int m_subCmd;
    	byte[] m_sendData;
    	IRequestCallBack m_cb;
    	boolean m_isReport;
    	int m_requestID;
    }

	/**
	 * Lets callers change whether the failure and cancel paths show UI for the current login.
	 */
	public void SetShowUI(boolean showUI) {
		m_showUI=showUI;
	}

}
