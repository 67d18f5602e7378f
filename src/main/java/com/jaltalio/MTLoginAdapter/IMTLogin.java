package com.jaltalio.MTLoginAdapter;

/** A login the game's native code drives; results go to the IMTLoginListener. */
public interface IMTLogin {
	void setLoginListener(IMTLoginListener listener);

	void Login(long uin, int accountType, String account, String password, boolean verifyCode);

	void LoginWithTGTGT(long uin, int platId, String openId, byte[] tgtgt);

	void SendVerifyCode(String token, String verifyCode);

	void RefreshVerifyCode(String token);

	void CancelLogin();

	void Logout();

	void sendWtloginWithPwdMd5(String account, byte[] pwdMd5);

	void sendWtloginWithA2A2key(byte[] a2key);
}
