/*
 * Copy handler on the mcard success screen. It reports a copy event, copies the tel order ID held
 * in the shared data to the clipboard and confirms with a toast.
 */
package com.pay.ui.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class McardCopyNumberListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardCopyNumberListener(APMcardSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.copy",
				APDataInterface.singleton().getSaveType());
		// The cast to android.text.ClipboardManager holds because the newer content
		// ClipboardManager extends that class.
		ClipboardManager clipboard = (ClipboardManager) this.activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		String telOrderID = APDataInterface.singleton().getTelOrderID();
		clipboard.setText(telOrderID);
		APCommonMethed.showToast(this.activity, "复制成功");
	}
}
