package com.pay.buyManager;

/**
 * Receives every outcome of APSaveManager. onSaveSucc is called on each accepted request, whatever
 * the channel.
 */
public interface IAPSaveCallBack
{
    public void onSaveFail(String retCode);
    public void onSaveSucc(String real_save_count);
    public void onTenpaySucc(String orderId,String saveCount);
    public void needMb(String mbSig);
    public void needPhonePwd();
    /**
     * APSaveManager passes the answer's verify code and session into the second and third
     * parameters.
     */
    public void needVerifyCode(boolean isFirstNeedVerifySession,String verifySession,String verifyCookie);
    public void onLoginValid();
}
