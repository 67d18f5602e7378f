/*
 * When the dialog it is attached to is cancelled, this listener tells the network manager to
 * cancel its pending pre-request.
 */
package com.pay.ui.common;

import android.content.DialogInterface;

import com.pay.http.APNetworkManager;

final class CancelPreRequestListener implements DialogInterface.OnCancelListener {
	public final void onCancel(DialogInterface dialog) {
		APNetworkManager.cancelPreRequest();
	}
}
