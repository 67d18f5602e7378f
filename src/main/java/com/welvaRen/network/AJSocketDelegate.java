/*
 * Receives each message that a framing routine cuts from received bytes.
 */
package com.welvaRen.network;

public interface AJSocketDelegate {
	void RecvProtocol(AJBufferStream message);
}
