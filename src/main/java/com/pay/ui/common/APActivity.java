package com.pay.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.pay.AndroidPay;
import com.pay.api.APPayResponseInfo;
import com.pay.buyManager.APSaveManager;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;

/**
 * Base of the pay screens: the wait dialog, the shared activity stack, highlighted input rows,
 * the discount panel and the results handed to the game.
 */
public class APActivity extends Activity {
	public ProgressDialog waitDialog;
	public boolean discountOpened = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waitDialog = new ProgressDialog(this);
		waitDialog.setMessage("\u8bf7\u7a0d\u5019...");
		waitDialog.setOnCancelListener(new CancelPreRequestListener());
		APCommonMethed.pushActivity(this);
	}

	/** Wires the discount panel's title where the layout has one; the panel starts closed. */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View title = findViewById(APCommMethod.getId("unipay_id_apDiscountTitle"));
		if (title != null) {
			title.setOnClickListener(new DiscountToggleListener(this));
			titleClose(APCommMethod.getId("apDiscountInfo"));
		}
	}

	@Override
	public void onDestroy() {
		APCommonMethed.delActivity(this);
		waitDialog.dismiss();
		super.onDestroy();
	}

	public void titleOpen(int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}

	public void titleClose(int id) {
		findViewById(id).setVisibility(View.GONE);
	}

	public void editLight(int id) {
		findViewById(id).setSelected(true);
	}

	public void editNotLight(int id) {
		findViewById(id).setSelected(false);
	}

	/** The user left the purchase: result 2, not paid (payState 1), nothing delivered. */
	public void payCancelCallBack() {
		APPayResponseInfo info = new APPayResponseInfo();
		info.resultCode = 2;
		info.resultMsg = "\u7528\u6237\u53d6\u6d88";
		info.payState = 1;
		AndroidPay.singleton().callBack(info);
	}

	/**
	 * A paid order: result 0 on the channel, with the delivery state given. A Q点 or Q币 top-up
	 * (save types 2 and 3) has not bought what the game launched, so it reports 2 and -1 instead.
	 */
	public void paySuccCallBack(int payChannel, int provideState) {
		APPayResponseInfo info = new APPayResponseInfo();
		info.resultCode = 0;
		info.payChannel = payChannel;
		info.payState = 0;
		info.provideState = provideState;
		try {
			info.realSaveNum = Integer.valueOf(APDataInterface.singleton().getRealSaveNumber());
		} catch (Exception e) {
		}
		new APSaveManager(this).notifyPayResult(info);
	}
}
