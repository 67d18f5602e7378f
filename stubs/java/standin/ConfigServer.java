package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's config host (HTTP). GET /config?env=ENV answers the server list of
 * that environment from the data file's "server" lines, one "name ip port order timeout" line
 * each; GET /activity answers the activity center page, showing the query it was asked with.
 */
public class ConfigServer {
	private HttpServer m_server;

	public ConfigServer(int port) throws IOException {
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_server.createContext("/config", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Config(ex);
			}
		});
		m_server.createContext("/activity", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				Activity(ex);
			}
		});
	}

	public void start() {
		m_server.start();
	}

	public void stop() {
		m_server.stop(0);
	}

	private void Config(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String env = null;
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("env=")) {
				env = pair.substring(4);
			}
		}
		StringBuilder out = new StringBuilder();
		for (String[] f : Servers.Lines("server")) {
			if (f[0].equals(env)) {
				out.append(String.join(" ", f[1], f[2], f[3], f[4], f[5])).append('\n');
			}
		}
		Send(ex, out.length() > 0 ? 200 : 404, "text/plain", out.toString());
	}

	private void Activity(HttpExchange ex) throws IOException {
		Send(ex, 200, "text/html", "<html><body><h1>活动中心</h1><p>" + ex.getRequestURI().getRawQuery() + "</p></body></html>");
	}

	private static void Send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
