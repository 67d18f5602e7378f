/*
 * Packs the user's uin as a single long and sends it under command 0x501 through the shared
 * connection service, returning whatever that send returns.
 */
package com.welvaRen.network.requests;

import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;

/** Friend and profile requests; replies come as TIgamePlusGetProfileRes. */
public class AJFriendRequest {
	public static final int CMD_GET_PROFILE = 0x501;

	public static int RequestUserProfile(long uin, IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(uin);
		return AJTconndService.GetInstance().SendCrsMsg(CMD_GET_PROFILE, s.GetBytes(), cb);
	}
}
