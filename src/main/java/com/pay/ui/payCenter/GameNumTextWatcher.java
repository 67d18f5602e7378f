/*
 * Reacts to each edit of the amount field. The activity first recomputes the cost, then the
 * trimmed text is looked up in the promotion map, and the tip view shows the gift for it or is
 * hidden.
 */
package com.pay.ui.payCenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pay.tool.APMpDataInterface;

/**
 * A new amount refreshes its cost and shows the promotion's gift for that amount, if any.
 */
class GameNumTextWatcher implements TextWatcher {
	private APPayGameInputNumActivity activity;

	GameNumTextWatcher(APPayGameInputNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.refreshCostByType();
		// The key is the typed text itself, so "100" and " 100 " find the same entry while "0100"
		// does not.
		Object gift = APMpDataInterface.getIntanceMpDataInterface().getMpInfoMap().get(s.toString().trim());
		if (gift != null) {
			activity.tipsView.setText("\u8d60\u9001" + gift);
			activity.tipsView.setVisibility(View.VISIBLE);
		} else if (activity.tipsView.getVisibility() == View.VISIBLE) {
			// INVISIBLE keeps the tip's space, so the layout does not shift as amounts change.
			activity.tipsView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
