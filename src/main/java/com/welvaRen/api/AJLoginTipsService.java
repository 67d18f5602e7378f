package com.welvaRen.api;

/** Who is told when a login tip is pressed. */
public class AJLoginTipsService {
	private static ILoginTipsServiceCallBack s_delegate = null;

	public static void SetDelegate(ILoginTipsServiceCallBack delegate) {
		s_delegate = delegate;
	}

	public static ILoginTipsServiceCallBack GetDelegate() {
		return s_delegate;
	}
}
