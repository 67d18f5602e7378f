/*
 * Scrolls the prepaid-card screen's scroll view to vertical offset 110.
 */
package com.pay.ui.channel;

import com.pay.tool.APCommMethod;
import com.pay.ui.common.APScrollView;

/**
 * 话费卡支付界面滑动指定距离
 */
class MCardScrollRunnable implements Runnable
{
	private APMCardPayActivity activity;
	
	MCardScrollRunnable(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		// The scroll view is looked up by id on each run. If it is missing, the null causes a
		// NullPointerException.
		APScrollView scrollView = (APScrollView) activity.findViewById(APCommMethod.getId("unipay_id_ScrollView"));
		scrollView.smoothScrollTo(0, 110);
	}

}
