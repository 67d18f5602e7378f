/*
 * Sends a purchase request on one pay channel and turns the server's answer into the next step: a
 * success screen or toast, a handoff to Tenpay or WeChat, an M card state query, an error dialog,
 * a request for more input through IAPSaveCallBack, or a result for the game or open service. Each
 * do... method stores saveType and payChannel, then sends with the shared observer, whose answer
 * reaches onSaveAns. onSaveAns reads those fields only when the answer arrives, so starting a
 * second request first changes how the earlier answer is handled. calcRealAmount converts card
 * balances by save type, and notifyPayResult routes responseInfo.
 */
package com.pay.buyManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pay.AndroidPay;
import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.pay.api.APPayResponseInfo;
import com.pay.http.APBaseHttpAns;
import com.pay.http.APNetworkManager;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.network.modle.APSaveAns;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;
import com.pay.ui.common.APCommonMethed;
import com.pay.ui.common.APDialogActivity;
import com.pay.ui.common.APQCardSuccessActivity;

public class APSaveManager extends APPayBase
{
    /**
     * Result sent to the game or open service by notifyPayResult; answer handling fills it in, and
     * notifyPayResult(info) can replace it.
     */
    APPayResponseInfo responseInfo;
    IAPSaveCallBack callBack;
    /**
     * Set by each do... method and by calcRealAmount(int, String); read when an answer arrives to
     * fill screens and to pick conversion rules.
     */
    int saveType;
    /**
     * Matches the request sent: saveByAcct 0, saveByTenpay 1 and 2, saveByQQCard 4, saveByMcard 5,
     * saveByYB 7, saveByWeChat 8; it picks the success step in onSaveAns.
     */
    int payChannel;
    /**
     * Card number and password are set only by doQQCardSave and go into the dialog when answer
     * 1014 leaves a nonzero amount.
     */
    String cardNum;
    String cardPwd;

    /**
     * Leaves callBack unset; every answer code except 1023 calls it.
     */
    public APSaveManager(Context context)
    {
        super(context);
        responseInfo = new APPayResponseInfo();
    }

    public APSaveManager(Context context, IAPSaveCallBack caller)
    {
        super(context);
        callBack = caller;
        responseInfo = new APPayResponseInfo();
    }

    /**
     * One observer is shared by all save requests, so each answer is read against the saveType and
     * payChannel current when it arrives.
     */
    private IAPHttpAnsObserver httpObserver = new IAPHttpAnsObserver() {
        @Override
        public void onHttpAnsReceived(APBaseHttpAns ans)
        {
            onSaveAns(ans);
        }
    };

