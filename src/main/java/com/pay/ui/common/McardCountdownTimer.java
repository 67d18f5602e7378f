package com.pay.ui.common;

import android.os.CountDownTimer;

final class McardCountdownTimer extends CountDownTimer {
	private APMcardSuccessActivity activity;

	// Always counts down 10 s in 1 s steps; the given durations are ignored.
	public McardCountdownTimer(APMcardSuccessActivity activity,
			long millisInFuture, long countDownInterval) {
		super(10000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// Calls the activity with false once the 10 s have run; ticks do nothing.
		APMcardSuccessActivity.setCountingDown(this.activity, false);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
