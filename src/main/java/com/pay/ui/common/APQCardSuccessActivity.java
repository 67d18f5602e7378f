package com.pay.ui.common;

import android.os.Bundle;
import android.widget.TextView;

import com.pay.tool.APCommMethod;

/**
 * A paid order: what it bought, with back to the game and continue to buy again. The status is
 * the channel it was paid on.
 */
public class APQCardSuccessActivity extends APActivity {
	public int saveType;
	public int status;
	public String extra;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_succ"));
		Bundle extras = getIntent().getExtras();
		saveType = extras.getInt("saveType");
		status = extras.getInt("channel");
		extra = extras.getString("extra");
		String count = extras.getString("count");
		((TextView) findViewById(APCommMethod.getId("unipay_id_apSuccText")))
				.setText("\u652f\u4ed8\u6210\u529f" + (count == null ? "" : ", \u6570\u91cf " + count));
		findViewById(APCommMethod.getId("unipay_id_apBackBtn")).setOnClickListener(new QCardSuccessBackListener(this));
		findViewById(APCommMethod.getId("unipay_id_apContinueBtn")).setOnClickListener(new QCardSuccessContinueListener(this));
	}
}
