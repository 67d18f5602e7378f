/*
 * Uploads locally stored log records to the log server in batches over a socket connection that is
 * opened per batch. A Timer fires every log interval and posts a message to a Handler, which runs
 * ReportLog; that opens the connection, sends up to 200 records and starts a reply timeout for
 * each. Replies arrive as fixed 12-byte packets that PackRecvData splits off and HandMessage
 * matches by log id, deleting records the server accepted. The connection closes once every sent
 * record has had a reply, or at the first socket error or timeout. A separate counter checked
 * against the dynamic log frequency is reset at each report round.
 */
package com.welvaRen.network;

import android.os.Handler;
import android.os.Message;

import com.welvaRen.AJDynamicConfig;
import com.welvaRen.db.AJLogSqlite;
import com.welvaRen.manager.config.AJConfigInfoManager;
import com.welvaRen.network.protocol.TLogInfo;
import com.welvaRen.tools.AJLog;
import com.welvaRen.tools.AJMethodUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AJLogConnService implements AJSocketServiceDelegate
{
	private HashMap<Long, TLogInfo> m_mapReport = new HashMap<Long, TLogInfo>();
	private HashMap<Long, Integer> m_mapCheckTimeout = new HashMap<Long, Integer>();
	private int m_logCount = 0;
	/**
	 * A Handler built without a looper argument uses the creating thread's looper, so ReportLog
	 * runs there rather than on the Timer thread.
	 */
	private final Handler m_handler = new Handler() //定时器  
	{  
		@Override  
		public void handleMessage(Message msg)  
		{
			if (msg.arg1 == 1)
			{
				ReportLog();
			}
		}  
	};
    private Timer m_timer;
	private AJSocketService m_socketService;
	private Thread m_logConnThread;
	
	private static AJLogConnService m_instance = null;
	private static final int MAX_TIME_OUT = 120;
	
	private boolean m_isOpen = false;
	
	/**
	 * Read once when the singleton is created; later changes in AJDynamicConfig do not reach this
	 * field.
	 */
	private int m_logFreq = AJDynamicConfig.GetInstance().GetLogFreq();
	
	public static AJLogConnService GetInstance()
	{
		if (m_instance == null)
		{
			m_instance = new AJLogConnService();
		}
		return m_instance;
	}

	private AJLogConnService() 
	{

	}
	
	public boolean CanEndLog()
	{
		// Counts added through AddLogCount since the last ReportLog, which resets the counter to
		// zero.
		return (m_logCount < m_logFreq);
	}
	
	public void AddLogCount()
	{
		m_logCount++;
	}
	
	/**
	 * host and port are not used; the socket service connects by the log server name resolved
	 * through AJConfigInfoManager.
	 */
	public void Open(String host, int port)
	{
  		if (m_socketService == null)
  			m_socketService = new AJSocketService();
		m_socketService.SetDelegate(this);
		m_socketService.ConnectWithServer(AJConfigInfoManager.SERVER_LOG);
		m_logConnThread = new Thread(m_socketService);
		m_logConnThread.start();
		m_isOpen = true;
	}
	
	public void Close()
	{
		if (m_isOpen)
		{
			if (m_socketService != null)
				m_socketService.SetExit();
			m_logConnThread = null;
			m_socketService = null;
			if (m_mapReport != null)
				m_mapReport.clear();
			// Pending timeouts are cancelled so that none of them closes a later connection.
			for (Integer iTimeoutId : m_mapCheckTimeout.values())
				AJMethodUtils.sCancelPerformSelector(iTimeoutId.intValue());
			m_isOpen = false;
		}
	}
	
	public void HandMessage(Vector<AJBufferStream> recvQueue)
	{
		while (recvQueue.size() > 0)
		{
			AJBufferStream msgStream = recvQueue.get(0);
			// Each reply carries the log id as an int at offset 3 and a result code at offset 7;
			// only result 0 deletes the record, so the rest are sent again in a later round.
			msgStream.SetPosition(3);
			long lLogId = msgStream.ReadInt();
			CancelSendTimer(lLogId);
			msgStream.SetPosition(7);
			int iRet = msgStream.ReadInt();
			if (iRet == 0)
			{
				// 回包成功，则删除该Log
				AJLogSqlite.GetInstance().DeleteLog(lLogId);
			}
			
			m_mapReport.remove(lLogId);
			AJLog.d("AJLogConnService", "HandMessage:LogId = " + lLogId);
			if (!recvQueue.isEmpty())
				recvQueue.remove(0);
		}
		
		// Once every sent record has been answered, the connection is closed and the next round
		// may open a new one.
		if (m_mapReport.isEmpty())
		{
			Close();
		}
	}
	
	public int PackRecvData(int recvLen, AJBufferStream recvBuf, AJSocketDelegate delegate)
	{
		int iPostion = 0;
		int iLength = recvLen;
		
		// 先判断长度是否够
		while (iLength >= 12)
		{
			AJBufferStream buffer = new AJBufferStream();
			recvBuf.SetPosition(iPostion);
			recvBuf.ReadBytesTo(buffer, 0, 12);
			m_socketService.RecvProtocol(buffer);
			iPostion += 12;
			iLength -= 12;
		}
		return iLength;
	}
	
	public void HandleSocketError(int errorCode)
	{
		AJLog.w("AJLogConnService", "HandleSocketError: " + errorCode); 
		Close();
	}
	
	public void ReportLog()
	{
		m_logCount = 0;
		Vector<TLogInfo> vectorLogInfo = AJLogSqlite.GetInstance().GetLog();
		
		// A round is skipped while a connection is still open or when the store is empty.
		if (m_isOpen || vectorLogInfo == null || vectorLogInfo.size() <= 0)
			return;
		Open(AJDynamicConfig.GetInstance().GetLogHost(), AJDynamicConfig.GetInstance().GetLogPort());
		m_mapCheckTimeout.clear();
		// Caps each round, e.g. 350 stored records send 200 now and leave 150 for later rounds.
		int reportCount = 200; // 每次上报最大的量
		if (vectorLogInfo.size() < reportCount)
			reportCount = vectorLogInfo.size();
		
		for (int i = 0; i < reportCount; i++)
		{
			TLogInfo logInfo = vectorLogInfo.get(i);
			
			m_mapReport.put(logInfo.GetLogId(), logInfo);
			
			if (m_socketService != null) 
			{
				m_socketService.SendProtocol(logInfo.Pack());
				StartSendTimer(logInfo.GetLogId());
			}
		}
	}
	
	private void StartSendTimer(Long logId)
	{
		// CheckTimeout is scheduled by method name with MAX_TIME_OUT as its delay, and the
		// returned id is kept per log id for cancelling.
		int iTimeoutId = AJMethodUtils.sPerformSelector(this, "CheckTimeout", MAX_TIME_OUT);
		m_mapCheckTimeout.put(logId, new Integer(iTimeoutId));
	}
	
	private void CancelSendTimer(Long logId)
	{
		if (m_mapCheckTimeout.containsKey(logId))
			AJMethodUtils.sCancelPerformSelector(m_mapCheckTimeout.get(logId).intValue());
	}
	
	private void CheckTimeout()
	{
		AJLog.w("AJLogConnService", "CheckTimeout: time out");
		// A single timed-out reply closes the whole connection; unanswered records stay stored and
		// are resent in a later round.
		HandleSocketError(9961472);
	}
	
	public void StartService()
	{
		AJLog.i("AJLogConnService", "Start Log Service");

    	if(m_timer != null) 
    	{
    		m_timer.cancel();
    		m_timer = null;
    	}

    	this.m_timer = new Timer();

    	int iLogInterval = AJDynamicConfig.GetInstance().GetLogInterval();
    	TimerTask task = new TimerTask() 
    	{  
    		public void run()
    		{     
    			Message message = new Message();  
    			message.arg1 = 1;
    			m_handler.sendMessage(message);  
    		}
    	}; 
    	// 延迟0秒生效，周期为xx秒
    	m_timer.scheduleAtFixedRate(task, 0, iLogInterval*1000);  
	}
}
