/*
 * Receives APSaveManager's save outcomes and requests for more input; APSaveManager also hands it
 * to APCallTenpay and calls onLoginValid for codes 1018 and 10009.
 */
package com.pay.buyManager;

public interface IAPSaveCallBack
{
    public void onSaveFail(String msg);
    public void onSaveSucc(String saveCount);
    public void onTenpaySucc(String orderId,String saveCount);
    public void needMb(String mbUrl);
    public void needPhonePwd();
    public void needVerifyCode(boolean isFirstNeedVerifySession,String verifyCode,String verifySession);
    public void onLoginValid();
}
