package com.pay.buyManager;

/**
 * Result hooks for a pay manager. The verify-code hook also carries the save count, unlike the one
 * in IAPSaveCallBack.
 */
public interface IAPPayManagerCallBack
{
    public void onSaveFail(String retCode);
    public void onSaveSucc(String real_save_count);
    public void needMb(String mbSig);
    public void needPhonePwd();
    public void needVerifyCode(boolean isFirstNeedVerifySession,String verifySession,String verifyCookie,String saveCount);
}
