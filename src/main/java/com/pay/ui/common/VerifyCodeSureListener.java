/*
 * Confirm handler on the verify code screen. It reports a sure event and closes the dialog. When a
 * verify token exists and a code has been entered, it returns both to the caller as the activity
 * result.
 */
package com.pay.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pay.tool.APDataInterface;
import com.pay.tool.APDataReportManager;

final class VerifyCodeSureListener implements View.OnClickListener {
	private APPayVerifyCodeActivity activity;

	VerifyCodeSureListener(APPayVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.vc.sure",
				APDataInterface.singleton().getSaveType(), null,
				String.valueOf(this.activity.sourceType), null);
		if (this.activity.verifyDialog != null) {
			this.activity.verifyDialog.dismiss();
		}
		// With a null token the handler shows a failure toast and leaves the activity open.
		if (this.activity.verifyToken == null) {
			APCommonMethed.showToast(this.activity, "验证码获取失败");
		} else {
			// If no code has been entered, the click ends here and the screen stays open.
			if (!APPayVerifyCodeActivity.hasCode(this.activity)) {
				return;
			}
			String verifyCode = this.activity.codeEdit.getText().toString()
					.trim();
			Intent intent = this.activity.getIntent();
			Bundle bundle = new Bundle();
			// The result bundle holds ret 0, the token under vs and the trimmed code under vc. It
			// is added to the launching intent and returned with result code 10002 before the
			// activity finishes.
			bundle.putInt("ret", 0);
			bundle.putString("vs", this.activity.verifyToken);
			bundle.putString("vc", verifyCode);
			intent.putExtras(bundle);
			this.activity.setResult(10002, intent);
			this.activity.finish();
		}

	}
}
