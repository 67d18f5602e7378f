/*
 * Builds each billing request as a URL-encoded form body, posts it from a new thread and reports
 * the outcome to its observer on the main looper. Every body starts with the shared login and key
 * fields, followed by the command's own pairs. Save requests also drain nextParams, which other
 * screens fill beforehand. Every send returns a stop flag, but only the express query keeps it, so
 * cancelPreRequest can affect only that request.
 */
package com.pay.http;

import android.os.Handler;
import android.os.Looper;

import com.pay.network.modle.APGetExpressPayAns;
import com.pay.network.modle.APGetKeyAns;
import com.pay.network.modle.APQueryMcardStatusAns;
import com.pay.network.modle.APSaveAns;
import com.pay.tool.APAppDataInterface;
import com.pay.tool.APCommMethod;
import com.pay.tool.APDataInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the pay SDK's requests to the billing server (the setting unipay_server_url) as HTTP
 * form posts, each on its own thread, and hands the answer to its observer on the main thread.
 */
public class APNetworkManager
{
	private static APNetworkManager instance;
	/** Answers of the verify-code and password screens, sent with the next save. */
	public static final Map<String, String> nextParams = new LinkedHashMap<String, String>();
	/**
	 * Bound to the main looper, so observers run on the main thread whichever thread called send.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Stop flag of the latest express query; a new getExpressPay replaces it, so cancelPreRequest
	 * reaches only the newest one.
	 */
	private AtomicBoolean preRequest;
	/**
	 * Kept between calls: status answers go to the observer set last, and to none while it is
	 * null, since the delivery step skips a null observer.
	 */
	private IAPHttpAnsObserver mcardObserver;

	public static APNetworkManager getInstance()
	{
		if (instance == null)
		{
			instance = new APNetworkManager();
		}
		return instance;
	}

	/** Stops the pending pre-request (the express query): its observer gets onStop. */
	public static void cancelPreRequest()
	{
		if (getInstance().preRequest != null)
		{
			getInstance().preRequest.set(true);
		}
	}

	public void getKey(int keyType, IAPHttpAnsObserver observer)
	{
		// The common fields also add the current crypto key as "ck", which is empty while none is
		// held.
		send("getkey", new APGetKeyAns(), observer, "type", String.valueOf(keyType),
				"sk", APAppDataInterface.singleton().getSecretKey());
	}

	/** The offer's data: names, prices, channels and promotion. */
	public void getInfo(IAPHttpAnsObserver observer)
	{
		send("info", new APBaseHttpAns(), observer);
	}

	public void getExpressPay(IAPHttpAnsObserver observer)
	{
		preRequest = send("express", new APGetExpressPayAns(), observer);
	}

	public void getVerifyCode(IAPHttpAnsObserver observer)
	{
		send("vc", new APSaveAns(), observer);
	}

	/** The phone-card status screen's observer, which status queries answer to. */
	public void setMcardStatusObserver(IAPHttpAnsObserver observer)
	{
		mcardObserver = observer;
	}

	public void queryMcardStatus(String serialNo, String orderId)
	{
		send("mcardstatus", new APQueryMcardStatusAns(), mcardObserver, "serial", serialNo, "order_id", orderId);
	}

	public void saveByAcct(int saveType, String mbSig, String saveNum, IAPHttpAnsObserver observer)
	{
		// Channel 0 is the account-based save; the mb_sig pair follows the channel, save_type and
		// num pairs.
		save(0, saveType, saveNum, observer, "mb_sig", mbSig);
	}

	/** Channel 1 pays through the online pay page, 2 by bank card. */
	public void saveByTenpay(int channel, int saveType, String saveNum, IAPHttpAnsObserver observer)
	{
		save(channel, saveType, saveNum, observer);
	}

	public void saveByYB(int saveType, String saveNum, IAPHttpAnsObserver observer)
	{
		save(7, saveType, saveNum, observer);
	}

	public void saveByWeChat(int saveType, String saveNum, IAPHttpAnsObserver observer)
	{
		save(8, saveType, saveNum, observer);
	}

	public void saveByQQCard(String cardNum, String cardPwd, String saveNum, int saveType, String phone,
			String phonePwd, IAPHttpAnsObserver observer)
	{
		save(4, saveType, saveNum, observer, "card", cardNum, "card_pwd", cardPwd, "phone", phone, "phone_pwd", phonePwd);
	}

