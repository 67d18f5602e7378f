/*
 * Handles the "more payment methods" button on the channel list screen: it records a report event
 * and then shows the extra channels.
 */
package com.pay.ui.channel;

import android.view.View;

import com.pay.tool.APDataReportManager;

/**
 * 支付渠道列表界面更多支付方式按钮点击监听器
 */
class ChannelMoreClickListener implements View.OnClickListener
{
	private APChannelActivity activity;
	
	ChannelMoreClickListener(APChannelActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The event is recorded with the activity's saveType before showMoreChannels runs, so the
		// click is logged first.
		APDataReportManager.getInstance().insertData("sdk.channellist.more", activity.saveType);
		activity.showMoreChannels();
	}

}
