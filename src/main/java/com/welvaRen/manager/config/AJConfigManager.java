/*
 * Fetches the server list for the current environment from the config host on a background thread
 * and parses each line into an AJConfigInfo. It then posts a task to the main thread that saves
 * the list with AJConfigDBManager and calls AJConfigInfoManager.updateConfig. The host's own
 * address is the SERVER_CONFIG entry of AJConfigInfoManager.
 */
package com.welvaRen.manager.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvaRen.AJConfig;
import com.welvaRen.AJUserConfig;
import com.welvaRen.tools.AJLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Asks the config host for the server list of this environment
 * (GET /config?env=ENV&ver=VERSION, one line "name ip port order timeout" per server), stores
 * it and has AJConfigInfoManager take it up.
 */
public class AJConfigManager {
	private static AJConfigManager s_instance = null;
	private Context m_context;

	public static AJConfigManager getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new AJConfigManager();
		}
		// The context is replaced on every call, so the save in requestConfig uses whichever
		// context was passed last.
		s_instance.m_context = context;
		return s_instance;
	}

	public void requestConfig() {
		AJConfigInfo host = AJConfigInfoManager.getInstance().getConfigInfo(AJConfigInfoManager.SERVER_CONFIG);
		// With no address in the normal entry, the SERVER_CONFIG entry is looked up again through
		// the overload taking true.
		if (host.getServerIP() == null) {
			host = AJConfigInfoManager.getInstance().getConfigInfo(AJConfigInfoManager.SERVER_CONFIG, true);
		}
		final String env = AJUserConfig.getInstance().getConfigFile();
		final String address = "http://" + host.getServerIP() + ":" + host.getServerPort();
		// A timeout below 1 second is raised to 1, so a stored 0 gives 1000 ms and a stored 5
		// gives 5000 ms.
		final int timeOut = Math.max(host.getServerTimeOut(), 1) * 1000;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(address + "/config?env=" + URLEncoder.encode(String.valueOf(env), "UTF-8")
							+ "&ver=" + URLEncoder.encode(AJConfig.GetInstance().GetVersion(), "UTF-8")).openConnection();
					conn.setConnectTimeout(timeOut);
					conn.setReadTimeout(timeOut);
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					final Vector<AJConfigInfo> infos = new Vector<AJConfigInfo>();
					for (String line; (line = in.readLine()) != null;) {
						String[] f = line.trim().split("\\s+");
						// Lines without exactly five whitespace-separated fields are skipped. A
						// non-numeric port, order or timeout throws instead, and the catch below
						// then drops the whole list.
						if (f.length == 5) {
							AJConfigInfo info = new AJConfigInfo();
							info.setEnvironment(env);
							info.setServerName(f[0]);
							info.setServerIP(f[1]);
							info.setServerPort(Integer.parseInt(f[2]));
							info.setServerOrder(Integer.parseInt(f[3]));
							info.setServerTimeOut(Integer.parseInt(f[4]));
							infos.add(info);
						}
					}
					in.close();
					// The save and the update are posted to the main thread, so they run only
					// after every line has parsed.
					handler.post(new Runnable() {
						@Override
						public void run() {
							new AJConfigDBManager(m_context).saveConfigInfos(env, infos);
							AJConfigInfoManager.getInstance().updateConfig();
						}
					});
				} catch (Exception e) {
					// On any failure nothing is saved and the stored list stays as it was.
					AJLog.w("AJConfigManager", "requestConfig: " + e);
				}
			}
		}).start();
	}
}
