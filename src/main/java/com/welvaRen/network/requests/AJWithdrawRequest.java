/*
 * Packs a withdraw confirmation as type, money, bill number and money type, and sends it under
 * command 0x530, returning the send's value.
 */
package com.welvaRen.network.requests;

import com.welvaRen.network.AJBufferStream;
import com.welvaRen.network.AJTconndService;
import com.welvaRen.network.IRequestCallBack;

/** Withdraw requests; replies come as TIgamePlusWithdrawComfirmRes. */
public class AJWithdrawRequest {
	public static final int CMD_CONFIRM_WITHDRAW = 0x530;

	public static int RequestConfirmWithdrawBy(int type, long money, String billNo, int moneyType, IRequestCallBack cb) {
		AJBufferStream s = new AJBufferStream();
		// The body is exactly these four fields (int, long, string, int) in this order; changing
		// order or width changes the wire layout.
		s.WriteInt(type);
		s.WriteLong(money);
		s.WriteString(billNo);
		s.WriteInt(moneyType);
		return AJTconndService.GetInstance().SendCrsMsg(CMD_CONFIRM_WITHDRAW, s.GetBytes(), cb);
	}
}
