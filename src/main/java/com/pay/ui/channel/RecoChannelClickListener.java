/*
 * Selects the recommended payment channel when it is clicked.
 */
package com.pay.ui.channel;

import android.view.View;

/**
 * 推荐渠道点击监听器
 */
class RecoChannelClickListener implements View.OnClickListener
{
	private APChannelActivity activity;

	RecoChannelClickListener(APChannelActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// The id comes from APChannelList's recommended channel, and then the same choosePayType
		// path as a list row is taken.
		activity.choosePayType(APChannelList.singleton().getRecoChannelID());
	}
}
