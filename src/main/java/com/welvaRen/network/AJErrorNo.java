package com.welvaRen.network;

public class AJErrorNo {
	/**
	 * Error numbers carry their class in the high 16 bits: 0x97 bad data from the server, 0x98
	 * timeout, 0x99 network, 0x9c refused by the login area, 0x80 cancelled; small numbers are
	 * results sent by the server.
	 */
	public static String sGetErrorDescription(int errorCode) {
		switch (errorCode & 0xFFFF0000) {
		case 0x970000:
			return "服务器数据异常，请稍后再试";
		case 0x980000:
			return "网络请求超时，请重试";
		case 0x990000:
			return "您的网络状况不稳定，请检查";
		case 0x9c0000:
			return "登录失败，请稍后再试";
		case 0x800000:
			return "登录已取消";
		case 0:
			return "服务器繁忙(" + errorCode + ")，请稍后再试";
		default:
			return "未知错误(" + errorCode + ")";
		}
	}
}
