/*
 * Runs AccessCollector against a local HTTP server that records each accepted report in received,
 * as the method followed by the query or the body. setUp grants the phone-state permission and
 * points the collector at the server. It keeps every record (frequency 1) and sends a batch once
 * two are held (count limit 2). Tests change status to make the server reject batches, and call
 * flush to send records still below the limit.
 */
package com.tencent.wns.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessCollectorTest {
	HttpServer server;
	/**
	 * volatile because the server thread reads it while the test thread changes it; a request
	 * answered with any status other than 200 is not recorded.
	 */
	volatile int status = 200;
	final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
	AccessCollector collector;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/w.cgi", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int n;
				// The body is read fully before any response is sent, whatever the status.
				while ((n = in.read(b)) > 0) {
					body.write(b, 0, n);
				}
				if (status == 200) {
					String query = exchange.getRequestURI().getRawQuery();
					// GET reports are recorded by their raw query and POST reports by their body,
					// so both can be checked with the same string tests.
					received.add(exchange.getRequestMethod() + " " + ("GET".equals(exchange.getRequestMethod()) ? query : body.toString("UTF-8")));
				}
				// A length of -1 sends the status with no response body.
				exchange.sendResponseHeaders(status, -1);
				exchange.close();
			}
		});
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AccessCollector.setContext(app);
		collector = new AccessCollector();
		collector.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/w.cgi");
		collector.setFrequency(1);
		collector.setCountLimit(2);
		collector.updateDeviceInfo();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void collect(String tag) {
		Statistic statistic = collector.create();
		// The tag goes into slot 7, which shows up as the eighth |-separated field of the record
		// that is sent.
		statistic.setValue(7, tag);
		collector.collect(statistic);
	}

	@Test
	public void twoRecordsArriveAsOnePost() throws Exception {
		collect("a");
		collect("b");
		// There is no flush here, so reaching the count limit of 2 must send the batch by itself.
		String request = received.poll(10, TimeUnit.SECONDS);
		assertTrue(request, request.startsWith("POST device="));
		assertTrue(request, request.contains("&deviceinfo=imei%3D") && request.contains("&sdkversion=2.0+ACO&frequency=1&count=2&data="));
		// data is the last parameter, so everything after &data= is the URL-encoded records, one
		// per line.
		String data = URLDecoder.decode(request.substring(request.indexOf("&data=") + 6), "UTF-8");
		String[] records = data.split("\n");
		assertEquals("wifi", records[0].split("\\|")[0]);
		assertEquals("a", records[0].split("\\|")[7]);
		assertEquals("b", records[1].split("\\|")[7]);
	}

	@Test
	public void failedBatchIsSentWithTheNextFlush() throws Exception {
		status = 503;
		collect("a");
		collect("b");
		// Gives the rejected send time to finish before status is reset, so that send really
		// receives the 503.
		Thread.sleep(1000);
		status = 200;
		collect("c");
		collector.flush();
		String request = received.poll(10, TimeUnit.SECONDS);
		// count=3 shows the two rejected records were kept and sent together with c.
		assertTrue(request, request.startsWith("POST ") && request.contains("&count=3&"));
	}

	@Test
	public void oneRecordGoesByGetAndFrequencyKeepsEveryThird() throws Exception {
		// Frequency 3 keeps only every third record, so of r1 to r4 only r3 remains; a single
		// record is sent by GET rather than POST.
		collector.setFrequency(3);
		for (int i = 1; i <= 4; i++) {
			collect("r" + i);
		}
		collector.flush();
		String request = received.poll(10, TimeUnit.SECONDS);
		assertTrue(request, request.startsWith("GET device=") && request.contains("&frequency=3&count=1&"));
		assertTrue(request, URLDecoder.decode(request, "UTF-8").contains("|r3|"));
	}
}
