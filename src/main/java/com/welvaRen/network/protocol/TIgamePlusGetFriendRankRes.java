/*
 * Reads a 4-byte friend count, then that many rank rows through TIgamePlusRankInfo.UnPackArray. A
 * negative count throws.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** Friends board of the user (after the result). */
public class TIgamePlusGetFriendRankRes {
	public int iRetFrdCnt;
	public TIgamePlusRankInfo[] astTRankInfo;

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		iRetFrdCnt = s.ReadInt();
		astTRankInfo = TIgamePlusRankInfo.UnPackArray(s, iRetFrdCnt);
	}
}
