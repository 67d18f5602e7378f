/*
 * Reads the key and its type; any type other than "1" counts as 0.
 */
package com.pay.network.modle;

import com.pay.http.APBaseHttpAns;

public class APGetKeyAns extends APBaseHttpAns {
	public String getKey() {
		return get("key");
	}

	public int getKeyType() {
		return "1".equals(get("type")) ? 1 : 0;
	}
}
