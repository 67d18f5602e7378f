/*
 * Holds the state of the current purchase as one shared instance, created on the first singleton()
 * call and kept for the process. The login fields are written together through setLoginData, and
 * the rest through their own setters. The pay screens read the offer, unit, rate, price and
 * discount fields to build their titles and costs. APMCardPayActivity rewrites saveNumber and
 * isAmtChange once a card face value is chosen. APSecretKeyManager uses openId to pick the stored
 * key.
 */
package com.pay.tool;

/**
 * Data of the current purchase: the game's login, the offer as the server describes it and the
 * amount and save type being paid.
 */
public class APDataInterface {
	private static APDataInterface instance;
	private String offerId = "";
	private String env = "release";
	private String openId = "";
	private String openKey = "";
	private String sessionId = "";
	private String sessionType = "";
	private String zoneId = "";
	private String pf = "";
	private String pfKey = "";
	private String tokenUrl = "";
	private int resId;
	private boolean isChangeKey;
	private int saveType;
	private String saveNumber = "";
	private boolean isAmtChange;
	private String offerName = "";
	private String unit = "";
	private String metaName = "";
	/**
	 * costText parses rate and price as integers, and for save type 0 it divides by rate, so both
	 * start at a parseable 1.
	 */
	private String rate = "1";
	private String price = "1";
	/**
	 * An empty discount means there is none: APChannelActivity hides the discount title, and
	 * costText falls back to price.
	 */
	private String discount = "";
	private String mbSig = "";
	private String payExpress = "";
	private String telOrderID = "";

	public static APDataInterface singleton() {
		if (instance == null) {
			instance = new APDataInterface();
		}
		return instance;
	}

	/**
	 * Replaces all seven login fields at once. Do this before touching APSecretKeyManager, which
	 * files keys under the openId set here.
	 */
	public void setLoginData(String openId, String openKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey) {
		this.openId = openId;
		this.openKey = openKey;
		this.sessionId = sessionId;
		this.sessionType = sessionType;
		this.zoneId = zoneId;
		this.pf = pf;
		this.pfKey = pfKey;
	}

	public String getOfferId() { return offerId; }
	public void setOfferId(String offerId) { this.offerId = offerId; }
	public String getEnv() { return env; }
	public void setEnv(String env) { this.env = env; }
	public String getOpenId() { return openId; }
	public String getOpenKey() { return openKey; }
	public String getSessionId() { return sessionId; }
	public String getSessionType() { return sessionType; }
	public String getZoneId() { return zoneId; }
	public String getPf() { return pf; }
	public String getPfKey() { return pfKey; }
	public String getTokenUrl() { return tokenUrl; }
	public void setTokenUrl(String tokenUrl) { this.tokenUrl = tokenUrl; }
	public int getResId() { return resId; }
	public void setResId(int resId) { this.resId = resId; }
	public boolean getIsChangeKey() { return isChangeKey; }
	public void setIsChangeKey(boolean isChangeKey) { this.isChangeKey = isChangeKey; }
	public int getSaveType() { return saveType; }
	public void setSaveType(int saveType) { this.saveType = saveType; }
	public String getSaveNumber() { return saveNumber; }
	/**
	 * This is kept as text, so costText and mCardPay parse it. costText treats a non-number as 0,
	 * while mCardPay's Integer.valueOf throws.
	 */
	public void setSaveNumber(String saveNumber) { this.saveNumber = saveNumber; }
	/** The amount the payment buys: the save number. */
	public String getRealSaveNumber() { return saveNumber; }
	public boolean getIsAmtChange() { return isAmtChange; }
	/**
	 * APMCardPayActivity sets this to true when the face value it chose buys a different amount
	 * from the one first asked for.
	 */
	public void setIsAmtChange(boolean isAmtChange) { this.isAmtChange = isAmtChange; }
	public String getOfferName() { return offerName; }
	public void setOfferName(String offerName) { this.offerName = offerName; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getMetaName() { return metaName; }
	public void setMetaName(String metaName) { this.metaName = metaName; }
	public String getRate() { return rate; }
	public void setRate(String rate) { this.rate = rate; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getDiscount() { return discount; }
	public void setDiscount(String discount) { this.discount = discount; }
	public String getMbSig() { return mbSig; }
	public String getPayExpress() { return payExpress; }
	public void setPayExpress(String payExpress) { this.payExpress = payExpress; }
	public String getTelOrderID() { return telOrderID; }
	public void setTelOrderID(String telOrderID) { this.telOrderID = telOrderID; }
}
