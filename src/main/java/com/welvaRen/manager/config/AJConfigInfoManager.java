/*
 * Hands out server endpoints (config, CSG, more-app, login, log, ad) for the current environment,
 * loading candidate lists from AJConfigDBManager and caching them per server name. Each lookup
 * pops the first cached candidate, so repeated calls walk through the alternatives, and the popped
 * entry is recorded in a per-server "connected" list. A refresh reloads the lists from the
 * database and drops any new candidate already handed out since the previous refresh. When nothing
 * is left and an update was requested, a single fallback endpoint is built from the static or
 * dynamic app configuration.
 */
package com.welvaRen.manager.config;

import com.welvaRen.AJConfig;
import com.welvaRen.AJDynamicConfig;
import com.welvaRen.AJUserConfig;
import com.welvaRen.AppleJuice;
import com.welvaRen.tools.AJLog;

import java.util.HashMap;
import java.util.Vector;

public class AJConfigInfoManager
{
	public static final String SERVER_CONFIG = "cfgHost";
	public static final String SERVER_CSG = "csgHost";
	public static final String SERVER_MORE_APP = "moreAppHost";
	public static final String SERVER_LOGIN = "loginHost";
	public static final String SERVER_LOG = "logHost";
	public static final String SERVER_AD = "adHost";
	
	/**
	 * Created lazily by getInstance on first call; the state below is rebuilt by init whenever any
	 * part of it is found null.
	 */
	private static AJConfigInfoManager mInstance;
	private AJConfigDBManager mDBManager;
	/**
	 * Per server name, the candidates not yet handed out; getConfigInfo removes entries from these
	 * vectors as it returns them.
	 */
	private HashMap<String, Vector<AJConfigInfo>> mConfigInfoMap;
	/**
	 * Per server name, the entries already returned since the last refresh; only the six names
	 * registered in init ever collect entries.
	 */
	private HashMap<String, Vector<AJConfigInfo>> mConnectedConfigInfoMap;
	private String mEnvironment;
	
	public AJConfigInfoManager()
	{
		init();
	}
	
	public static AJConfigInfoManager getInstance()
    {
        if (mInstance == null)
        {
        	mInstance = new AJConfigInfoManager();
            return mInstance;
        }
        else
        	return mInstance;
    }
	
	public AJConfigInfo getConfigInfo(String serverName)
	{
		return getConfigInfo(serverName, false);
	}
	
	/**
	 * Never returns null; with no candidates and isUpdate false, the caller gets an empty
	 * AJConfigInfo.
	 */
	public AJConfigInfo getConfigInfo(String serverName, boolean isUpdate)
	{
		if (mDBManager == null || mConfigInfoMap == null || mConnectedConfigInfoMap == null)
		{
			AJLog.w("@AJConfigInfo@", "reInit()");
			init();
		}
		
		AJLog.w("AJConfigInfo serverName", serverName);
		
		AJConfigInfo result = null;
		// A null name is looked up as the empty key, which init does not register, so no connected
		// entry is recorded for it.
		if (serverName == null)
			serverName = "";
		
		result = new AJConfigInfo();
		
        Vector<AJConfigInfo> configInfos = mConfigInfoMap.get(serverName);
        // isUpdate forces a fresh database read, replacing the cached vector even when it still
        // holds candidates.
        if (configInfos == null || isUpdate)
        {
        	configInfos = mDBManager.getConfigInfos(serverName, mEnvironment);
    		mConfigInfoMap.put(serverName, configInfos);
        }

    	if (configInfos != null && configInfos.size() > 0)
    	{
    		result = configInfos.firstElement();
    		
    		if (mConnectedConfigInfoMap != null && mConnectedConfigInfoMap.get(serverName) != null)
    			mConnectedConfigInfoMap.get(serverName).add(result);
    		
    		// Removing the returned head means the next call yields the following candidate, e.g.
    		// [A,B,C] gives A, then B, then C, then an empty or fallback result.
    		configInfos.remove(0);
    	}
    	else
    	{
    		if (isUpdate)
    		{
				// The config server falls back to the host and port in AJConfig, every other name
				// to AJDynamicConfig; both use order 0 and timeout 20.
				if (serverName.equals(SERVER_CONFIG))
				{
					result.setEnvironment(mEnvironment);
					result.setServerIP(AJConfig.GetInstance().GetConfigHost());
					result.setServerName(serverName);
					result.setServerPort(AJConfig.GetInstance().GetConfigPort());
					result.setServerOrder(0);
					result.setServerTimeOut(20);
				}
				else
				{
					result.setEnvironment(mEnvironment);
					result.setServerIP(AJDynamicConfig.GetInstance().getServerHost(serverName));
					result.setServerName(serverName);
					result.setServerPort(AJDynamicConfig.GetInstance().getServerPort(serverName));
					result.setServerOrder(0);
					result.setServerTimeOut(20);
				}
    		}			
    	}
		
		return result;
	}
	
