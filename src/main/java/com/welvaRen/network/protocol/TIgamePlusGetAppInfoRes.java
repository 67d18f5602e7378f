/*
 * Reads a game's id as an 8-byte big-endian long, then its name as a length-prefixed UTF-8 string.
 * A short body throws IndexOutOfBoundsException.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** A game's details. */
public class TIgamePlusGetAppInfoRes {
	public static class AppInfo {
		public long dwAppId;
		public String szAppName;
	}

	public AppInfo stAppInfo = new AppInfo();

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		stAppInfo.dwAppId = s.ReadLong();
		stAppInfo.szAppName = s.ReadString();
	}
}
