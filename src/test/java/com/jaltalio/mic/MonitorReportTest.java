package com.jaltalio.mic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.tencent.wns.access.AccessCollector;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorReportTest {

	@Test
	public void initLetsTheCollectorSendRecordsWithDeviceAndClientInfo() throws Exception {
		LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/w.cgi", exchange -> {
			received.add(exchange.getRequestURI().getRawQuery());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			MonitorReport.Init(activity, null);
			AccessCollector collector = AccessCollector.getInstance();
			collector.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/w.cgi");
			collector.setFrequency(1);
			collector.collect(collector.create());
			collector.flush();
			String query = received.poll(10, TimeUnit.SECONDS);
			assertTrue(query, query.contains("&deviceinfo=imei%3D") && query.contains("%7C0%7C1.0%7C1%7CN%2FA%7C"));
		} finally {
			server.stop(0);
		}
	}
}
