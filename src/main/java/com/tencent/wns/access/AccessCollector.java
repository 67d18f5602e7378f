/*
 * Gathers Statistic records and sends them to a server in batches over HTTP. create() returns a
 * record prefilled with the network name, a timestamp, the run mode and the client fields.
 * collect() posts the record to a dedicated handler thread. On that thread, handleMessage keeps
 * every sampleRate-th record in a TwinBuffer and flushes once the buffer reaches countLimit. A
 * MSG_FLUSH message, rescheduled after each one, also flushes every interval milliseconds.
 * doReport merges the buffer with records from the last failed send, tries the primary URL and
 * then the backup URL, and keeps the batch if both fail. As a BroadcastReceiver, the class also
 * tracks the active network's name.
 */
package com.tencent.wns.access;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AccessCollector extends BroadcastReceiver implements Handler.Callback {

	/**
	 * Configuration keys and defaults. DefTimeThreshold is 600000 ms (10 minutes),
	 * DefDataThreshold 50 records and DefSampleRate 10; the constructor starts from these.
	 */
	public static interface Access {
		public static final String BackupIP = "access.server.backup";
		public static final String B2Login = "wns.internal.login.b2";
		public static final String Connect = "wns.internal.connect";
		public static final String DataThreshold = "access.data.count";
		public static final int DefDataThreshold = 50;
		public static final int DefSampleRate = 10;
		public static final String DnsResolve = "wns.internal.dnsresolve";
		public static final String GuestPostfix = ".qq";
		public static final String HandShake = "wns.internal.handshake";
		public static final String Heartbeat = "wns.internal.heartbeat";
		public static final String NetMatchInfo = "wns.internal.netmatchinfo";
		public static final String OpenSession = "wns.internal.opensession";
		public static final String SampleRate = "access.samplerate";
		public static final String TimeThreshold = "access.time.interval";
		public static final long DefTimeThreshold = 600000L;
		public static final String WtLogin = "wns.internal.login.wt";
		public static final String DefBackupIP = null;
		public static final String Version = "2.0 ACO";
	}

	/**
	 * Parcelable app identity attached to each record by create(). Equality and hash depend only
	 * on appId.
	 */
	public static final class Client implements Parcelable {
		public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<AccessCollector.Client>() {

			@Override
			public Client createFromParcel(Parcel parcel) {
				Client client = new Client();
				client.readFromParcel(parcel);
				return client;
			}

			@Override
			public Client[] newArray(int size) {
				return new Client[size];
			}
		};

		private String QUA;
		private String build;
		private int appId;
		private int release;
		private int syncAppId;
		private String version;

		/**
		 * Placeholder identity: zeros and "N/A" strings, the same values readFromParcel
		 * overwrites.
		 */
		public Client() {
			appId = 0;
			release = 0;
			version = "N/A";
			build = "N/A";
			QUA = "N/A";
			syncAppId = 0;
		}

		public Client(int appId, int release, String version, String build, String QUA, int syncId) {
			this.appId = appId;
			this.release = release;
			this.version = version;
			this.build = build;
			this.QUA = QUA;
			this.syncAppId = syncId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Only appId is compared, so two Clients with the same appId but different versions are
		 * equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			Client other = (Client) obj;
			if (appId != other.appId) {
				return false;
			}

			return true;
		}

		public int getAppId() {
			return appId;
		}

		public String getBuild() {
			return build;
		}

		public String getQUA() {
			return QUA;
		}

		public int getRelease() {
			return release;
		}

		public int getSyncAppId() {
			return syncAppId;
		}

		public String getVersion() {
			return version;
		}

		@Override
		public int hashCode() {
			// Matches equals by hashing only appId.
			return appId;
		}

		/**
		 * Reads fields in the same order writeToParcel writes them.
		 */
		public void readFromParcel(Parcel parcel) {
			setAppId(parcel.readInt());
			setRelease(parcel.readInt());
			setVersion(parcel.readString());
			setBuild(parcel.readString());
			setQUA(parcel.readString());
			setSyncAppId(parcel.readInt());
		}

		public void setAppId(int appId) {
			this.appId = appId;
		}

		public void setBuild(String build) {
			this.build = build;
		}

		public void setQUA(String QUA) {
			this.QUA = QUA;
		}

		public void setRelease(int release) {
			this.release = release;
		}

		public void setSyncAppId(int syncId) {
			this.syncAppId = syncId;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		@Override
		public String toString() {
			// Semicolon-joined fields with a trailing ';'; a default Client gives
			// "0;0;N/A;N/A;N/A;0;".
			StringBuilder sb = new StringBuilder();
			sb.append(appId).append(';');
			sb.append(release).append(';');
			sb.append(version).append(';');
			sb.append(build).append(';');
			sb.append(QUA).append(';');
			sb.append(syncAppId).append(';');
			return sb.toString();
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			// Field order must match readFromParcel exactly, or fields are read into the wrong
			// slots.
			parcel.writeInt(getAppId());
			parcel.writeInt(getRelease());
			parcel.writeString(getVersion());
			parcel.writeString(getBuild());
			parcel.writeString(getQUA());
			parcel.writeInt(getSyncAppId());
		}

	}

	/**
	 * Both are encoded once at class load and reused in every report prefix.
	 */
	private static final String SDK_VERSION = Statistic.utf8encode(Access.Version);
	private static final String DEVICE = Statistic.utf8encode(Build.MODEL + "(" + Build.VERSION.RELEASE + ")");

	private static final int MSG_FLUSH = 1024;
	private static final int MSG_REPORT = 1025;

	private static final String ACCESS_HOST = "stats.example";
	private static Context sContext = null;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built collector.
	 */
	private static volatile AccessCollector instance = null;

	/**
	 * The first call constructs the collector, and the constructor uses sContext, so setContext
	 * must run before it.
	 */
	public static AccessCollector getInstance() {
		if (instance == null) {
			synchronized (AccessCollector.class) {
				if (instance == null) {
					instance = new AccessCollector();
				}
			}
		}
		return instance;
	}

	public static void setContext(Context c) {
		sContext = c;
	}

	private Client client;
	/**
	 * These three fields are volatile because setters run on caller threads while the handler
	 * thread reads them.
	 */
	private volatile long interval;
	private volatile int countLimit;
	private volatile int sampleRate;
	private String serverUrl;

	private String backupServerIPPort;
	
	private volatile boolean flushing;
	private volatile boolean force;
	/**
	 * Only touched on the handler thread; used as the counter for sampling.
	 */
	private int requestCount;
	private final Random sampleRandom;

	private HandlerThreadEx thread;

	private String mDeviceInfo;
	/**
	 * Starts as NeverTry; the first successful send fixes it to Direct or ViaProxy.
	 */
	private Http.HttpProxyMode proxyMode;
	
	private volatile int mRunMode;
	/**
	 * Defaults to "wifi" until onReceive sees a network change; create() and updateDeviceInfo read
	 * it.
	 */
	private String mApnName;

	private TwinBuffer<Statistic> reportBuffer;
	/**
	 * Records from the last failed send. Each gets one more try in the next doReport.
	 */
	private List<Statistic> lastFailedReports;

	public AccessCollector() {
		interval = Access.DefTimeThreshold;
		countLimit = Access.DefDataThreshold;
		sampleRate = Access.DefSampleRate;
		serverUrl = "http://" + ACCESS_HOST + "/w.cgi";
		backupServerIPPort = null;
	
		flushing = false;
		force = false;
		sampleRandom = new Random();

		proxyMode = Http.HttpProxyMode.NeverTry;
		
		mRunMode = 0;	
		
        mApnName = "wifi";

		reportBuffer = new TwinBuffer<Statistic>();
		lastFailedReports = new ArrayList<Statistic>();

		// All MSG_FLUSH and MSG_REPORT processing runs on this thread, with this object as its
		// callback.
		thread = new HandlerThreadEx("Wns.Access.Collector", false, Process.THREAD_PRIORITY_DEFAULT, this);

		// Schedules the first timed flush interval milliseconds after construction.
		prepareNextFlush();
		
        IntentFilter mfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);    
        // Registers for connectivity changes through the shared context, so a null sContext fails
        // here.
        sContext.registerReceiver(this, mfilter); 

	}

	/**
	 * In NeverTry mode, a direct request is tried first and then the default proxy, and whichever
	 * succeeds first becomes the mode. If both fail, the mode stays NeverTry and the next send
	 * tries both again. Once the mode is Direct or ViaProxy, only that route is used.
	 */
	private boolean doAutoWapSend(String serverUrl, String host, String method, String data) {
		boolean success = false;

		switch (proxyMode) {
		case NeverTry:
			success = Http.isSuccess(Http.doRequest(serverUrl, method, data, true, null, 60000, 60000, host));

			if (success) {
				proxyMode = Http.HttpProxyMode.Direct;
			}
			else {
				success = Http.isSuccess(Http.doRequest(serverUrl, method, data, true, Http.HttpProxy.Default, 60000,
						60000, host));
				if (success) {
					proxyMode = Http.HttpProxyMode.ViaProxy;
				}
			}

			break;

		case Direct:
			success = Http.isSuccess(Http.doRequest(serverUrl, method, data, true, null, 60000, 60000, host));
			break;

		case ViaProxy:
			success = Http.isSuccess(Http.doRequest(serverUrl, method, data, true, Http.HttpProxy.Default, 60000, 60000,
					host));
			break;
		default:
			break;
		}

		return success;
	}

	/**
	 * The flushing flag is set around doReport. A flush requested while it is set only logs.
	 */
	private void doFlush() {
		if (flushing) {
			Log.i("MONITOR", "Do flushing .........");
		}
		else {
			flushing = true;
			Log.i("MONITOR", "Begin flushing .....");
			doReport(getFrequency());
			Log.i("MONITOR", "End flushing .....");
			flushing = false;
		}
	}

	/**
	 * Sends the current buffer together with the previous failed records and returns true when
	 * there is nothing to send. For example, 3 buffered and 2 failed records are sent as 5 by
	 * POST. If that send fails, the 2 old records are recycled and only the 3 new ones are kept,
	 * so a record gets at most one retry.
	 */
	private boolean doReport(int frequency) {
		boolean result = true;

		List<Statistic> buffer = reportBuffer.exportAll();
		List<Statistic> report = new ArrayList<Statistic>(buffer);
		if (lastFailedReports != null) {
			Log.i("MONITOR", "has last failed reports count = " + lastFailedReports.size());
			report.addAll(lastFailedReports);
		}

		if (report.size() >= 1) {
			Log.i("MONITOR", "Report size = " + report.size());
			StringBuilder prefix = new StringBuilder();

			String encDeviceInfo = Statistic.utf8encode(mDeviceInfo);
			prefix.append("device").append('=').append(DEVICE).append('&');
			prefix.append("deviceinfo").append('=').append(encDeviceInfo).append('&');
			prefix.append("sdkversion").append('=').append(SDK_VERSION).append('&');
			prefix.append("frequency").append('=').append(frequency);
			String data = Statistic.format(prefix, report);
			// A single record goes by GET; anything larger goes by POST.
			String method = (report.size() > 1) ? "POST" : "GET";

			Log.i("MONITOR", "Report data : " + data);
			result = doSend(method, data);
			Log.i("MONITOR", "doSend result : " + result);

			// Old failed records are recycled whether the send succeeded or not.
			for (Statistic statistic : lastFailedReports) {
				statistic.recycle();
			}
			lastFailedReports.clear();

			if (result) {
				for (Statistic statistic : buffer) {
					statistic.recycle();
				}
			}
			else {
				lastFailedReports.addAll(buffer);
			}
		}

		return result;
	}
	
	/**
	 * The primary URL is tried with no host argument. The backup, if configured, is tried with
	 * ACCESS_HOST passed as the host.
	 */
	private boolean doSend(String method,String data) {
		boolean result;
       
		result = doAutoWapSend(getServerUrl(), null, method, data);

		if (!result) {
			String serviceUrl = getBackupServerUrl();
			if (serviceUrl != null) {
				result = doAutoWapSend(serviceUrl, ACCESS_HOST, method, data);
			}
		}
		return result;
	}

	/**
	 * Reads interval on each scheduling, so setInterval takes effect from the next cycle.
	 */
	private void prepareNextFlush() {
		thread.getHandler().sendEmptyMessageDelayed(MSG_FLUSH, getInterval());
	}

	/**
	 * Null is ignored. Records are handed to the handler thread so buffering and sampling stay
	 * single-threaded.
	 */
	public void collect(Statistic statistic) {
		if (statistic != null) {
			Message message = new Message();
			message.what = MSG_REPORT;
			message.obj = statistic;
			thread.getHandler().sendMessage(message);
		}
	}

	/**
	 * Fills slots 0, 1, 6, 7 and 19 on every record, with the time in whole seconds. Slots 2 to 5
	 * are filled only when a client has been set.
	 */
	public Statistic create() {
		Statistic statistic = Statistic.obtain();

		Log.i("MONITOR", "Apn name : " + mApnName);
		
		statistic.setValue(0, mApnName);
		statistic.setValue(1, System.currentTimeMillis() / 1000);
		statistic.setValue(6, "0");
		statistic.setValue(7, "");
		
		statistic.setValue(19, mRunMode);
		
		if (client != null) {
			statistic.setValue(2, client.getAppId());
			statistic.setValue(3, client.getVersion());
			statistic.setValue(4, client.getBuild());
			statistic.setValue(5, client.getQUA());
		}

		return statistic;
	}

	/**
	 * Drops the pending timed flush and queues one immediately; handleMessage then schedules the
	 * next timed flush.
	 */
	public void flush() {
		thread.getHandler().removeMessages(MSG_FLUSH);
		thread.getHandler().sendEmptyMessage(MSG_FLUSH);
	}

	public void forceDeliver() {
		force = true;
	}

	/**
	 * Returns null when no backup IP and port is set, and doSend then skips the retry.
	 */
	public String getBackupServerUrl() {
		return (backupServerIPPort == null) ? null : "http://" + backupServerIPPort + "/w.cgi";
	}


	public Client getClient() {
		return client;
	}

	public int getCountLimit() {
		return countLimit;
	}

	/**
	 * The sampling rate doubles as the frequency value sent in each report.
	 */
	public int getFrequency() {
		return sampleRate;
	}

	public long getInterval() {
		return interval;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_FLUSH) {
			Log.i("MONITOR", "Begin MSG_FLUSH");
			doFlush();
			prepareNextFlush();
			Log.i("MONITOR", "End MSG_FLUSH");
		}
		else if (msg.what == MSG_REPORT) {
			Log.i("MONITOR", "Begin MSG_REPORT");
			Statistic statistic = (Statistic) msg.obj;
			++requestCount;
			boolean isReport = false;
			int frequency = getFrequency();
			// With frequency 10, only records 10, 20, 30 and so on are buffered and the rest are
			// dropped. A frequency of 1 or less keeps every record.
			if (frequency > 1) {
				// Only every frequency-th statistic is kept.
				if ((requestCount % frequency) == 0) {
					isReport = true;
				}
			}
			else {
				isReport = true;
			}

			Log.i("MONITOR", "isReport = " + isReport);
			if (isReport) {
				int count = reportBuffer.add(statistic);
				Log.i("MONITOR", "count limit = " + getCountLimit());
				// Reaching the count limit (50 by default) flushes at once. The pending timed
				// flush stays scheduled.
				if (count >= getCountLimit()) {
					doFlush();
				}
			}

			Log.i("MONITOR", "End MSG_REPORT");
		}

		// Returns true so the thread treats every message as handled.
		return true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){

			// If cm is null, the getActiveNetworkInfo call throws NullPointerException, which the
			// RuntimeException catch absorbs, leaving "wifi". With no active network, mApnName
			// keeps its previous value. A non-Wi-Fi network uses its extra info, which may be
			// null.
			ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (cm == null) {
	        	mApnName = "wifi";
	        }
	        
	        NetworkInfo netInfo = null;
	        
	        try {
	        	netInfo = cm.getActiveNetworkInfo();
			}
			catch (RuntimeException e) {
				netInfo = null;
			}
	        
	        if (netInfo != null) {
	        	mApnName = (netInfo.getType() == ConnectivityManager.TYPE_WIFI) ? "wifi" : netInfo.getExtraInfo();
	        }
		}
	}
	
	public void setBackupServerIPPort(String backupServerIPPort) {
		this.backupServerIPPort = backupServerIPPort;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public void setCountLimit(int count) {
		countLimit = count;
	}

	public void setFrequency(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setRunMode(int mode) {
		mRunMode = mode;
	}
	
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/**
	 * Builds an '&'-separated key=value string with a trailing '&', such as "display=1080*1920&".
	 * It is stored in mDeviceInfo, which doReport sends as deviceinfo. The network value is "wifi"
	 * only when mApnName equals "wifi", and "wan" otherwise; sddouble is always 0.
	 */
	public String updateDeviceInfo() {
		WindowManager windowManager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		StringBuilder sb = new StringBuilder();
		sb.append("imei=").append(telephonyManager.getDeviceId()).append('&');
		sb.append("model=").append(Build.MODEL).append('&');
		sb.append("os=").append(Build.VERSION.RELEASE).append('&');
		sb.append("apilevel=").append(Build.VERSION.SDK_INT).append('&');
		String net = "wifi".equals(mApnName) ? "wifi" : "wan";
		sb.append("network=").append(net).append('&');

		int sdcard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
		sb.append("sdcard=").append(sdcard).append('&');

		int sddouble = 0;
		sb.append("sddouble=").append(sddouble).append('&');

		sb.append("display=").append(dm.widthPixels).append('*').append(dm.heightPixels).append('&');
		sb.append("manu=").append(Build.MANUFACTURER).append('&');

		mDeviceInfo = sb.toString();

		return mDeviceInfo;
	}
}
