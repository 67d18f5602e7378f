/*
 * Lists fixed amounts, each with its unit and cost text. Tapping one stores it as the save number
 * and continues with payAutoSelect, while the other button calls onOther. Subclasses change the
 * amounts by replacing numbers before onCreate, and change the other button by overriding onOther.
 */
package com.pay.ui.payCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;
import com.pay.ui.channel.APRecoChannelActivity;

/**
 * The amount list: a listed amount is paid right away; "其他数额" opens the amount screen.
 */
public class APPayGameListNumActivity extends APRecoChannelActivity {
	/**
	 * onCreate reads this array while building the list, so a subclass must set it before calling
	 * super.onCreate; list positions index the array directly.
	 */
	protected int[] numbers = { 10, 50, 100, 500, 1000 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_listnum"));
		String unit = unitText();
		// Save types 2 and 3 take the first title word; every other type takes the second.
		setText("unipay_id_apTitle", (saveType == 2 || saveType == 3 ? "\u5145\u503c" : "\u8d2d\u4e70") + unit);
		String[] items = new String[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			// With amount 10, the row reads 10, then the unit, two spaces, and costText("10").
			items[i] = numbers[i] + unit + "  " + costText(String.valueOf(numbers[i]));
		}
		ListView list = (ListView) findViewById(APCommMethod.getId("unipay_id_apNumList"));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pay(String.valueOf(numbers[position]));
			}
		});
		Button other = (Button) findViewById(APCommMethod.getId("unipay_id_apOtherBtn"));
		other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOther();
			}
		});
	}

	protected void pay(String number) {
		APDataInterface.singleton().setSaveNumber(number);
		payAutoSelect();
	}

	protected void onOther() {
		startActivity(new Intent(this, APPayGameInputNumActivity.class).putExtra("from", "sdk"));
	}
}
