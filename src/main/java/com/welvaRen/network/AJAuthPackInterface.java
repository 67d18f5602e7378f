package com.welvaRen.network;

/**
 * What the platform login sends besides the uin: the application ids and the signature the
 * sign-in gave.
 */
public class AJAuthPackInterface {
	static long[] s_appIDs = new long[0];
	static int s_sigType = 0;
	static byte[] s_sig = null;

	public static void SetApplicationIDs(long[] appIDs) {
		s_appIDs = appIDs;
	}

	public static void SetSigInfo(int sigType, byte[] sig) {
		s_sigType = sigType;
		s_sig = sig;
	}
}
