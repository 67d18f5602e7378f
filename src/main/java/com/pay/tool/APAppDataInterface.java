package com.pay.tool;

/**
 * The keys the billing server issued: the secret key (type 0) and the crypto key (type 1) that
 * signs every other request.
 */
public class APAppDataInterface {
	private static APAppDataInterface instance;
	private String secretKey = "";
	private String cryptoKey = "";

	public static APAppDataInterface singleton() {
		if (instance == null) {
			instance = new APAppDataInterface();
		}
		return instance;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String key) {
		secretKey = key;
	}

	public String getCryptoKey() {
		return cryptoKey;
	}

	public void setCryptoKey(String key) {
		cryptoKey = key;
	}
}
