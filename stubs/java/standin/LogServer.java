package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Stand-in for the platform's log server (TCP). A log comes as 'A', 'J', 1, its id (4 bytes),
 * its data length (4 bytes), 0 and the data (type, version, command, ...); the answer is 'A',
 * 'J', 2, the id, the result (4 bytes), 0. The result is 0 when the command is one of the data
 * file's "logcmd" values, else 1.
 */
public class LogServer {
	private ServerSocket m_socket;

	public LogServer(int port) throws IOException {
		m_socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public void start() {
		Servers.Accept(m_socket, new Consumer<Socket>() {
			@Override
			public void accept(Socket client) {
				Serve(client);
			}
		});
	}

	public void close() throws IOException {
		m_socket.close();
	}

	private void Serve(Socket client) {
		Set<Integer> accepted = new HashSet<Integer>();
		for (String[] f : Servers.Lines("logcmd")) {
			for (String cmd : f) {
				accepted.add(Integer.parseInt(cmd));
			}
		}
		try (Socket s = client) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				byte[] head = new byte[12];
				in.readFully(head);
				ByteBuffer h = ByteBuffer.wrap(head);
				int logId = h.getInt(3);
				byte[] data = new byte[h.getInt(7)];
				in.readFully(data);
				boolean ok = head[0] == 'A' && head[1] == 'J' && head[2] == 1 && data.length >= 12
						&& accepted.contains(ByteBuffer.wrap(data).getInt(8));
				out.write(ByteBuffer.allocate(12).put((byte) 'A').put((byte) 'J').put((byte) 2).putInt(logId).putInt(ok ? 0 : 1).array());
				out.flush();
			}
		} catch (IOException e) {
			// the device closed the connection
		}
	}
}
