package oicq.wlogin_sdk.request;

/**
 * Stand-in for the sign-in SDK's signature holder: the signatures a sign-in gives.
 */
public class WUserSigInfo {
	public byte[] _userPasswdSig;
	public byte[] _userStSig;
	public byte[] _userStWebSig;
	public byte[] _lsKey;
	public byte[] _sKey;
	public byte[] _vkey;
}
