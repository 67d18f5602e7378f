package com.welvaRen.tools;

import com.welvaRen.network.AJBufferStream;

import java.util.HashMap;

public class AJNetworkUtils {
	/**
	 * Returns the request's error number, or the result that opens the reply body, and unpacks
	 * the rest of the body into res (any protocol class with UnPack(byte[])) when both are 0.
	 */
	public static int ProccessRetMap(HashMap<String, Object> retMap, Object res) {
		Integer errorNo = (Integer) retMap.get("errorNo");
		if (errorNo != null && errorNo != 0) {
			return errorNo;
		}
		byte[] data = (byte[]) retMap.get("data");
		if (data == null || data.length < 4) {
			return 9895936;
		}
		AJBufferStream stream = new AJBufferStream();
		stream.WriteBytes(data, 0);
		int ret = stream.ReadInt();
		if (ret != 0) {
			return ret;
		}
		try {
			res.getClass().getMethod("UnPack", byte[].class).invoke(res, (Object) stream.ReadBytes(stream.AvailableBytes()));
		} catch (Exception e) {
			AJLog.e("AJNetworkUtils", "UnPack " + res.getClass().getSimpleName() + ": " + e);
			return 9895936;
		}
		return 0;
	}
}
