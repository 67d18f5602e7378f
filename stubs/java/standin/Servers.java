/*
 * Starts every stand-in server on its fixed local port; each helper adds its own line.
 */
package standin;

public class Servers {
	public static void main(String[] args) throws Exception {
		new BillingServer(BillingServer.PORT);
		System.out.println("billing server (HTTP) on 127.0.0.1:" + BillingServer.PORT);
	}
}
