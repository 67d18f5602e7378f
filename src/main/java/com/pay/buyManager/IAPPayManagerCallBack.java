/*
 * Receives a save's outcome, success or failure, or a request for more input: an mb URL, phone
 * password or verification code.
 */
package com.pay.buyManager;

public interface IAPPayManagerCallBack
{
    public void onSaveFail(String msg);
    public void onSaveSucc(String saveCount);
    public void needMb(String mbUrl);
    public void needPhonePwd();
    public void needVerifyCode(boolean isFirstNeedVerifySession,String verifyCode,String verifySession,String saveCount);
}
