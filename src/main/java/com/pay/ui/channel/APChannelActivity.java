/*
 * Shows what is being bought and its cost, a button for the recommended channel, and a list of the
 * other channels from APChannelList. fillChannels builds the list and decides whether the "more"
 * button shows. choosePayType sends a card channel to its card screen and saves any other channel
 * at once through the base class. Leaving with back reports a cancel to the game.
 */
package com.pay.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel list: what is bought and its cost, the recommended channel, the first others and,
 * on "more", all of them. A channel pays right away; the card channels open their screen.
 */
public class APChannelActivity extends APRecoChannelActivity
{
	/** Shown at first; "more" shows the rest. */
	static final int FIRST_CHANNELS = 3;
	/**
	 * Each row holds channelId and name; the adapter shows only name.
	 */
	public List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private ListView listView;
	private View moreBtn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(APCommMethod.getLayoutId("unipay_layout_channel"));
		APDataInterface data = APDataInterface.singleton();
		TextView title = (TextView) findViewById(APCommMethod.getId("unipay_id_apTitle"));
		// For save type 1 the title shows the offer name and count; the other types show the
		// amount and unitText().
		title.setText(saveType == 1 ? "\u8d2d\u4e70" + data.getOfferName() + " x" + data.getSaveNumber()
				: "\u5145\u503c" + data.getSaveNumber() + unitText());
		// A resId of 0 means no icon.
		if (data.getResId() != 0)
		{
			title.setCompoundDrawablesWithIntrinsicBounds(data.getResId(), 0, 0, 0);
		}
		refreshGameCost(data.getSaveNumber());
		// With a discount, the panel shows the cost of one unit through costText("1"). Without
		// one, the discount title is hidden.
		if (data.getDiscount().length() != 0)
		{
			setText("apDiscountInfo", "\u4f18\u60e0\u4ef7: " + costText("1") + "/\u4e2a");
		}
		else
		{
			findViewById(APCommMethod.getId("unipay_id_apDiscountTitle")).setVisibility(View.GONE);
		}
		Button reco = (Button) findViewById(APCommMethod.getId("unipay_id_apRecoBtn"));
		reco.setText("\u63a8\u8350: " + APChannelList.getChannelName(APChannelList.singleton().getRecoChannelID()));
		reco.setOnClickListener(new RecoChannelClickListener(this));
		listView = (ListView) findViewById(APCommMethod.getId("unipay_id_apChannelList"));
		listView.setOnItemClickListener(new ChannelItemClickListener(this));
		moreBtn = findViewById(APCommMethod.getId("unipay_id_apMoreBtn"));
		moreBtn.setOnClickListener(new ChannelMoreClickListener(this));
		findViewById(APCommMethod.getId("unipay_id_apBackBtn")).setOnClickListener(new ChannelBackClickListener(this));
		fillChannels(FIRST_CHANNELS);
	}

	/**
	 * others counts every non-recommended channel, because the && skips the increment for the
	 * recommended one. For example, with channels 0,1,2,4,5, recommended 1 and count 3, it adds 0,
	 * 2 and 4 and ends with others=4, so "more" shows. With Integer.MAX_VALUE every other channel
	 * is added, others equals the list size, and "more" hides.
	 */
	private void fillChannels(int count)
	{
		listItem.clear();
		int others = 0;
		for (String id : APChannelList.singleton().getChannels())
		{
			if (!id.equals(APChannelList.singleton().getRecoChannelID()) && others++ < count)
			{
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("channelId", id);
				item.put("name", APChannelList.getChannelName(id));
				listItem.add(item);
			}
		}
		listView.setAdapter(new SimpleAdapter(this, listItem, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
		moreBtn.setVisibility(others > listItem.size() ? View.VISIBLE : View.GONE);
	}

	public void showMoreChannels()
	{
		fillChannels(Integer.MAX_VALUE);
	}

	public void choosePayType(String channelId)
	{
		// Clears any quick-pay choice, since the user is now picking by hand.
		APDataInterface.singleton().setPayExpress("");
		// parseInt throws if the server sent a non-numeric channel id.
		int channel = Integer.parseInt(channelId);
		// Channels 4 and 5 need card data, so their screens collect it. All other channels save
		// straight away with no finish callback.
		if (channel == 4)
		{
			startActivity(new Intent(this, APQCardPayActivity.class));
		}
		else if (channel == 5)
		{
			startActivity(new Intent(this, APMCardPayActivity.class));
		}
		else
		{
			save(saveType, channel, null);
		}
	}

	/** Leaving the list leaves the purchase. */
	@Override
	public void onBackPressed()
	{
		// The game hears about the cancel before this screen closes.
		payCancelCallBack();
		super.onBackPressed();
	}
}
