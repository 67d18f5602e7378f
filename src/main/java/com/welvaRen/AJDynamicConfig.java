package com.welvaRen;

import com.welvaRen.manager.config.AJConfigInfoManager;

import java.util.HashMap;

/**
 * Settings the server list may override, from the aj_dynamic_config raw resource: a host and a
 * port per server (elements loginHost/loginPort, logHost/logPort, ...) and how logs are sent.
 */
public class AJDynamicConfig {
	private static AJDynamicConfig s_instance = null;
	private HashMap<String, String> m_values;

	public static AJDynamicConfig GetInstance() {
		if (s_instance == null) {
			s_instance = new AJDynamicConfig();
			s_instance.m_values = AJConfig.Load("aj_dynamic_config");
		}
		return s_instance;
	}

	public String getServerHost(String serverName) {
		return m_values.get(serverName);
	}

	public int getServerPort(String serverName) {
		return AJConfig.ToInt(m_values.get(serverName.replace("Host", "Port")), 0);
	}

	public String GetLoginHost() {
		return getServerHost(AJConfigInfoManager.SERVER_LOGIN);
	}

	public int GetLoginPort() {
		return getServerPort(AJConfigInfoManager.SERVER_LOGIN);
	}

	public String GetLogHost() {
		return getServerHost(AJConfigInfoManager.SERVER_LOG);
	}

	public int GetLogPort() {
		return getServerPort(AJConfigInfoManager.SERVER_LOG);
	}

	/** How many logs may be recorded between two sends. */
	public int GetLogFreq() {
		return AJConfig.ToInt(m_values.get("logFreq"), 100);
	}

	/** Seconds between two sends of the stored logs. */
	public int GetLogInterval() {
		return AJConfig.ToInt(m_values.get("logInterval"), 300);
	}
}
