/*
 * Shows the QCard password delete button when a non-empty password field is touched.
 */
package com.pay.ui.channel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * QCard密码文本框触摸监听器
 */
class QCardPwdTouchListener implements View.OnTouchListener
{
	private APQCardPayActivity activity;
	
	QCardPwdTouchListener(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Unlike MCardPwdTouchListener, this does not change cursor visibility.
		if (activity.cardPwdEdit.getText().toString().length() > 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardPWDDel"));
			button.setVisibility(View.VISIBLE);
		}
		
		// Returning false lets the EditText's default touch handling go ahead.
		return false;
	}
}
