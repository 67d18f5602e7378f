/*
 * Holds the fields of a login-area request and serializes them with AJBufferStream into one byte
 * array.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** Login area request (sub-command 1000): who logs in, from what device. */
public class TCrsSvcReqLoginArea {
	public long dwUin;
	public long dwAppID;
	public int dwAreaID;
	public String szAjCltVer;
	public String szAppVer;
	public String szTermSoftVer;
	public String szTermHardVer;
	public String szTelecomOper;
	public String szNetwork;
	public int dwScreenX;
	public int dwScreenY;
	public int iChannel;
	public String szUUID;
	public int iReason;
	public String szCpuType;
	public String szCpuHZ;
	public int iCpuCnt;
	public String szMemory;
	public float fDensity;
	public String szGLRender;
	public String szGLVersion;
	public String szHardVerInfo;

	/**
	 * The order of writes is the wire layout. The two longs take 16 bytes, each int 4, and the
	 * float 4 as its IEEE bits. Each string takes a 2-byte length plus UTF-8 bytes, and a null
	 * string is written as length 0.
	 */
	public byte[] Pack() {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(dwUin);
		s.WriteLong(dwAppID);
		s.WriteInt(dwAreaID);
		s.WriteString(szAjCltVer);
		s.WriteString(szAppVer);
		s.WriteString(szTermSoftVer);
		s.WriteString(szTermHardVer);
		s.WriteString(szTelecomOper);
		s.WriteString(szNetwork);
		s.WriteInt(dwScreenX);
		s.WriteInt(dwScreenY);
		s.WriteInt(iChannel);
		s.WriteString(szUUID);
		s.WriteInt(iReason);
		s.WriteString(szCpuType);
		s.WriteString(szCpuHZ);
		s.WriteInt(iCpuCnt);
		s.WriteString(szMemory);
		s.WriteFloat(fDensity);
		s.WriteString(szGLRender);
		s.WriteString(szGLVersion);
		s.WriteString(szHardVerInfo);
		return s.GetBytes();
	}
}
