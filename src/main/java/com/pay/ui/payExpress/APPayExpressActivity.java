/*
 * Marks "qdqb" as the express channel, titles the screen with the stored save number and unit, and
 * refreshes the game cost for that number. The pay button saves at once through save; the other
 * button replaces this screen with the channel list.
 */
package com.pay.ui.payExpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APChannelActivity;
import com.pay.ui.channel.APRecoChannelActivity;

/**
 * Express pay from the Q点/Q币 account ("qdqb"): pay at once, or choose another channel.
 */
public class APPayExpressActivity extends APRecoChannelActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_express"));
		FROM_ACTIVITY = getIntent().getStringExtra("FROM_ACTIVITY");
		// This is set before the buttons are wired, so any save started here carries the express
		// channel.
		APDataInterface.singleton().setPayExpress("qdqb");
		setText("unipay_id_apTitle", "Q\u70b9/Q\u5e01\u8d26\u6237\u652f\u4ed8 " + APDataInterface.singleton().getSaveNumber()
				+ unitText());
		refreshGameCost(APDataInterface.singleton().getSaveNumber());
		findViewById(APCommMethod.getId("unipay_id_apPayBtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(saveType, 0, null);
			}
		});
		findViewById(APCommMethod.getId("unipay_id_apOtherBtn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(APPayExpressActivity.this, APChannelActivity.class));
				// Finishing stops back from returning to the express screen.
				finish();
			}
		});
	}
}
