package com.pay.ui.payCenter;

import android.view.MotionEvent;
import android.view.View;

import com.pay.tool.APCommMethod;

/**
 * Touching the amount field highlights its row; the field still handles the touch.
 */
class EditTouchListener implements View.OnTouchListener {
	private APPayGameInputNumActivity activity;

	EditTouchListener(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.editLight(APCommMethod.getId("unipay_id_apPayNumEditLight"));
		return false;
	}
}
