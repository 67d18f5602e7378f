/*
 * Cancels the pending pre-request when the dialog it is attached to is cancelled. The activity
 * argument is not stored or used.
 */
package com.pay.ui.channel;

import android.content.DialogInterface;

import com.pay.http.APNetworkManager;

/**
 * 取消预请求
 */
class CancelPreRequestListener implements DialogInterface.OnCancelListener {
	CancelPreRequestListener(APRecoChannelActivity activity)
	{
		
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Runs on cancel only, so a dialog that is dismissed in another way leaves the pre-request
		// alone.
		APNetworkManager.cancelPreRequest();
	}

}
