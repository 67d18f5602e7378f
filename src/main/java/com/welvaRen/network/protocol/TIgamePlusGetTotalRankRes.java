package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** Size of the global board and the user's place in it. */
public class TIgamePlusGetTotalRankRes {
	public int iTotal;
	public int iOrder;

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		iTotal = s.ReadInt();
		iOrder = s.ReadInt();
	}
}
