package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/**
 * Login area reply: the result (0 ok, 101 refused, 102 ok but local caches are stale), then the
 * game's rank share template.
 */
public class TCrsSvcResLoginArea {
	public static class Result {
		public int iRet;
	}

	public Result stResult = new Result();
	public String szRankTemplate;

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		stResult.iRet = s.ReadInt();
		szRankTemplate = s.AvailableBytes() > 0 ? s.ReadString() : null;
	}
}
