/*
 * Reads a 4-byte row count, then that many rows through TIgamePlusRankInfo.UnPackArray. Too few
 * bytes throws IndexOutOfBoundsException.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** A page of the global board. */
public class TIgamePlusGetTopTotalRankRes {
	public int iRetNum;
	public TIgamePlusRankInfo[] astRankValueArray;

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		iRetNum = s.ReadInt();
		astRankValueArray = TIgamePlusRankInfo.UnPackArray(s, iRetNum);
	}
}
