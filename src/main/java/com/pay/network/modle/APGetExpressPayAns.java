package com.pay.network.modle;

import com.pay.http.APBaseHttpAns;

public class APGetExpressPayAns extends APBaseHttpAns {
	/** The account's quick pay channel: "qdqb", "cft", "bank" or empty. */
	public String getExpress() {
		return get("express");
	}
}
