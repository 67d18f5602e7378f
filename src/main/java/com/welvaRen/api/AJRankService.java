/*
 * Sends a score report for a rank board and hands the reply, as a map, to the registered delegate.
 */
package com.welvaRen.api;

import com.welvaRen.AppleJuice;
import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;
import com.welvaRen.tools.AJNetworkUtils;

import java.util.HashMap;

/** Reporting a score to a rank board (sub-command 0x511). */
public class AJRankService {
	public static final int CMD_REPORT_SCORE = 0x511;
	private static IRankServiceCallBack s_delegate = null;

	public static void SetDelegate(IRankServiceCallBack delegate) {
		s_delegate = delegate;
	}

	/** appID 0 reports for this game. */
	public static void ReportScore(long uin, int rankID, int score, long appID) {
		AJBufferStream s = new AJBufferStream();
		// The body is the uin (long), app id (long), rank id widened to long, and score (int);
		// ReportScore(u, 3, 1200, 0) writes u, the game id, 3, 1200.
		s.WriteLong(uin);
		s.WriteLong(appID != 0 ? appID : AppleJuice.GetInstance().m_gameID);
		s.WriteLong(rankID);
		s.WriteInt(score);
		AJTconndService.GetInstance().SendCrsMsg(CMD_REPORT_SCORE, s.GetBytes(), new IRequestCallBack() {
			@Override
			public void RequestFinished(HashMap<String, Object> retMap) {
				AJBufferStream body = new AJBufferStream();
				int ret = AJNetworkUtils.ProccessRetMap(retMap, body);
				HashMap<String, Object> info = new HashMap<String, Object>();
				// Success puts the rank order read from the reply under "order"; failure puts the
				// code under "errorNo".
				if (ret != 0) {
					info.put("errorNo", ret);
				} else {
					info.put("order", body.ReadInt());
				}
				// Without a delegate, the result is dropped.
				if (s_delegate != null) {
					if (ret == 0) {
						s_delegate.ReportScoreSuccess(info);
					} else {
						s_delegate.ReportScoreFailed(info);
					}
				}
			}
		});
	}
}