    public void updateConfig()
    {
    	updateConfig(SERVER_AD, mDBManager.getConfigInfos(SERVER_AD, mEnvironment));
    	updateConfig(SERVER_CONFIG, mDBManager.getConfigInfos(SERVER_CONFIG, mEnvironment));
    	updateConfig(SERVER_CSG, mDBManager.getConfigInfos(SERVER_CSG, mEnvironment));
    	updateConfig(SERVER_LOG, mDBManager.getConfigInfos(SERVER_LOG, mEnvironment));
    	updateConfig(SERVER_LOGIN, mDBManager.getConfigInfos(SERVER_LOGIN, mEnvironment));
    	updateConfig(SERVER_MORE_APP, mDBManager.getConfigInfos(SERVER_MORE_APP, mEnvironment));
    }
    
    private void updateConfig(String serverName, Vector<AJConfigInfo> newConfigInfos)
    {
    	AJLog.d("Login Test", "updateConfig: serverName = " + serverName);
    	Vector<AJConfigInfo> configInfos = mConfigInfoMap.get(serverName);
    	// With no cached candidates left, the fresh list simply replaces the cached one.
    	if (configInfos == null || configInfos.isEmpty())
    	{
			mConfigInfoMap.put(serverName, newConfigInfos);
    	}
    	else
    	{
    		configInfos.clear();
    		Vector<AJConfigInfo> connectedConfigInfos = mConnectedConfigInfoMap.get(serverName);
    		if (connectedConfigInfos == null || connectedConfigInfos.isEmpty())
    		{
    			// Nothing handed out since the last refresh, so the new list is taken whole.
    			mConfigInfoMap.put(serverName, newConfigInfos);
    		}
    		else
    		{
    			// Keeps only new candidates whose toString matches no handed-out entry, e.g. new
    			// [A,B,C] with connected [B] leaves cached [A,C]; matching relies on
    			// AJConfigInfo.toString.
    			for (int i = 0; i < newConfigInfos.size(); i++)
    			{
    				boolean isContains = false;
    				AJConfigInfo configInfo = newConfigInfos.get(i);
    				for (int j = 0; j < connectedConfigInfos.size(); j++)
    				{
    					if (connectedConfigInfos.get(j).toString().equals(configInfo.toString()))
    					{
    						isContains = true;
    						break;
    					}
    				}
    				if (!isContains)
    				{
    					AJLog.d("Login Test", "add " + configInfo.getServerIP());
    					configInfos.add(configInfo);
    				}
    			}
    			// Clearing the connected list makes the next refresh compare only against entries
    			// handed out after this one.
    			connectedConfigInfos.clear();
    			for (int j = 0; j < configInfos.size(); j++)
    			AJLog.d("Login Test", "1 serverName = " + serverName + " | " + configInfos.get(j).getServerIP());
    		}
    	}
    }
    
    private void init()
    {
		mDBManager = new AJConfigDBManager(AppleJuice.GetInstance().GetContext());
		mConfigInfoMap = new HashMap<String, Vector<AJConfigInfo>>();
		mConnectedConfigInfoMap = new HashMap<String, Vector<AJConfigInfo>>();
		mConnectedConfigInfoMap.put(SERVER_AD, new Vector<AJConfigInfo>());
		mConnectedConfigInfoMap.put(SERVER_CONFIG, new Vector<AJConfigInfo>());
		mConnectedConfigInfoMap.put(SERVER_CSG, new Vector<AJConfigInfo>());
		mConnectedConfigInfoMap.put(SERVER_LOG, new Vector<AJConfigInfo>());
		mConnectedConfigInfoMap.put(SERVER_LOGIN, new Vector<AJConfigInfo>());
		mConnectedConfigInfoMap.put(SERVER_MORE_APP, new Vector<AJConfigInfo>());
		// The environment comes from the user config and selects which database rows
		// getConfigInfos returns.
		mEnvironment = AJUserConfig.getInstance().getConfigFile();
    }
}
