package com.welvaRen.network.requests;

import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;

import com.welvaRen.network.protocol.TCSMoreAppPkg;

import java.util.HashMap;

/**
 * More-apps requests. Their replies reach the callback with "data" holding the unpacked
 * TCSMoreAppPkg, and "errorNo" set from its result when that is not 0.
 */
public class AJApplicationRequest {
	public static final int CMD_GET_APP_VERSION = 0x540;
	public static final int CMD_GET_APP_LIST = 0x541;

	public static int RequestAppVersion(int type, long gameID, int platform, long localVersion, final IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteInt(type);
		s.WriteLong(gameID);
		s.WriteInt(platform);
		s.WriteLong(localVersion);
		return Send(CMD_GET_APP_VERSION, s, cb);
	}

	/** The body: the list's version (long), then the apps (short count; id, name, package, download and picture URLs). */
	public static int RequestAppList(int type, long gameID, int platform, final IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteInt(type);
		s.WriteLong(gameID);
		s.WriteInt(platform);
		return Send(CMD_GET_APP_LIST, s, cb);
	}

	private static int Send(int cmd, AJBufferStream s, final IRequestCallBack cb) {
		return AJTconndService.GetInstance().SendCrsMsg(cmd, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				HashMap<String, Object> map = new HashMap<String, Object>(retMap);
				Object data = map.get("data");
				if (data instanceof byte[]) {
					TCSMoreAppPkg pkg = new TCSMoreAppPkg();
					try {
						pkg.UnPack((byte[]) data);
						map.put("data", pkg);
						if (pkg.stHead.iRet != 0) {
							map.put("errorNo", pkg.stHead.iRet);
						}
					} catch (RuntimeException e) {
						map.remove("data");
						map.put("errorNo", 9895936);
					}
				}
				cb.RequestFinished(map);
			}
		});
	}
}
