package com.pay.network.modle;

import com.pay.http.APBaseHttpAns;

public class APQueryMcardStatusAns extends APBaseHttpAns {
	/** "0" paid, "1" still being processed, anything else failed. */
	public String getMcardStatus() {
		return get("status");
	}
}
