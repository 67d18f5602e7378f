/*
 * Updates the prepaid-card number field's look when its focus changes.
 */
package com.pay.ui.channel;

import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * 话费卡支付界面 卡号文本框焦点监听器
 */
class MCardCardNumFocusListener implements View.OnFocusChangeListener
{
	private APMCardPayActivity activity;
	
	MCardCardNumFocusListener(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		// On gaining focus the activity is told first, then the number layout is highlighted.
		if (hasFocus)
		{
			activity.onCardNumFocused();
			activity.editLight(APCommMethod.getId("unipay_id_TelCardNumLayout"));
		}
		else
		{
			// On losing focus the highlight is removed and the delete button is hidden, even if
			// text remains. Touch or typing shows the button again.
			activity.editNotLight(APCommMethod.getId("unipay_id_TelCardNumLayout"));
			
			ImageButton cardNumDel = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardNumDel"));
			cardNumDel.setVisibility(View.GONE);
		}
	}
}
