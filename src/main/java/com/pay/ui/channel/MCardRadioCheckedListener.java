/*
 * Handles the choice of an amount radio button on the prepaid-card screen. It stores the chosen
 * value, reports which position was picked, refreshes the shown number, and opens a tip dialog the
 * first time only.
 */
package com.pay.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.pay.tool.APDataReportManager;
import com.pay.ui.common.APDialogActivity;

/**
 * 话费卡支付界面金额按钮选择监听器
 */
class MCardRadioCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	private APMCardPayActivity activity;
	/**
	 * Amount values by child position: radioIds[i] belongs to the i-th child of the group.
	 */
	private final int[] radioIds;
	
	MCardRadioCheckedListener(APMCardPayActivity activity, int[] radioIds)
	{
		this.activity = activity;
		this.radioIds = radioIds;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Matching is done by position, so radioIds needs an entry for every child that can be
		// checked. A shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < group.getChildCount(); i++)
		{
			if (checkedId == group.getChildAt(i).getId())
			{
				activity.selectedValue = radioIds[i];
				// The label is "f" plus the position. For example, checking the third child
				// records "f2".
				APDataReportManager.getInstance().insertData("sdk.pcard.click", activity.saveType, null, "f" + String.valueOf(i), null);
			}
		}
		
		// If no child matched checkedId, selectedValue keeps its earlier value and the display is
		// refreshed with it.
		activity.refreshNumber(activity.selectedValue);
		if (!activity.tipShown)
		{
			// The flag is set before the dialog starts, so later choices within the same activity
			// do not open it again.
			activity.setTipShown(true);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("from", "TelCard");
			intent.setClass(activity, APDialogActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
