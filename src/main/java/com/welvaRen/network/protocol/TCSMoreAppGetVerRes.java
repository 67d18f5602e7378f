package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** The server's version of the more-apps list. */
public class TCSMoreAppGetVerRes {
	public long dwServerVer;

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		dwServerVer = s.ReadLong();
	}
}
