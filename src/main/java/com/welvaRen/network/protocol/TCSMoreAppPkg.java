package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** A more-apps reply: its result, then the body its request reads. */
public class TCSMoreAppPkg {
	public static class Head {
		public int iRet;
	}

	public static class Body {
		public byte[] szData;
	}

	public Head stHead = new Head();
	public Body stBody = new Body();

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		stHead.iRet = s.ReadInt();
		stBody.szData = s.ReadBytes(s.AvailableBytes());
	}
}
