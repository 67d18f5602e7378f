package com.pay.network.modle;

import com.pay.http.APBaseHttpAns;

/**
 * Answer to a save request (and to a new verify code, which carries "vc" and "vs" only).
 */
public class APSaveAns extends APBaseHttpAns {
	public String getSaveCount() { return get("save_num"); }
	public String getTenpayUrl() { return get("url"); }
	public String getMcardSerialNo() { return get("serial"); }
	public String getQCardBalance() { return get("balance"); }
	public String getMbUrl() { return get("mb_url"); }
	/** The picture of the verify code, a base64 PNG. */
	public String getVerifyCode() { return get("vc"); }
	public String getVerifySession() { return get("vs"); }
	public String getWXAppId() { return get("appid"); }
	public String getWXNonce() { return get("nonce"); }
	public String getWXTime() { return get("time"); }
	public String getWxPackage() { return get("package"); }
	public String getWXSign() { return get("sign"); }
}