	public void saveByMcard(String cardNum, String cardPwd, String saveNum, String money, int saveType,
			String cardType, String phone, String phonePwd, IAPHttpAnsObserver observer)
	{
		save(5, saveType, saveNum, observer, "card", cardNum, "card_pwd", cardPwd, "money", money,
				"card_type", cardType, "phone", phone, "phone_pwd", phonePwd);
	}

	private void save(int channel, int saveType, String saveNum, IAPHttpAnsObserver observer, String... params)
	{
		// Pairs run key then value; e.g. save(7, 1, "10", obs) sends the common fields, then
		// channel=7&save_type=1&num=10, the extra pairs, then nextParams.
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("channel", String.valueOf(channel),
				"save_type", String.valueOf(saveType), "num", saveNum));
		all.addAll(Arrays.asList(params));
		for (Map.Entry<String, String> e : nextParams.entrySet())
		{
			all.add(e.getKey());
			all.add(e.getValue());
		}
		// Cleared whatever the save's outcome, so the screen answers go with exactly one save
		// request.
		nextParams.clear();
		send("save", new APSaveAns(), observer, all.toArray(new String[0]));
	}

	private AtomicBoolean send(String cmd, final APBaseHttpAns ans, final IAPHttpAnsObserver observer, String... params)
	{
		APDataInterface data = APDataInterface.singleton();
		StringBuilder body = new StringBuilder();
		String[] common = { "offer_id", data.getOfferId(), "env", data.getEnv(), "openid", data.getOpenId(),
				"openkey", data.getOpenKey(), "session_id", data.getSessionId(), "session_type", data.getSessionType(),
				"zoneid", data.getZoneId(), "pf", data.getPf(), "pfkey", data.getPfKey(), "token_url", data.getTokenUrl(),
				"ck", APAppDataInterface.singleton().getCryptoKey() };
		try
		{
			for (String[] list : new String[][] { common, params })
			{
				// The i + 1 < length test skips a trailing key that has no value.
				for (int i = 0; i + 1 < list.length; i += 2)
				{
					// Pairs are joined by & after the first; values are UTF-8 percent-encoded with
					// null sent as empty, while keys go unencoded.
					body.append(body.length() > 0 ? "&" : "").append(list[i]).append('=')
							.append(URLEncoder.encode(list[i + 1] == null ? "" : list[i + 1], "UTF-8"));
				}
			}
		}
		catch (Exception e)
		{
		}
		// The command is appended directly to the configured base, so a base ending in / gives a
		// URL ending in /save.
		final String url = APCommMethod.getString("unipay_server_url") + cmd;
		final String form = body.toString();
		// Fresh per request; setting it before delivery turns the outcome into onStop but does not
		// stop the HTTP exchange.
		final AtomicBoolean stopped = new AtomicBoolean(false);
		new Thread("APNetworkManager-" + cmd)
		{
			@Override
			public void run()
			{
				boolean answered = true;
				try
				{
					// Any failure in posting or in JSON decoding counts as no answer: the answer
					// is reset to ret -1 with a message and onError is called.
					ans.decode(post(url, form));
				}
				catch (Exception e)
				{
					answered = false;
					ans.setError("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
				}
				final boolean ok = answered;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (observer == null)
						{
							return;
						}
						// A stop takes precedence over the outcome, and onStop's default is empty,
						// so a cancelled request reports nothing unless its observer overrides it.
						if (stopped.get())
						{
							observer.onStop(ans);
						}
						else if (ok)
						{
							observer.onFinish(ans);
						}
						else
						{
							observer.onError(ans);
						}
					}
				});
			}
		}.start();
		return stopped;
	}

	private static String post(String url, String form) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds to connect and fifteen per read; a timeout throws, which send turns into
		// onError.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// getInputStream throws for an HTTP error status, so a 4xx or 5xx reply reaches onError
		// instead of being decoded.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;)
		{
			buf.write(b, 0, n);
		}
		in.close();
		conn.disconnect();
		// The body is always decoded as UTF-8, whatever charset the response declares.
		return buf.toString("UTF-8");
	}
}
