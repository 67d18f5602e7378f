package com.welvaRen.network.protocol;

import com.welvaRen.network.AJBufferStream;

/** Asks for a game's rank boards (sub-command 0x51e). */
public class TIgamePlusGetRankCfgReq {
	public long dwGameId;

	public byte[] Pack() {
		AJBufferStream s = new AJBufferStream();
		s.WriteLong(dwGameId);
		return s.GetBytes();
	}
}
