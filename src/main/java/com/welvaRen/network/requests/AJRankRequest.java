/*
 * Builds rank board request bodies and sends them through the shared connection service. The
 * friends and total boards share one body of three longs and differ only in command; the top board
 * uses its own layout.
 */
package com.welvaRen.network.requests;

import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;

/** Rank board requests; each returns its request id. */
public class AJRankRequest {
	public static final int CMD_GET_FRIENDS_RANK = 0x51f;
	public static final int CMD_GET_TOTAL_RANK = 0x520;
	public static final int CMD_GET_TOP_TOTAL_RANK = 0x521;

	/** Reply: TIgamePlusGetFriendRankRes. */
	public static int RequestFriendsRank(long uin, long appID, long rankID, IRequestCallBack cb) {
		return RequestRank(CMD_GET_FRIENDS_RANK, uin, appID, rankID, cb);
	}

	/** Reply: TIgamePlusGetTotalRankRes. */
	public static int RequestTotalRank(long uin, long appID, long rankID, IRequestCallBack cb) {
		return RequestRank(CMD_GET_TOTAL_RANK, uin, appID, rankID, cb);
	}

	/**
	 * The body is exactly uin, appID, rankID as longs in this order, so reordering these writes
	 * changes the wire layout for both boards.
	 */
	private static int RequestRank(int cmd, long uin, long appID, long rankID, IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(uin);
		s.WriteLong(appID);
		s.WriteLong(rankID);
		return AJTconndService.GetInstance().SendCrsMsg(cmd, s.GetBytes(), cb);
	}

	/** Reply: TIgamePlusGetTopTotalRankRes, count rows from the 1-based place start. */
	public static int RequestTopTotalRank(long appID, long rankID, int start, int count, IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(appID);
		s.WriteLong(rankID);
		// Both go as ints after the two longs; for example start 1 and count 10 asks for places 1
		// to 10.
		s.WriteInt(start);
		s.WriteInt(count);
		return AJTconndService.GetInstance().SendCrsMsg(CMD_GET_TOP_TOTAL_RANK, s.GetBytes(), cb);
	}
}
