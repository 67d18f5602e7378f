/*
 * Restyles the prepaid-card password field after each edit, toggling between a filled look and an
 * empty look.
 */
package com.pay.ui.channel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * 话费卡支付界面 密码文本框TextWatcher
 */
class MCardPwdWatcher implements TextWatcher
{
	private APMCardPayActivity activity;
	
	MCardPwdWatcher(APMCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		// Any character makes the delete button visible and sets size 19 with hint colour
		// 0xff333333.
		if (s.length() != 0)
		{
			ImageButton button = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardPWDDel"));
			button.setVisibility(View.VISIBLE);
			
			activity.cardPwdEdit.setTextSize(19);
			activity.cardPwdEdit.setHintTextColor(0xff333333);
		}
		else
		{
			// An empty field, such as after MCardClearPwdListener, goes back to size 16 and hint
			// 0xff999999. The delete button stays as it was until focus leaves.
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
