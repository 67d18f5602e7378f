/*
 * Copy handler for the mcard success screen. It records a copy event with the save type, places
 * the shared tel order ID on the clipboard and shows a confirmation toast.
 */
package com.pay.ui.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class McardCopyListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardCopyListener(APMcardSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.copy",
				APDataInterface.singleton().getSaveType());
		// The older android.text.ClipboardManager is used; the newer content clipboard class
		// extends it, so the cast holds on newer platforms too.
		ClipboardManager clipboard = (ClipboardManager) this.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		String telOrderID = APDataInterface.singleton().getTelOrderID();
		clipboard.setText(telOrderID);
		APCommonMethed.showToast(this.activity, "复制成功");
	}
}
