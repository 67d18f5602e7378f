/*
 * Cancel handler for the not-enough dialog. It records a cancel event, finishes the dialog and,
 * when the static isFromReco flag is set, opens the channel screen.
 */
package com.pay.ui.common;

import android.content.Intent;
import android.view.View;

import com.pay.tool.APDataReportManager;
import com.pay.ui.channel.APChannelActivity;

final class NotEnoughChannelCancelListener implements View.OnClickListener {
	private APDialogActivity activity;

	NotEnoughChannelCancelListener(APDialogActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		APDataReportManager.getInstance().insertData("sdk.notenough.cancel",
				this.activity.saveType, null,
				String.valueOf(0), null);
		this.activity.finish();
		// isFromReco is static, so it is shared by all dialog instances. finish only requests
		// closing, so the activity can still start the channel screen afterwards.
		if (APDialogActivity.isFromReco) {
			Intent intent = new Intent();
			intent.setClass(this.activity, APChannelActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
