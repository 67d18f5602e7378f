/*
 * Click handler that opens or closes the activity's discount info section, keeping the
 * discountOpened flag in step with what is shown.
 */
package com.pay.ui.common;

import android.view.View;

import com.pay.tool.APCommMethod;

final class DiscountToggleListener implements View.OnClickListener {
	private APActivity activity;

	DiscountToggleListener(APActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// The flag sets the direction: true closes the section and clears the flag, false opens it
		// and sets the flag.
		if (this.activity.discountOpened) {
			this.activity.titleClose(APCommMethod
					.getId("apDiscountInfo"));
			this.activity.discountOpened = false;
		} else {
			this.activity.titleOpen(APCommMethod
					.getId("apDiscountInfo"));
			this.activity.discountOpened = true;
		}
	}
}
