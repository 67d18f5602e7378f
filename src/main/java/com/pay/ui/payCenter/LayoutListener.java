package com.pay.ui.payCenter;

import android.view.ViewTreeObserver;

import com.pay.tool.APCommMethod;

/**
 * After each layout pass the amount row is highlighted while its field has focus.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private APPayGameInputNumActivity activity;

	LayoutListener(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.numberEdit.hasFocus()) {
			activity.editLight(APCommMethod.getId("unipay_id_apPayNumEditLight"));
		} else {
			activity.editNotLight(APCommMethod.getId("unipay_id_apPayNumEditLight"));
		}
	}
}
