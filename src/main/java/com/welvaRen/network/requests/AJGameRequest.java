/*
 * Packs the app id as a single long and sends it under command 0x502 through the shared connection
 * service, returning whatever that send returns.
 */
package com.welvaRen.network.requests;

import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;

/** Game requests; replies come as TIgamePlusGetAppInfoRes. */
public class AJGameRequest {
	public static final int CMD_GET_APP_INFO = 0x502;

	public static int RequestAppInfo(long appID, IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(appID);
		return AJTconndService.GetInstance().SendCrsMsg(CMD_GET_APP_INFO, s.GetBytes(), cb);
	}
}
