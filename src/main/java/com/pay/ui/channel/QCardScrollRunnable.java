/*
 * Scrolls the QCard screen's scroll view to vertical offset 110.
 */
package com.pay.ui.channel;

import com.pay.tool.APCommMethod;
import com.pay.ui.common.APScrollView;

/**
 * QCard支付界面滑动指定距离
 */
class QCardScrollRunnable implements Runnable
{
	private APQCardPayActivity activity;
	
	QCardScrollRunnable(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// The scroll view is found by id each time this runs, so it must exist in the current
		// layout.
		APScrollView scrollView = (APScrollView) activity.findViewById(APCommMethod.getId("unipay_id_ScrollView"));
		scrollView.smoothScrollTo(0, 110);
	}

}
