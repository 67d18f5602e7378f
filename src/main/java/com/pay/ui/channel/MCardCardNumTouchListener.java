/*
 * Shows the card number delete button when the user touches a field that already holds text.
 */
package com.pay.ui.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * 话费卡支付界面 卡号文本框触摸监听器
 */
class MCardCardNumTouchListener implements View.OnTouchListener
{
	private APMCardPayActivity activity;
	
	MCardCardNumTouchListener(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// An empty field leaves the button as it is, and the watcher shows it once text is typed.
		if (activity.cardNumEdit.getText().toString().length() > 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardNumDel"));
			button.setVisibility(View.VISIBLE);
		}
		
		// Returning false lets the EditText still handle the touch, so focus and cursor placement
		// work as normal.
		return false;
	}
}
