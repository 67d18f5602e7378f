/*
 * Restyles the prepaid-card number field after each edit, so filled and empty fields look
 * different.
 */
package com.pay.ui.channel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * 话费卡支付界面 卡号文本框TextWatcher
 */
class MCardCardNumWatcher implements TextWatcher
{
	private APMCardPayActivity activity;
	
	MCardCardNumWatcher(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		// Non-empty text shows the delete button and switches to the larger 19 size with the
		// darker hint colour.
		if (s.length() != 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardNumDel"));
			button.setVisibility(View.VISIBLE);
			
			activity.cardNumEdit.setTextSize(19);
			activity.cardNumEdit.setHintTextColor(0xff333333);
		}
		else
		{
			// Empty text, for example after the clear button sets "", goes back to size 16 with
			// the lighter hint. The delete button is not hidden here; the focus listener hides it.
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
