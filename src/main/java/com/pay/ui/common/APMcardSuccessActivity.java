/*
 * Wires the copy, search, back and continue buttons, registers McardStatusObserver and sends the
 * first status query behind the wait dialog. showMcardStatus writes the state text, then locks
 * search and starts the countdown. setCountingDown is the switch that other classes in the package
 * call to lock or unlock search.
 */
package com.pay.ui.common;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.pay.http.APNetworkManager;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;

/**
 * A phone-card order the server is processing: its order id and state, queried on opening and
 * on each search; after a search the button waits out the countdown.
 */
public class APMcardSuccessActivity extends APActivity {
	public String orderId;
	private TextView statusText;
	private Button searchBtn;
	private McardCountdownTimer countdownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_mcardsucc"));
		orderId = getIntent().getStringExtra("orderId");
		TextView orderText = (TextView) findViewById(APCommMethod.getId("unipay_id_apOrderId"));
		orderText.setText("\u8ba2\u5355\u53f7: " + APDataInterface.singleton().getTelOrderID());
		orderText.setOnClickListener(new McardCopyIdListener(this));
		findViewById(APCommMethod.getId("unipay_id_apCopyBtn")).setOnClickListener(new McardCopyListener(this));
		findViewById(APCommMethod.getId("unipay_id_apCopyTips")).setOnClickListener(new McardCopyNumberListener(this));
		statusText = (TextView) findViewById(APCommMethod.getId("unipay_id_apStatus"));
		searchBtn = (Button) findViewById(APCommMethod.getId("unipay_id_apSearchBtn"));
		searchBtn.setOnClickListener(new McardSearchListener(this));
		findViewById(APCommMethod.getId("unipay_id_apBackBtn")).setOnClickListener(new McardBackListener(this));
		findViewById(APCommMethod.getId("unipay_id_apContinueBtn")).setOnClickListener(new McardContinueListener(this));
		// 10000 ms in 1000 ms steps gives ten one-second ticks before the timer finishes.
		countdownTimer = new McardCountdownTimer(this, 10000L, 1000L);
		// The observer is registered before the query is sent, so the answer has a receiver.
		APNetworkManager.getInstance().setMcardStatusObserver(new McardStatusObserver(this));
		waitDialog.show();
		APNetworkManager.getInstance().queryMcardStatus(APDataInterface.singleton().getTelOrderID(), orderId);
	}

	@Override
	public void onDestroy() {
		// Cancelling keeps pending ticks from reaching the views of a destroyed screen.
		countdownTimer.cancel();
		super.onDestroy();
	}

	void showMcardStatus(String status) {
		// Statuses "0" and "1" each have their own text. Any other value, null included, gets the
		// third, because equals is called on the constant.
		if ("0".equals(status)) {
			statusText.setText("\u5145\u503c\u6210\u529f");
		} else if ("1".equals(status)) {
			statusText.setText("\u5145\u503c\u5361\u6b63\u5728\u5904\u7406,\u8bf7\u7a0d\u540e\u67e5\u8be2");
		} else {
			statusText.setText("\u5145\u503c\u5931\u8d25");
		}
		// Every status answer, whatever its value, locks search for the length of the countdown.
		setCountingDown(this, true);
		countdownTimer.start();
	}

	/** Search waits while the countdown runs. */
	static void setCountingDown(APMcardSuccessActivity activity, boolean counting) {
		activity.searchBtn.setEnabled(!counting);
	}
}
