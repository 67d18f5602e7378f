package com.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.pay.api.APPayResponseInfo;
import com.pay.buyManager.APSaveGoodsManager;
import com.pay.buyManager.IAPGetKeyCallBack;
import com.pay.http.APBaseHttpAns;
import com.pay.http.APNetworkManager;
import com.pay.http.IAPHttpAnsObserver;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.tool.APLog;
import com.pay.tool.APMpDataInterface;
import com.pay.tool.APSecretKeyManager;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.channel.APChannelList;
import com.pay.ui.common.APDialogActivity;

/**
 * Entry of the pay SDK: holds the game activity and the launch settings, fetches the keys and the
 * offer's data and opens the first pay screen.
 */
public class AndroidPay implements IAPGetKeyCallBack {
	private static AndroidPay instance;
	private Activity fromActivity;
	public APLaunchRootViewOption launchOption = APLaunchRootViewOption.APPayGameInputNumView;
	/** The save type the game launched with; a Q点 top-up (2, 3) on the way reports to its service. */
	public int originalSaveType = 1;

	public static AndroidPay singleton() {
		if (instance == null) {
			instance = new AndroidPay();
		}
		return instance;
	}

	public static void Initialize(Activity activity) {
		singleton().fromActivity = activity;
		APCommMethod.context = activity.getApplicationContext();
	}

	public static void setOfferId(String offerId) {
		APDataInterface.singleton().setOfferId(offerId);
	}

	public static void setEnv(String env) {
		APDataInterface.singleton().setEnv(env);
	}

	public static void setLogEnable(boolean enable) {
		APLog.setLogEnable(enable);
	}

	/** Account-based express pay needs a QQ number login: sessionId "uin". */
	public boolean IsNeedUinLogin() {
		return !"uin".equals(APDataInterface.singleton().getSessionId());
	}

	/** Starts the same purchase again with the launch's data. */
	public void saveAgain() {
		launch();
	}

	/** Keys first (unless both are held), then the offer's data, then the channel list. */
	public void launch() {
		APDataInterface data = APDataInterface.singleton();
		APAppDataInterface keys = APAppDataInterface.singleton();
		data.setSaveType(originalSaveType);
		if (keys.getSecretKey().length() == 0) {
			keys.setSecretKey(APSecretKeyManager.getInstance(fromActivity).getSecretKey());
		}
		// The crypto key is issued for a secret key: a new secret key needs a new one.
		if (data.getIsChangeKey() || keys.getSecretKey().length() == 0) {
			keys.setCryptoKey("");
		}
		if (keys.getCryptoKey().length() > 0) {
			getInfo();
		} else {
			new APSaveGoodsManager(fromActivity).changeKey(this);
		}
	}

	public void onGetKeySucc(String msg) {
		// A secret-key answer is followed by the crypto-key request; go on once that one is held.
		if (APAppDataInterface.singleton().getCryptoKey().length() > 0) {
			getInfo();
		}
	}

	public void onGetKeyFail(String msg) {
		showDialog("error", "error_msg", msg);
		APPayResponseInfo info = new APPayResponseInfo();
		info.resultMsg = msg;
		callBack(info);
	}

	public void onLoginValid(int keyType) {
		showDialog("Login", "error_msg", "\u767b\u5f55\u6001\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55");
	}

	void getInfo() {
		APNetworkManager.getInstance().getInfo(new IAPHttpAnsObserver() {
			@Override
			public void onHttpAnsReceived(APBaseHttpAns ans) {
				onInfoAns(ans);
			}
		});
	}

	void onInfoAns(APBaseHttpAns ans) {
		if (ans.getResultCode() == 1018) {
			onLoginValid(1);
			return;
		}
		if (ans.getResultCode() != 0) {
			onGetKeyFail(ans.getResultMessage());
			return;
		}
		APDataInterface data = APDataInterface.singleton();
		data.setOfferName(ans.get("offer_name"));
		data.setUnit(ans.get("unit"));
		data.setMetaName(ans.get("meta_name"));
		data.setRate(ans.get("rate"));
		data.setPrice(ans.get("price"));
		data.setDiscount(ans.get("discount"));
		data.setSaveNumber(ans.get("save_num"));
		APChannelList.singleton().setChannels(ans.get("channels"), ans.get("reco"));
		APMpDataInterface.getIntanceMpDataInterface().setMpInfo(ans.get("mp"));
		Intent intent = new Intent(fromActivity, APChannelActivity.class);
		fromActivity.startActivity(intent);
	}

	void showDialog(String from, String key, String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString(key, msg);
		Intent intent = new Intent(fromActivity, APDialogActivity.class);
		intent.putExtras(bundle);
		fromActivity.startActivity(intent);
	}

	/** Hands a result to the service the game launched: the open service for save type 4. */
	public void callBack(APPayResponseInfo info) {
		if (originalSaveType == 4) {
			APPayOpenService.PayOpenServiceCallBack(info);
		} else {
			APPayGameService.PayGameServiceCallBack(info);
		}
	}

	/**
	 * The amount screen a launch opens first.
	 */
	public enum APLaunchRootViewOption {
		APPayGameInputNumView,
		APPayGameListNumView
	}
}
