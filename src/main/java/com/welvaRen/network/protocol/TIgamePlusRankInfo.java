/*
 * Each row takes 16 bytes: an 8-byte uin, a 4-byte order and a 4-byte value. A count of 3 reads 48
 * bytes, and a count of 0 returns an empty array.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** One row of a rank board. */
public class TIgamePlusRankInfo {
	public long dwUin;
	public int iOrder;
	public int iValue;

	public static TIgamePlusRankInfo[] UnPackArray(AJBufferStream s, int count) {
		TIgamePlusRankInfo[] rows = new TIgamePlusRankInfo[count];
		for (int i = 0; i < count; i++) {
			rows[i] = new TIgamePlusRankInfo();
			rows[i].dwUin = s.ReadLong();
			rows[i].iOrder = s.ReadInt();
			rows[i].iValue = s.ReadInt();
		}
		return rows;
	}
}
