package com.welvaRen.network;

import java.util.Vector;

public interface AJSocketServiceDelegate {
	/**
	 * Splits the received bytes (recvBuf from its read position) into messages handed to
	 * delegate.RecvProtocol, and returns how many bytes are left for the next read.
	 */
	int PackRecvData(int recvLen, AJBufferStream recvBuf, AJSocketDelegate delegate);

	/** Runs on the main thread with the messages received. */
	void HandMessage(Vector<AJBufferStream> recvQueue);

	/** Runs on the main thread: 1 connect failed, 2 send failed, 3 closed by the server. */
	void HandleSocketError(int errorCode);
}
