/*
 * Restyles the QCard number field after each edit and, in portrait, reformats the text with the
 * activity's cardNumFormat.
 */
package com.pay.ui.channel;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * QCard支付界面 卡号文本框TextWatcher
 */
class QCardCardNumWatcher implements TextWatcher
{
	private APQCardPayActivity activity;
	
	QCardCardNumWatcher(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		// Non-empty text shows the delete button, sets size 19 and the darker hint, and may then
		// format the text. Setting the same visibility and style again when formatInput's edits
		// call this watcher once more has no further effect.
		if (s.length() != 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardNumDel"));
			button.setVisibility(View.VISIBLE);
			
			activity.cardNumEdit.setTextSize(19);
			activity.cardNumEdit.setHintTextColor(0xff333333);
			
	        // Formatting is applied only in portrait.
	        // formatInput receives the live Editable, so its edits cause this watcher to be called
	        // again.
	        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	        	activity.formatInput(s, activity.cardNumFormat);
		}
		else
		{
			// Unlike the prepaid-card watcher, an empty field also hides the delete button here,
			// then restores size 16 and the lighter hint.
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardNumDel"));
			button.setVisibility(View.GONE);
			
			activity.cardNumEdit.setTextSize(16);
			activity.cardNumEdit.setHintTextColor(0xff999999);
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
