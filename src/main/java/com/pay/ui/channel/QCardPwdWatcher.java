/*
 * Restyles the QCard password field after each edit and, in portrait, reformats it with the
 * activity's cardPwdFormat.
 */
package com.pay.ui.channel;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * QCard支付界面 卡密码文本框TextWatcher
 */
class QCardPwdWatcher implements TextWatcher
{
	private APQCardPayActivity activity;
	
	QCardPwdWatcher(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		// Non-empty text shows the delete button and sets size 19 with the darker hint before any
		// formatting. These calls are simply repeated when formatInput calls this watcher again.
		if (s.length() != 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardPWDDel"));
			button.setVisibility(View.VISIBLE);
			
			activity.cardPwdEdit.setTextSize(19);
			activity.cardPwdEdit.setHintTextColor(0xff333333);
			
	        // Formatting is applied only in portrait.
	        // formatInput edits the live Editable, so this watcher runs again and must reach a
	        // fixed point.
	        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	        	activity.formatInput(s, activity.cardPwdFormat);
		}
		else
		{
			// An empty field hides the delete button and goes back to size 16 with the lighter
			// hint. No formatting is done, so landscape and portrait behave the same here.
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardPWDDel"));
			button.setVisibility(View.GONE);
			
			activity.cardPwdEdit.setTextSize(16);
			activity.cardPwdEdit.setHintTextColor(0xff999999);
		}
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,int count)
	{
		
	}

}
