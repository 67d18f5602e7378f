/*
 * Shows the password delete button when the user touches a non-empty password field, and makes its
 * cursor visible.
 */
package com.pay.ui.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * 话费卡支付界面 密码文本框触摸监听器
 */
class MCardPwdTouchListener implements View.OnTouchListener
{
	private APMCardPayActivity activity;
	
	MCardPwdTouchListener(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (activity.cardPwdEdit.getText().toString().length() > 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardPWDDel"));
			button.setVisibility(View.VISIBLE);
		}
		
		// The cursor is shown on every touch, whatever the text length.
		activity.cardPwdEdit.setCursorVisible(true);
		
		// Returning false keeps the EditText's own touch handling.
		return false;
	}
}
