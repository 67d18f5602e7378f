package com.pay.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A billing server answer: a JSON object with the result code "ret", the message "msg" and the
 * request's own fields.
 */
public class APBaseHttpAns {
	private JSONObject json = new JSONObject();

	public void decode(String body) throws JSONException {
		json = new JSONObject(body);
	}

	/** An answer that never arrived: code -1 with a message for the user. */
	void setError(String msg) {
		json = new JSONObject();
		try {
			json.put("ret", -1).put("msg", msg);
		} catch (JSONException e) {
		}
	}

	public int getResultCode() {
		return json.optInt("ret", -1);
	}

	public String getResultMessage() {
		return json.optString("msg");
	}

	public String get(String name) {
		return json.optString(name);
	}
}
