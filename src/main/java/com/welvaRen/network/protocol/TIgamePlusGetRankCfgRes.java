/*
 * Reads the board count, then iDefalut, then each board's 8-byte id and length-prefixed name.
 * astRankArray is replaced by a new array of exactly iRankNum entries, so a negative count throws.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** A game's rank boards and which one opens first. */
public class TIgamePlusGetRankCfgRes {
	public static class RankCfg {
		public long dwRankId;
		public String szRankName;
	}

	public int iRankNum;
	public int iDefalut;
	public RankCfg[] astRankArray = new RankCfg[0];

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		iRankNum = s.ReadInt();
		iDefalut = s.ReadInt();
		astRankArray = new RankCfg[iRankNum];
		for (int i = 0; i < iRankNum; i++) {
			astRankArray[i] = new RankCfg();
			astRankArray[i].dwRankId = s.ReadLong();
			astRankArray[i].szRankName = s.ReadString();
		}
	}
}
