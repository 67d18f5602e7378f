/*
 * Holds one server-list entry as plain fields. AJConfigManager fills one entry per parsed line,
 * and the connection code reads the address, port and timeout back through the getters.
 */
package com.welvaRen.manager.config;

/** One server of the server list. */
public class AJConfigInfo {
	private String m_environment;
	private String m_serverName;
	private String m_serverIP;
	private int m_serverPort;
	private int m_serverOrder;
	/**
	 * Timeout in seconds, as its readers treat it: AJConfigManager and AJSocketService both
	 * multiply it by 1000.
	 */
	private int m_serverTimeOut;

	public void setEnvironment(String environment) {
		m_environment = environment;
	}

	public String getServerName() {
		return m_serverName;
	}

	public void setServerName(String serverName) {
		m_serverName = serverName;
	}

	public String getServerIP() {
		return m_serverIP;
	}

	public void setServerIP(String serverIP) {
		m_serverIP = serverIP;
	}

	public int getServerPort() {
		return m_serverPort;
	}

	public void setServerPort(int serverPort) {
		m_serverPort = serverPort;
	}

	public int getServerOrder() {
		return m_serverOrder;
	}

	public void setServerOrder(int serverOrder) {
		m_serverOrder = serverOrder;
	}

	public int getServerTimeOut() {
		return m_serverTimeOut;
	}

	public void setServerTimeOut(int serverTimeOut) {
		m_serverTimeOut = serverTimeOut;
	}

	@Override
	public String toString() {
		// The environment is only ever read here, because it has a setter but no getter.
		return m_environment + "/" + m_serverName + "/" + m_serverIP + ":" + m_serverPort;
	}
}
