package com.tencent.wns.access;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Plain HTTP requests for the collector. doRequest returns the response code, or null when no
 * response came.
 */
public class Http {

	public static enum HttpProxyMode {
		NeverTry, Direct, ViaProxy
	}

	/**
	 * Default is the system's proxy setting; with none set the request goes direct.
	 */
	public static enum HttpProxy {
		Default;

		Proxy toProxy() {
			String host = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (host == null || port <= 0) {
				return Proxy.NO_PROXY;
			}
			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
		}
	}

	/**
	 * GET sends data as the query string, POST as the body. formEncoded marks the body as a
	 * form; host, when set, is sent as the Host header.
	 */
	public static Object doRequest(String url, String method, String data, boolean formEncoded, HttpProxy proxy,
			int connectTimeout, int readTimeout, String host) {
		HttpURLConnection connection = null;
		try {
			boolean post = "POST".equals(method);
			String target = (post || data == null) ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + data;
			Proxy via = (proxy == null) ? Proxy.NO_PROXY : proxy.toProxy();
			connection = (HttpURLConnection) new URL(target).openConnection(via);
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setRequestMethod(post ? "POST" : "GET");
			if (host != null) {
				connection.setRequestProperty("Host", host);
			}
			if (post && data != null) {
				byte[] body = data.getBytes("UTF-8");
				connection.setDoOutput(true);
				if (formEncoded) {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = (code >= 400) ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				byte[] buffer = new byte[1024];
				while (in.read(buffer) > 0) {
				}
				in.close();
			}
			return Integer.valueOf(code);
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static boolean isSuccess(Object response) {
		return (response instanceof Integer) && ((Integer) response).intValue() == HttpURLConnection.HTTP_OK;
	}
}
