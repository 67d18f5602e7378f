package standin;

import java.io.File;

/**
 * Starts every stand-in server on 127.0.0.1; run from the project folder:
 * java -cp target/classes standin.Servers
 */
public class Servers {

	public static void main(String[] args) throws Exception {
		FileServer.start(FileServer.PORT, new File("stubs/data/files"));
		new BillingServer(BillingServer.PORT);
		System.out.println("billing server (HTTP) on 127.0.0.1:" + BillingServer.PORT);
	}
}
