/*
 * Handles the back button on the channel list screen by calling showMoreChannels on the activity,
 * without reporting any data.
 */
package com.pay.ui.channel;

import android.view.View;

/**
 * 支付渠道列表界面点击监听器（不上报数据）
 */
class ChannelBackClickListener implements View.OnClickListener
{
	private APChannelActivity activity;
	
	ChannelBackClickListener(APChannelActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * Same action as ChannelMoreClickListener, but it skips the "sdk.channellist.more" report.
	 */
	@Override
	public final void onClick(View v)
	{
		activity.showMoreChannels();
	}
}
