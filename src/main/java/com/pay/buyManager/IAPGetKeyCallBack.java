package com.pay.buyManager;

/**
 * Outcome of a key request; a caller that needs none of them keeps the empty defaults.
 */
public interface IAPGetKeyCallBack
{
	default void onGetKeySucc(String msg)
	{
	}

	default void onGetKeyFail(String msg)
	{
	}

	default void onLoginValid(int keyType)
	{
	}
}