    private void onSaveAns(APBaseHttpAns ans)
    {
        int resultCode = ans.getResultCode();
        APSaveAns saveAns = (APSaveAns) ans;
        switch (resultCode)
        {
            // Success dismisses the wait dialog and fills responseInfo before the channel step;
            // onSaveSucc then runs for every channel, including those whose payment goes on in
            // another app.
            case 0:
            {
                APCommonMethed.dismissWaitDialog();
                String saveCount = saveAns.getSaveCount();
                responseInfo.resultCode = 0;
                responseInfo.payChannel = payChannel;
                // A parse failure leaves realSaveNum as it was.
                try
                {
                    responseInfo.realSaveNum = Integer.valueOf(APDataInterface.singleton().getRealSaveNumber());
                }
                catch (Exception e)
                {
                }
                switch (payChannel)
                {
                    case 0:
                    {
                        responseInfo.payState = 0;
                        responseInfo.provideState = 0;
                        // With pay express "qdqb", success is shown as a toast, sent back through
                        // notifyPayResult and the screen popped, in place of the success screen.
                        if (APDataInterface.singleton().getPayExpress().equals("qdqb"))
                        {
                            APDataReportManager.getInstance().insertData("sdk.succ.toast",
                                    APDataInterface.singleton().getSaveType(), null, String.valueOf(payChannel), null);
                            APCommonMethed.successToast((Activity) context,
                                    APDataInterface.singleton().getSaveType(),
                                    APDataInterface.singleton().getSaveNumber());
                            notifyPayResult();
                            APCommonMethed.popActivity();
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("saveType", saveType);
                        bundle.putString("count", saveCount);
                        bundle.putInt("channel", payChannel);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(context, APQCardSuccessActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(APCommMethod.getAnimId("unipay_anim_in_from_right"),
                                APCommMethod.getAnimId("unipay_anim_out_to_left"));
                        break;
                    }
                    // The save type is stored in APDataInterface before the answer's URL and the
                    // callback go to APCallTenpay.
                    case 1:
                    case 2:
                    case 3:
                    {
                        String tenpayUrl = saveAns.getTenpayUrl();
                        APCallTenpay tenpay = new APCallTenpay(context);
                        APDataInterface.singleton().setSaveType(saveType);
                        tenpay.toTenpay(tenpayUrl, saveType, saveCount, payChannel, callBack);
                        break;
                    }
                    case 4:
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("saveType", saveType);
                        bundle.putInt("channel", payChannel);
                        bundle.putString("count", saveCount);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(context, APQCardSuccessActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(APCommMethod.getAnimId("unipay_anim_in_from_right"),
                                APCommMethod.getAnimId("unipay_anim_out_to_left"));
                        break;
                    }
                    case 5:
                    {
                        // The serial number is stored with setTelOrderID before queryMcardState
                        // starts.
                        String mcardSerialNo = saveAns.getMcardSerialNo();
                        APDataInterface.singleton().setTelOrderID(mcardSerialNo);
                        queryMcardState(mcardSerialNo);
                        break;
                    }
                    // Same success screen as channel 4, but without a count.
                    case 7:
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("saveType", saveType);
                        bundle.putInt("channel", payChannel);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(context, APQCardSuccessActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(APCommMethod.getAnimId("unipay_anim_in_from_right"),
                                APCommMethod.getAnimId("unipay_anim_out_to_left"));
                        break;
                    }
                    case 8:
                        // Every WeChat argument except the fixed partner ID comes from the answer.
                        new APWechatPayAPI(context).toWeChat(saveAns.getWXAppId(), "YOUR_WECHAT_PARTNER_ID",
                                saveAns.getTenpayUrl(), saveAns.getWXNonce(), saveAns.getWXTime(),
                                saveAns.getWxPackage(), saveAns.getWXSign());
                        break;
                    default:
                        break;
                }
                callBack.onSaveSucc(saveCount);
                break;
            }
            // For channel 7 the dialog shows a fixed error message; other channels open the
            // "Account" dialog. The callback gets an empty message in both cases.
            case 1004:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (payChannel == 7)
                {
                    bundle.putString("from", "error");
                    bundle.putString("error_msg", "\u60a8\u7684\u5143\u5b9d\u4f59\u989d\u4e0d\u8db3");
                }
                else
                {
                    bundle.putString("from", "Account");
                }
                intent.setClass(context, APDialogActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                callBack.onSaveFail("");
                break;
            }
            // Reports failure with a fixed message, then calls the base class's getCryptoKey.
            case 1009:
                callBack.onSaveFail("\u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5(100-1-100)");
                getCryptoKey();
                break;
            case 1014:
            {
                // The card balance is converted by the current saveType. A nonzero result opens
                // the "QCard" dialog with the card details, the balance divided by 100 and that
                // amount; a zero result opens "QCard_error".
                int amount = calcRealAmount(saveAns.getQCardBalance());
                if (amount != 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "QCard");
                    bundle.putString("cardNum", cardNum);
                    bundle.putString("cardPwd", cardPwd);
                    String balance = "";
                    try
                    {
                        // Balance "1234" gives 1234 / 100.0F = 12.34, so "12.34"; an unparseable
                        // balance leaves the empty string.
                        balance = String.valueOf(Float.valueOf(Integer.valueOf(saveAns.getQCardBalance()).intValue() / 100.0F));
                    }
                    catch (Exception e)
                    {
                    }
                    bundle.putString("cardYue", balance);
                    bundle.putString("saveNum", String.valueOf(amount));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    callBack.onSaveFail(saveAns.getResultMessage());
                    intent.setClass(context, APDialogActivity.class);
                    context.startActivity(intent);
                    break;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from", "QCard_error");
                bundle.putString("error_msg", "Q\u5361\u4f59\u989d\u4e0d\u8db3");
                intent.putExtras(bundle);
                intent.setClass(context, APDialogActivity.class);
                context.startActivity(intent);
                callBack.onSaveFail(saveAns.getResultMessage());
                break;
            }
            case 1018:
                callBack.onLoginValid();
                break;
            // Only saveType 1 reacts: the screen is popped and the result sent with code 1023 and
            // a fixed message. For other types nothing happens and no callback runs.
            case 1023:
                if (saveType == 1)
                {
                    APCommonMethed.popActivity();
                    responseInfo.payChannel = payChannel;
                    responseInfo.resultCode = 1023;
                    responseInfo.resultMsg = "\u8ba2\u5355\u5931\u6548";
                    notifyPayResult();
                }
                break;
            // The server's message goes into the "AccountLimit" dialog, while the callback gets an
            // empty one.
            case 1035:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("error_msg", saveAns.getResultMessage());
                bundle.putString("from", "AccountLimit");
                intent.setClass(context, APDialogActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                callBack.onSaveFail("");
                break;
            }
            // The dialog shows a fixed message; the server's message goes only to the callback.
            case 1058:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from", "protalgetway");
                bundle.putString("error_msg", "\u7cfb\u7edf\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                intent.putExtras(bundle);
                intent.setClass(context, APDialogActivity.class);
                context.startActivity(intent);
                callBack.onSaveFail(saveAns.getResultMessage());
                break;
            }
            case 10001:
            {
                String mbUrl = saveAns.getMbUrl();
                callBack.needMb(mbUrl);
                break;
            }
            // 10002 and 10006 both ask for a verification code and differ only in the first flag:
            // false here, true for 10006.
            case 10002:
                callBack.needVerifyCode(false, saveAns.getVerifyCode(), saveAns.getVerifySession());
                break;
            case 10003:
                callBack.needPhonePwd();
                break;
            case 10006:
                callBack.needVerifyCode(true, saveAns.getVerifyCode(), saveAns.getVerifySession());
                break;
            // Handled like 1018.
            case 10009:
                callBack.onLoginValid();
                break;
            // Any other code shows the server message in an error dialog and reports it to the
            // callback. It also passes it on through callBackApplication in a new
            // APPayResponseInfo holding only that message, not responseInfo.
            default:
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from", "error");
                bundle.putString("error_msg", saveAns.getResultMessage());
                intent.putExtras(bundle);
                intent.setClass(context, APDialogActivity.class);
                context.startActivity(intent);
                callBack.onSaveFail(saveAns.getResultMessage());
                APPayResponseInfo info = new APPayResponseInfo();
                info.resultMsg = saveAns.getResultMessage();
                callBackApplication(info);
                break;
            }
        }
    }

    /**
     * Sends saveNum times 100 as text, so saveNum 3 gives "300", and money as given; payChannel is
     * fixed at 5 for the answer.
     */
    public void doMCardSave(int saveType,String cardName,String cardPwd,int saveNum,int money,String phoneVal,String phonePwd)
    {
        this.saveType = saveType;
        this.payChannel = 5;
        APNetworkManager.getInstance().saveByMcard(cardName,cardPwd,""+(saveNum*100),""+money,saveType,"",phoneVal,phonePwd,httpObserver);
    }

    /**
     * Keeps card number and password for the 1014 dialog; payChannel is fixed at 4.
     */
    public void doQQCardSave(int saveType,String cardName,String cardPwd,String saveNum,String phoneVal,String phonePwd)
    {
        this.saveType = saveType;
        this.payChannel = 4;
        this.cardNum = cardName;
        this.cardPwd = cardPwd;
        APNetworkManager.getInstance().saveByQQCard(cardName,cardPwd,saveNum,saveType,phoneVal,phonePwd,httpObserver);
    }
    /**
     * Sends a request only for channels 0, 1, 2, 7 and 8, each with the save number from
     * APDataInterface, and channel 0 also passes getMbSig. Any other channel sends nothing, yet
     * both fields are still updated.
     */
    public void doSave(int saveType, int payChannel)
    {
        this.saveType = saveType;
        this.payChannel = payChannel;
        switch(payChannel)
        {
            case 1:
            {
                APNetworkManager.getInstance().saveByTenpay(1,saveType,APDataInterface.singleton().getSaveNumber(),httpObserver);
            }
            break;
            case 2:
            {
                APNetworkManager.getInstance().saveByTenpay(2,saveType,APDataInterface.singleton().getSaveNumber(),httpObserver);
            }
            break;
            case 0:
            {
                APNetworkManager.getInstance().saveByAcct(saveType, APDataInterface.singleton().getMbSig(), APDataInterface.singleton().getSaveNumber(),httpObserver);
            }
            break;
            case 8:
	        {
	            APNetworkManager.getInstance().saveByWeChat(saveType, APDataInterface.singleton().getSaveNumber(),httpObserver);
	        }
	        break;
            case 7:
            {
                APNetworkManager.getInstance().saveByYB(saveType, APDataInterface.singleton().getSaveNumber(),httpObserver);
            }
            break;   
            default:
            break;
        }
    }

    /***按充值类型把余额换算成数量*/
    final int calcRealAmount(String appNum)
    {
        // Converts a balance into a save count by saveType. An unparseable appNum counts as 0, an
        // unknown saveType returns 0, and integer division drops remainders.
        int rate = 0;
        int amount = 0;
        try
        {
            amount = Integer.valueOf(appNum);
        }
        catch(Exception e)
        {
        }
        switch(saveType)
        {
            case 0:
            {
                // Example: amount 500 and rate 10 give 500 * 10 / 100 = 50.
                rate = Integer.valueOf(APDataInterface.singleton().getRate());
                return amount*rate/100;
            }
            case 1:
            {
                // A set discount replaces the price. Example: amount 1000, no discount, price 200
                // gives 5; discount 150 gives 1000 / 150 = 6.
                int price = Integer.valueOf(APDataInterface.singleton().getPrice());
                int discount = (APDataInterface.singleton().getDiscount().length()!=0)?
                        (Integer.valueOf(APDataInterface.singleton().getDiscount())):price;
                return amount/(discount);
            }
            case 2:
            {
                // Fixed divisors: 95 gives 9 here, and 250 gives 2 under case 3.
                return amount/10;
            }
            case 3:
            {
                return amount/100;
            }
            case 4:
            {
                // Divides by the rate with no scaling, unlike case 0: amount 500 and rate 10 give
                // 50.
                rate = Integer.valueOf(APDataInterface.singleton().getRate());
                return amount/rate;
            }
        }
        return 0;
    }

    /** calcRealAmount for the save type a pay screen runs with. */
    public int calcRealAmount(int saveType, String appNum)
    {
        // The save type stays set afterwards and applies to answers handled later.
        this.saveType = saveType;
        return calcRealAmount(appNum);
    }
    
    void notifyPayResult()
    {
        // Routes by the save type in APDataInterface, not this object's saveType. Types 0 and 1 go
        // to the game service and 4 to the open service; types other than 0 to 4 are dropped.
        if(    APDataInterface.singleton().getSaveType()== 0
            || APDataInterface.singleton().getSaveType()== 1)
        {
            APPayGameService.PayGameServiceCallBack(responseInfo);
        }
        else if(APDataInterface.singleton().getSaveType()== 4)
        {
            APPayOpenService.PayOpenServiceCallBack(responseInfo);
        }
        else if(    APDataInterface.singleton().getSaveType()== 2
            || APDataInterface.singleton().getSaveType()== 3)
        {
            // For types 2 and 3 these fields are overwritten, whatever the answer set. The target
            // is chosen by AndroidPay's originalSaveType: 4 goes to the open service, anything
            // else to the game service.
            responseInfo.resultCode = 2;
            responseInfo.realSaveNum = 0;
            responseInfo.payState = 1;
            responseInfo.provideState = -1;
            if(AndroidPay.singleton().originalSaveType == 4)
                APPayOpenService.PayOpenServiceCallBack(responseInfo);
            else
                APPayGameService.PayGameServiceCallBack(responseInfo);
        }
    }

    /** notifyPayResult for a result a pay screen made. */
    public void notifyPayResult(APPayResponseInfo info)
    {
        // The given object itself becomes responseInfo, so later answer handling writes into it.
        responseInfo = info;
        notifyPayResult();
    }
}
