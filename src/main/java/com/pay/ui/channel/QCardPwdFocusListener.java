/*
 * Manages the QCard password field on focus change: scrolling and highlighting it on focus, and
 * removing the highlight and delete button when focus goes.
 */
package com.pay.ui.channel;

import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;
import com.pay.ui.common.APScrollView;

/**
 * QCard密码文本框焦点监听器
 */
class QCardPwdFocusListener implements View.OnFocusChangeListener
{
	private APQCardPayActivity activity;
	/**
	 * The scroll view is given by the caller once and kept for later focus changes.
	 */
	private final APScrollView scrollView;
	
	QCardPwdFocusListener(APQCardPayActivity activity, APScrollView sv)
	{
		this.activity = activity;
		this.scrollView = sv;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			// Scrolls to vertical offset 390 with x at 0, bringing the password area into view
			// while the field has focus.
			scrollView.smoothScrollTo(0, 390);
			activity.editLight(APCommMethod.getId("unipay_id_apQCardPWDLayout"));
		}
		else
		{
			// Hides the delete button on focus loss, whatever the field holds.
			activity.editNotLight(APCommMethod.getId("unipay_id_apQCardPWDLayout"));
			
			ImageButton cardPwdDel = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardPWDDel"));
			cardPwdDel.setVisibility(View.GONE);
		}
	}
}
