/*
 * Checks the three sources BankIconCache draws icons from, under Robolectric. The first is a
 * bundled resource for one id and size. The second is a PNG already in the cache folder, which is
 * decoded once and then shared. The third is a download over HTTPS through a proxy on the loopback
 * address. Each test first clears the drawable cache and the static pending-view map, and the
 * download tests read pendingViews to tell whether the background task finished or was left
 * waiting. The proxy is a one-shot thread that serves a generated 12×12 PNG, or a 404 for matching
 * paths.
 */
package com.gardatec.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tencent.jaltalio.ddzhj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Icons come from the bundle, the cache folder, or a download. The download goes to the icon
 * CDN through the device's proxy setting, which points at a local proxy that answers CONNECT
 * and serves the PNGs over TLS with a test certificate for cdn.example.
 */
@RunWith(RobolectricTestRunner.class)
public class BankIconCacheTest {
	/**
	 * One PKCS12 file is both the trust store the client checks against and the key store the
	 * proxy serves from, so the client accepts the proxy's certificate.
	 */
	static final String STORE = new File("src/test/resources/cdn.p12").getAbsolutePath();

	static {
		// A static block puts these properties in place before any test runs, so they are set
		// before the client opens its first TLS connection.
		System.setProperty("javax.net.ssl.trustStore", STORE);
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	Application app;
	BankIconCache cache;
	ServerSocket proxy;
	final List<String> requested = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		cache = BankIconCache.getInstance(app);
		cache.drawableCache.clear();
		// pendingViews is static, so without this a view still waiting from an earlier test would
		// carry over.
		BankIconCache.pendingViews.clear();
	}

	@After
	public void tearDown() throws Exception {
		// Clearing the proxy properties keeps later tests from being routed to a port that is
		// already closed.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (proxy != null) {
			proxy.close();
		}
	}

	@Test
	public void bundledIconIsSetFromResources() {
		View view = new View(app);
		cache.setIcon("20007", 1, view);
		assertEquals(R.drawable.unipay_tenpay_b20007_s, shadowOf(view.getBackground()).getCreatedFromResId());
	}

	@Test
	public void cachedPngIsDecodedOnceAndKept() throws Exception {
		// cacheDir is joined to the file name as a plain string; in these tests size 0 goes with
		// the "_t" file name.
		writePng(new File(BankIconCache.cacheDir + "20001_t.png"));
		View view = new View(app);
		cache.setIcon("20001", 0, view);
		assertTrue(view.getBackground() instanceof BitmapDrawable);
		View other = new View(app);
		cache.setIcon("20001", 0, other);
		// assertSame shows that the second view got the very same drawable object rather than a
		// second decode.
		assertSame(view.getBackground(), other.getBackground());
	}

	@Test
	public void missingIconIsDownloadedAndApplied() throws Exception {
		startProxy();
		View view = new View(app);
		cache.setIcon("20008", 0, view);
		// This returns once the key leaves pendingViews or after ten seconds; the assertions that
		// follow tell which of the two happened.
		waitForTask("20008_t");
		assertEquals("/images/client/android/20008_t.png", requested.get(0));
		assertTrue(new File(BankIconCache.cacheDir + "20008_t.png").exists());
		assertTrue(view.getBackground() instanceof BitmapDrawable);
		assertFalse(BankIconCache.pendingViews.containsKey("20008_t"));
	}

	@Test
	public void notFoundLeavesNoFileAndViewWaiting() throws Exception {
		startProxy();
		View view = new View(app);
		cache.setIcon("404", 0, view);
		// A 404 never clears pendingViews, so this waits for the proxy to log the request, then
		// pauses and idles the looper so that any result could be posted.
		long end = System.currentTimeMillis() + 10000;
		while (requested.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(BankIconCache.cacheDir + "404_t.png").exists());
		// The view stays registered under its file name and is given no background.
		assertSame(view, BankIconCache.pendingViews.get("404_t"));
		assertNull(view.getBackground());
	}

	private void waitForTask(String filename) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (BankIconCache.pendingViews.containsKey(filename) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			// Idling the main looper runs whatever the download posted back to the UI thread;
			// without it the view would never be updated.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void writePng(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff2060c0);
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** A proxy on this machine: CONNECT, then TLS as cdn.example, then one GET. */
	private void startProxy() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new java.io.FileInputStream(STORE);
		ks.load(in, "changeit".toCharArray());
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		final SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		final File png = new File(app.getCacheDir(), "served.png");
		writePng(png);

		// Port 0 lets the system pick a free port on loopback only, and that port is then
		// published as http.proxyPort.
		proxy = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		new Thread() {
			public void run() {
				try {
					// Only one connection is accepted, so each test gets exactly one download.
					Socket s = proxy.accept();
					String connect = readHead(s.getInputStream());
					// Anything other than a CONNECT tunnel to the CDN host on port 443 is closed
					// without a reply.
					if (!connect.startsWith("CONNECT cdn.example:443")) {
						s.close();
						return;
					}
					s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
					// This wraps the already open socket in TLS with autoClose set and switches it
					// to server mode, so the client's handshake after the 200 reply gets the
					// store's certificate.
					SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), true);
					ssl.setUseClientMode(false);
					String get = readHead(ssl.getInputStream());
					// The request line reads "GET path HTTP/1.1", so element 1 is the path; it is
					// added under a lock because the test thread reads the list.
					String path = get.split(" ")[1];
					synchronized (requested) {
						requested.add(path);
					}
					OutputStream out = ssl.getOutputStream();
					// A path containing "/404_" gets an empty 404, and every other path gets the
					// PNG with its exact Content-Length.
					if (path.contains("/404_")) {
						out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
					} else {
						byte[] body = java.nio.file.Files.readAllBytes(png.toPath());
						out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + body.length
								+ "\r\nConnection: close\r\n\r\n").getBytes());
						out.write(body);
					}
					out.flush();
					ssl.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Reads one byte at a time up to and including the first blank line, so nothing after the
	 * header is consumed; at end of stream it returns whatever it has read.
	 */
	static String readHead(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0) {
			sb.append((char) c);
			if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) {
				break;
			}
		}
		return sb.toString();
	}
}
