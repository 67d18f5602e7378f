/*
 * Turns a tap on a channel list row into a payment choice by looking up that row's channel id and
 * passing it to choosePayType.
 */
package com.pay.ui.channel;

import android.view.View;
import android.widget.AdapterView;

/**
 * 支付渠道列表界面channel点击监听器
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener
{
	private APChannelActivity activity;
	
	ChannelItemClickListener(APChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int selectItem, long id)
	{
		// The position indexes activity.listItem, so that list must match the adapter's rows. A
		// row map without "channelId" passes null on, and a value that is not a String throws
		// ClassCastException.
		String channelID = (String) activity.listItem.get(selectItem).get("channelId");
		
		activity.choosePayType(channelID);
	}
}
