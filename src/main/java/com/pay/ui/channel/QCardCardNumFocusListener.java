/*
 * Highlights the QCard number layout on focus and, when focus goes, removes the highlight and
 * hides the delete button.
 */
package com.pay.ui.channel;

import android.view.View;
import android.widget.ImageButton;

import com.pay.tool.APCommMethod;

/**
 * QCard卡号文本框的焦点监听器
 */
class QCardCardNumFocusListener implements View.OnFocusChangeListener
{
	private APQCardPayActivity activity;
	
	QCardCardNumFocusListener(APQCardPayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		// Unlike the prepaid-card version, gaining focus only highlights the layout and does not
		// notify the activity.
		if (hasFocus)
		{
			activity.editLight(APCommMethod.getId("unipay_id_apQCardNumLayout"));
		}
		else
		{
			activity.editNotLight(APCommMethod.getId("unipay_id_apQCardNumLayout"));
			
			// Hides the delete button even when the number field is not empty.
			ImageButton cardNumDel = (ImageButton) activity.findViewById(APCommMethod.getId("unipay_id_CardNumDel"));
			cardNumDel.setVisibility(View.GONE);
		}
	}
}
