package com.pay.ui.common;

import android.text.ClipboardManager;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class McardCopyNumberListener implements View.OnClickListener {
	private APMcardSuccessActivity activity;

	McardCopyNumberListener(APMcardSuccessActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		APDataReportManager.getInstance().insertData("sdk.telsucc.copy",
				APDataInterface.singleton().getSaveType());
		// Same value, event name and toast as the other copy listeners.
		ClipboardManager localClipboardManager = (ClipboardManager) this.activity
				.getSystemService("clipboard");
		String str = APDataInterface.singleton().getTelOrderID();
		localClipboardManager.setText(str);
		APCommonMethed.showToast(this.activity, "复制成功");
	}
}
