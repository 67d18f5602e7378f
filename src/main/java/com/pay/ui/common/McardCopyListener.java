package com.pay.ui.common;

import android.text.ClipboardManager;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class McardCopyListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardCopyListener(APMcardSuccessActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.copy",
				APDataInterface.singleton().getSaveType());
		// Uses the older text clipboard, which takes plain text only.
		ClipboardManager localClipboardManager = (ClipboardManager) this.activity
				.getSystemService("clipboard");
		// Copies the tel order ID, not the activity's orderId.
		String orderId = APDataInterface.singleton().getTelOrderID();
		localClipboardManager.setText(orderId);
		APCommonMethed.showToast(this.activity, "复制成功");
	}
}
