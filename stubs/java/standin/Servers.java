package standin;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Starts every stand-in server on 127.0.0.1: platform server (tconnd) 18100, log server 18101,
 * config host (HTTP) 18102, answering from stubs/data/platform.txt (or the file given as the
 * first argument); billing server (HTTP) 18200; file server (HTTP) 18300.
 *
 *     mvn -B -q compile && java -cp target/classes standin.Servers
 */
public class Servers {
	public static String s_dataFile = "stubs/data/platform.txt";

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			s_dataFile = args[0];
		}
		new PlatformServer(18100).start();
		new LogServer(18101).start();
		new ConfigServer(18102).start();
		System.out.println("stand-in servers on 127.0.0.1:18100 (platform), 18101 (log), 18102 (config)");
		FileServer.start(FileServer.PORT, new File("stubs/data/files"));
		new BillingServer(BillingServer.PORT);
		System.out.println("billing server (HTTP) on 127.0.0.1:" + BillingServer.PORT);
	}

	/** Serves each connection of socket on a thread of its own, until the socket is closed. */
	static void Accept(ServerSocket socket, Consumer<Socket> serve) {
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket client = socket.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve.accept(client);
							}
						}).start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/** The lines of the data file starting with keyword, split at spaces, keyword dropped. */
	static List<String[]> Lines(String keyword) {
		List<String[]> lines = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(Paths.get(s_dataFile), StandardCharsets.UTF_8)) {
				String[] f = line.trim().split("\\s+");
				if (f[0].equals(keyword)) {
					String[] rest = new String[f.length - 1];
					System.arraycopy(f, 1, rest, 0, rest.length);
					lines.add(rest);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("stand-in data " + s_dataFile + ": " + e, e);
		}
		return lines;
	}
}
