package com.welvaRen.network;

/**
 * Frames of the platform connection. Every frame starts with a 12-byte base head: byte 0 'A',
 * byte 1 the version, byte 2 the command, byte 3 0, bytes 4..7 the head length (base head
 * included), bytes 8..11 the body length. The rest of the head and the body depend on the
 * command:
 * AUTH (client): head uin, app ids (count, ids), signature type; body signature (length, bytes).
 * SYN (server, echoed by the client): head challenge. IDENT: head result. CHGSKEY: body the
 * session key. STOP: head reason. NONE: head command, sub-command, request id; body the data.
 */
public class AJLoginPackInterface {
	static final int MAGIC = 'A';
	static final int VERSION = 1;
	static final int TPDU_CMD_NONE = 0;
	static final int TPDU_CMD_CHGSKEY = 1;
	static final int TPDU_CMD_IDENT = 4;
	static final int TPDU_CMD_AUTH = 5;
	static final int TPDU_CMD_STOP = 7;
	static final int TPDU_CMD_SYN = 8;

	public class Result {
		public int m_retCode = -1;
		public byte[] m_retBuffer = null;
		public int m_requestID = 0;
	}

	static byte[] Frame(int cmd, AJBufferStream head, byte[] body) {
		AJBufferStream frame = new AJBufferStream();
		frame.WriteByte(MAGIC);
		frame.WriteByte(VERSION);
		frame.WriteByte(cmd);
		frame.WriteByte(0);
		frame.WriteInt(12 + head.Length());
		frame.WriteInt(body.length);
		frame.WriteBytes(head.GetBytes(), 0);
		frame.WriteBytes(body, 0);
		return frame.GetBytes();
	}

	/**
	 * The frame positioned after its base head, or null when it is not a whole frame of cmd.
	 */
	static AJBufferStream Open(byte[] buffer, int cmd) {
		AJBufferStream frame = new AJBufferStream();
		frame.WriteBytes(buffer, 0);
		if (buffer.length < 12 || frame.ReadByte() != MAGIC) {
			return null;
		}
		frame.ReadByte();
		if (frame.ReadByte() != cmd) {
			return null;
		}
		frame.ReadByte();
		int head = frame.ReadInt();
		int body = frame.ReadInt();
		return (head >= 12 && body >= 0 && head + body == buffer.length) ? frame : null;
	}

	/**
	 * The AUTH frame for uin, or null while the sign-in has given no signature.
	 */
	public static byte[] LoginPlatform(long uin) {
		if (AJAuthPackInterface.s_sig == null) {
			return null;
		}
		AJBufferStream head = new AJBufferStream();
		head.WriteLong(uin);
		head.WriteShort(AJAuthPackInterface.s_appIDs.length);
		for (long id : AJAuthPackInterface.s_appIDs) {
			head.WriteLong(id);
		}
		head.WriteInt(AJAuthPackInterface.s_sigType);
		AJBufferStream body = new AJBufferStream();
		body.WriteShort(AJAuthPackInterface.s_sig.length);
		body.WriteBytes(AJAuthPackInterface.s_sig, 0);
		return Frame(TPDU_CMD_AUTH, head, body.GetBytes());
	}

	public static void HandleTpduCmdSyn(byte[] buffer, Result ret) {
		AJBufferStream frame = Open(buffer, TPDU_CMD_SYN);
		if (frame == null || frame.AvailableBytes() < 4) {
			ret.m_retCode = -1;
			return;
		}
		AJBufferStream head = new AJBufferStream();
		head.WriteInt(frame.ReadInt());
		ret.m_retBuffer = Frame(TPDU_CMD_SYN, head, new byte[0]);
		ret.m_retCode = 0;
	}

	public static int HandleTpduCmdIdent(byte[] buffer) {
		AJBufferStream frame = Open(buffer, TPDU_CMD_IDENT);
		return (frame == null || frame.AvailableBytes() < 4) ? -1 : frame.ReadInt();
	}

	public static int HandleTpduCmdChgSkey(byte[] buffer) {
		AJBufferStream frame = Open(buffer, TPDU_CMD_CHGSKEY);
		if (frame == null || frame.AvailableBytes() < 2) {
			return -1;
		}
		return 0;
	}

	public static int HandleTpduCmdStop(byte[] buffer) {
		AJBufferStream frame = Open(buffer, TPDU_CMD_STOP);
		return (frame == null || frame.AvailableBytes() < 4) ? -1 : frame.ReadInt();
	}

	public static void HandleTpduCmdNone(byte[] buffer, Result ret) {
		AJBufferStream frame = Open(buffer, TPDU_CMD_NONE);
		if (frame == null || frame.AvailableBytes() < 12) {
			ret.m_retCode = -1;
			return;
		}
		frame.ReadInt();
		frame.ReadInt();
		ret.m_requestID = frame.ReadInt();
		ret.m_retBuffer = frame.ReadBytes(frame.AvailableBytes());
		ret.m_retCode = 0;
	}

	public static byte[] SendCrsMsg(int iCmd, int uSubCmd, byte[] sendData, int requestID) {
		AJBufferStream head = new AJBufferStream();
		head.WriteInt(iCmd);
		head.WriteInt(uSubCmd);
		head.WriteInt(requestID);
		return Frame(TPDU_CMD_NONE, head, sendData == null ? new byte[0] : sendData);
	}
}
