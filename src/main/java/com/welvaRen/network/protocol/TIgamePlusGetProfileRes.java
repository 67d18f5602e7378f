/*
 * Reads a user's uin as an 8-byte big-endian long, then the name as a length-prefixed UTF-8
 * string. A short body throws IndexOutOfBoundsException.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** A user's profile. */
public class TIgamePlusGetProfileRes {
	public static class UserInfo {
		public long dwUin;
		public String szName;
	}

	public UserInfo stUserInfo = new UserInfo();

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		stUserInfo.dwUin = s.ReadLong();
		stUserInfo.szName = s.ReadString();
	}
}
