/*
 * Reads the confirmed bill number as one string: a 2-byte length followed by UTF-8 bytes.
 */
package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** The bill the server confirmed. */
public class TIgamePlusWithdrawComfirmRes {
	public String szBillNo;

	public void UnPack(byte[] data) {
		AJBufferStream s = new AJBufferStream();
		s.WriteBytes(data, 0);
		szBillNo = s.ReadString();
	}
}
