/*
 * Adapts the IMTLogin interface to AJAuthService and relays the service's auth callbacks to a
 * single IMTLoginListener. Login and LoginWithTGTGT register this object as the auth delegate
 * before starting authentication. CancelLogin and Logout set the delegate to null, so later
 * results go nowhere. Each callback is forwarded only when a listener has been set; otherwise it
 * is logged and dropped.
 */
package com.jaltalio.MTLoginAdapter;

import android.util.Log;

import com.welvaRen.api.AJAuthService;
import com.welvaRen.api.AppleJuiceService;
import com.welvaRen.api.IAuthServiceCallBack;

import java.util.HashMap;

public class AJLogin
	implements
	IMTLogin,
	IAuthServiceCallBack
{

	private static String TAG = "AJLogin";

	public static boolean needVerifyCode = false;
	/**
	 * Replaced by each setLoginListener call, and only the latest listener receives results.
	 */
	private IMTLoginListener mlistener = null;

	public static void Init()
	{
	}

	@Override
	public void setLoginListener(IMTLoginListener listener)
	{
		this.mlistener = listener;
	}

	@Override
	public void AuthServiceSuccess(long uin, HashMap<String, Object> authInfo)
	{
		Log.v(TAG, "AuthServiceSuccess");
		if (mlistener != null)
		{
			mlistener.AuthServiceSuccess(uin, authInfo);
		}
	}

	@Override
	public void AuthServiceFailed(HashMap<String, Object> errorInfo)
	{
		Log.v(TAG, "AuthServiceFailed");
		if (mlistener != null)
		{
			mlistener.AuthServiceFailed(errorInfo);
		}
	}

	@Override
	public void AuthServiceVerifyCode(byte[] verifyCode)
	{
		Log.v(TAG, "AuthServiceVerifyCode");
		if (mlistener != null)
		{
			mlistener.AuthServiceVerifyCode(verifyCode);
		}
	}

	@Override
	public void AuthServiceNeedLogin()
	{
		Log.v(TAG, "AuthServiceNeedLogin");
		if (mlistener != null)
		{
			mlistener.AuthServiceNeedLogin();
		}
	}

	@Override
	public void AuthServiceCancelled()
	{
		Log.v(TAG, "AuthServiceCancelled");
		if (mlistener != null)
		{
			mlistener.AuthServiceCancelled();
		}
	}

	@Override
	public void CancelLogin()
	{
		Log.v(TAG, "handle CancelLogin - AJAuthService.AuthCancel");
		// The delegate is cleared before the cancel call, so any callback the service raises while
		// cancelling does not reach this adapter.
		AJAuthService.SetDelegate(null);
		AJAuthService.AuthCancel();
	}

	@Override
	public void Login(long uin, int accTp, String acc, String pwd, boolean vCode)
	{
		Log.v(TAG, "handle login - AJAuthService.AuthWithAccount");
		AJAuthService.SetDelegate(this);
		// The second argument is always false. accTp is passed as the account type, with acc and
		// pwd as strings.
		AJAuthService.AuthWithAccount(uin, false, accTp, acc, pwd);
	}

	@Override
	public void Logout()
	{
		Log.v(TAG, "handle Logout - AJAuthService.Logout");
		AJAuthService.SetDelegate(null);
		AppleJuiceService.Logout();
	}

	@Override
	public void RefreshVerifyCode(String token)
	{
		Log.v(TAG, "handle RefreshVerifyCode - AJAuthService.RefreshVerifyCode");
		AJAuthService.RefreshVerifyCode();
	}

	@Override
	public void RefreshVerifyCodeResult(HashMap<String, Object> verifyCodeInfo)
	{
		Log.v(TAG, "RefreshVerifyCodeResult");
		if (mlistener != null)
		{
			mlistener.RefreshVerifyCodeResult(verifyCodeInfo);
		}
	}

	@Override
	public void SendVerifyCode(String token, String verifyCode)
	{
		Log.v(TAG, "handle SendVerifyCode - AJAuthService.AuthWithVerifyCode");
		// getBytes uses the platform default charset. A null verifyCode throws
		// NullPointerException before the service is called.
		AJAuthService.AuthWithVerifyCode(verifyCode.getBytes());
	}

	@Override
	public void ExchangeSigSuccess(HashMap<String, Object> info)
	{
		Log.v(TAG, "ExchangeSigSuccess");
		if (mlistener != null)
		{
			mlistener.ExchangeSigSuccess(info);
		}
	}

	@Override
	public void ExchangeSigFailed(HashMap<String, Object> info)
	{
		Log.v(TAG, "ExchangeSigFailed");
		if (mlistener != null)
		{
			mlistener.ExchangeSigFailed(info);
		}
	}

	@Override
	public void sendWtloginWithPwdMd5(String account, byte[] pwdMd5)
	{
		Log.e(TAG, "handle LoginWithTGTGT - AJAuthService.sendWtloginWithPwdMd5");
	}

	@Override
	public void LoginWithTGTGT(long uin, int platId, String openId, byte[] tgtgt)
	{
		Log.v(TAG, "handle LoginWithTGTGT - AJAuthService.AuthWithAccount");
		AJAuthService.SetDelegate(this);
		// Uses the byte-array form of AuthWithAccount: platId goes in the account-type position,
		// openId serves as the account, and tgtgt replaces the password string.
		AJAuthService.AuthWithAccount(uin, false, platId, openId, tgtgt);
	}

	@Override
	public void sendWtloginWithA2A2key(byte[] a2key)
	{
		Log.e(TAG, "handle LoginWithTGTGT - AJAuthService.sendWtloginWithPwdMd5");
	}
}
