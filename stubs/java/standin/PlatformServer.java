package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform server (tconnd, TCP), the game's server. Frames: a 12-byte base head
 * ('A', version, command, 0, head length, body length), the rest of the head, the body. The
 * device logs in with AUTH (uin, app ids, ticket): a ticket not signed with the data file's key
 * for that uin is answered STOP with reason 8; else SYN with a challenge, which the device
 * echoes, then IDENT 0 and CHGSKEY with a session key. Then each NONE frame (command,
 * sub-command, request id; body) is answered with a NONE frame of the same head whose body is
 * the result (4 bytes) and the reply, from the data file. Sub-commands nobody sends get no
 * answer.
 */
public class PlatformServer {
	private static final SecureRandom RANDOM = new SecureRandom();
	private ServerSocket m_socket;
	private byte[] m_key;
	private List<String[]> m_scores;
	private Set<String> m_follows = new HashSet<String>();
	private Set<String> m_earned = new HashSet<String>();

	public PlatformServer(int port) throws IOException {
		m_socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		m_key = Servers.Lines("key").get(0)[0].getBytes(StandardCharsets.UTF_8);
		m_scores = Servers.Lines("score");
		for (String[] f : Servers.Lines("follow")) {
			m_follows.add(f[0] + " " + f[1]);
		}
		for (String[] f : Servers.Lines("earned")) {
			m_earned.add(String.join(" ", f));
		}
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

	private static byte[] Frame(int cmd, byte[] head, byte[] body) {
		return ByteBuffer.allocate(12 + head.length + body.length).put((byte) 'A').put((byte) 1).put((byte) cmd).put((byte) 0)
				.putInt(12 + head.length).putInt(body.length).put(head).put(body).array();
	}

	private static byte[] Ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	private void Serve(Socket client) {
		try (Socket s = client) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			long uin = 0;
			int challenge = 0;
			boolean ready = false;
			while (true) {
				byte[] base = new byte[12];
				in.readFully(base);
				ByteBuffer baseHead = ByteBuffer.wrap(base);
				byte[] head = new byte[baseHead.getInt(4) - 12];
				byte[] body = new byte[baseHead.getInt(8)];
				in.readFully(head);
				in.readFully(body);
				ByteBuffer h = ByteBuffer.wrap(head);
				byte[] reply = null;
				if (base[0] != 'A') {
					reply = Frame(7, Ints(1), new byte[0]);
				} else if (base[2] == 5) {
					uin = h.getLong();
					ByteBuffer b = ByteBuffer.wrap(body);
					byte[] ticket = new byte[b.getShort()];
					b.get(ticket);
					if (!ValidTicket(uin, ticket)) {
						reply = Frame(7, Ints(8), new byte[0]);
					} else {
						challenge = RANDOM.nextInt();
						reply = Frame(8, Ints(challenge), new byte[0]);
					}
				} else if (base[2] == 8) {
					if (uin != 0 && h.getInt() == challenge) {
						byte[] key = new byte[16];
						RANDOM.nextBytes(key);
						ready = true;
						out.write(Frame(4, Ints(0), new byte[0]));
						reply = Frame(1, new byte[0], ByteBuffer.allocate(18).putShort((short) 16).put(key).array());
					} else {
						reply = Frame(7, Ints(1), new byte[0]);
					}
				} else if (base[2] == 0 && ready) {
					h.getInt();
					int sub = h.getInt();
					byte[] answer = Answer(uin, sub, ByteBuffer.wrap(body));
					if (answer != null) {
						reply = Frame(0, head, answer);
					} else {
						System.out.println("platform stand-in: no answer to sub-command 0x" + Integer.toHexString(sub));
					}
				} else {
					reply = Frame(7, Ints(1), new byte[0]);
				}
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
			}
		} catch (IOException e) {
			// the device closed the connection
		}
	}

	/** A ticket is the uin, the time, 8 random bytes and their HMAC-SHA256 (16 bytes) under the key. */
	private boolean ValidTicket(long uin, byte[] ticket) {
		try {
			if (ticket.length != 40 || ByteBuffer.wrap(ticket).getLong() != uin) {
				return false;
			}
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(m_key, "HmacSHA256"));
			mac.update(ticket, 0, 24);
			return Arrays.equals(Arrays.copyOf(mac.doFinal(), 16), Arrays.copyOfRange(ticket, 24, 40));
		} catch (Exception e) {
			return false;
		}
	}

	private static String Str(ByteBuffer b) {
		byte[] bytes = new byte[b.getShort() & 0xffff];
		b.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static void Str(DataOutputStream out, String value) throws IOException {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	private static String[] Find(String keyword, String key) {
		for (String[] f : Servers.Lines(keyword)) {
			if (f[0].equals(key)) {
				return f;
			}
		}
		return null;
	}

	/** The lines of that keyword for a game. */
	private static List<String[]> Of(String keyword, String game) {
		List<String[]> lines = new ArrayList<String[]>();
		for (String[] f : Servers.Lines(keyword)) {
			if (f[0].equals(game)) {
				lines.add(f);
			}
		}
		return lines;
	}

	/** The line of that keyword for a game and an id (a rank board, an honor), or null. */
	private static String[] Line(String keyword, String game, String id) {
		for (String[] f : Of(keyword, game)) {
			if (f[1].equals(id)) {
				return f;
			}
		}
		return null;
	}

	/** The rows of a board, best first: {uin, score}. */
	private synchronized List<long[]> Board(long gameId, long rankId) {
		List<long[]> rows = new ArrayList<long[]>();
		for (String[] f : m_scores) {
			if (Long.parseLong(f[0]) == gameId && Long.parseLong(f[1]) == rankId) {
				rows.add(new long[] { Long.parseLong(f[2]), Long.parseLong(f[3]) });
			}
		}
		rows.sort(new Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return Long.compare(b[1], a[1]);
			}
		});
		return rows;
	}

	private static void Rows(DataOutputStream out, List<long[]> rows, int firstOrder) throws IOException {
		out.writeInt(rows.size());
		for (int i = 0; i < rows.size(); i++) {
			out.writeLong(rows.get(i)[0]);
			out.writeInt(firstOrder + i);
			out.writeInt((int) rows.get(i)[1]);
		}
	}

	private static int Place(List<long[]> rows, long uin) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i)[0] == uin) {
				return i + 1;
			}
		}
		return 0;
	}

	private byte[] Answer(long uin, int sub, ByteBuffer req) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (sub) {
		case 1000: { // login area
			String[] f = Find("loginarea", Long.toString(uin));
			out.writeInt(f == null ? 0 : Integer.parseInt(f[1]));
			req.getLong();
			f = Find("template", Long.toString(req.getLong()));
			if (f != null) {
				Str(out, f[1]);
			}
			break;
		}
		case 0x501: { // profile
			long who = req.getLong();
			String[] f = Find("user", Long.toString(who));
			out.writeInt(f == null ? 1 : 0);
			if (f != null) {
				out.writeLong(who);
				Str(out, f[1]);
			}
			break;
		}
		case 0x502: { // game details
			String[] f = Find("app", Long.toString(req.getLong()));
			out.writeInt(f == null ? 1 : 0);
			if (f != null) {
				out.writeLong(Long.parseLong(f[0]));
				Str(out, f[1]);
			}
			break;
		}
		case 0x503: { // the user and his friends
			String[] me = Find("user", Long.toString(req.getLong()));
			List<String[]> friends = new ArrayList<String[]>();
			for (String id : me == null ? new String[0] : (me[0] + "," + me[3]).split(",")) {
				String[] f = Find("user", id);
				if (f != null) {
					friends.add(f);
				}
			}
			out.writeInt(0);
			out.writeShort(friends.size());
			for (String[] f : friends) {
				out.writeLong(Long.parseLong(f[0]));
				Str(out, f[1]);
				Str(out, f[2].equals("-") ? "" : f[2]);
			}
			break;
		}
		case 0x51e: { // rank boards of a game
			String game = Long.toString(req.getLong());
			if (Find("app", game) == null) {
				out.writeInt(1);
				break;
			}
			List<String[]> boards = Of("rank", game);
			int first = 0;
			for (int i = 0; i < boards.size(); i++) {
				if (boards.get(i)[3].equals("1")) {
					first = i;
				}
			}
			out.writeInt(0);
			out.writeInt(boards.size());
			out.writeInt(first);
			for (String[] f : boards) {
				out.writeLong(Long.parseLong(f[1]));
				Str(out, f[2]);
			}
			break;
		}
		case 0x51f: { // friends board
			long who = req.getLong();
			List<long[]> rows = Board(req.getLong(), req.getLong());
			String[] me = Find("user", Long.toString(who));
			Set<String> circle = new HashSet<String>(Arrays.asList(me == null ? new String[0] : me[3].split(",")));
			circle.add(Long.toString(who));
			rows.removeIf(new Predicate<long[]>() {
				@Override
				public boolean test(long[] r) {
					return !circle.contains(Long.toString(r[0]));
				}
			});
			out.writeInt(0);
			Rows(out, rows, 1);
			break;
		}
		case 0x520: { // size of the global board and the user's place
			long who = req.getLong();
			List<long[]> rows = Board(req.getLong(), req.getLong());
			out.writeInt(0);
			out.writeInt(rows.size());
			out.writeInt(Place(rows, who));
			break;
		}
		case 0x521: { // a page of the global board
			List<long[]> rows = Board(req.getLong(), req.getLong());
			int start = Math.max(req.getInt(), 1);
			int end = Math.min(rows.size(), start - 1 + req.getInt());
			out.writeInt(0);
			Rows(out, start - 1 < end ? rows.subList(start - 1, end) : new ArrayList<long[]>(), start);
			break;
		}
		case 0x511: { // score report
			long who = req.getLong();
			String game = Long.toString(req.getLong());
			String rank = Long.toString(req.getLong());
			int score = req.getInt();
			if (Line("rank", game, rank) == null) {
				out.writeInt(1);
				break;
			}
			synchronized (this) {
				m_scores.removeIf(new Predicate<String[]>() {
					@Override
					public boolean test(String[] f) {
						return f[0].equals(game) && f[1].equals(rank) && f[2].equals(Long.toString(who));
					}
				});
				m_scores.add(new String[] { game, rank, Long.toString(who), Integer.toString(score) });
			}
			out.writeInt(0);
			out.writeInt(Place(Board(Long.parseLong(game), Long.parseLong(rank)), who));
			break;
		}
		case 0x510: { // honor report: each must be one of the game's honors
			String game = Long.toString(req.getLong());
			List<String> earned = new ArrayList<String>();
			for (int n = req.getShort(); n > 0; n--) {
				String honor = Long.toString(req.getLong());
				earned.add(uin + " " + game + " " + honor);
				if (Line("honor", game, honor) == null) {
					out.writeInt(1);
					return bytes.toByteArray();
				}
			}
			synchronized (this) {
				m_earned.addAll(earned);
			}
			out.writeInt(0);
			break;
		}
		case 0x512: { // a game's honors, each with whether the user earned it
			String who = Long.toString(req.getLong());
			String game = Long.toString(req.getLong());
			List<String[]> honors = Of("honor", game);
			out.writeInt(0);
			out.writeShort(honors.size());
			for (String[] f : honors) {
				out.writeLong(Long.parseLong(f[1]));
				Str(out, f[2]);
				synchronized (this) {
					out.writeInt(m_earned.contains(who + " " + game + " " + f[1]) ? 1 : 0);
				}
			}
			break;
		}
		case 0x550: { // an invitation from the user to one of the user's friends
			String[] me = Find("user", Long.toString(req.getLong()));
			req.getLong();
			String friend = Long.toString(req.getLong());
			out.writeInt(me != null && Arrays.asList(me[3].split(",")).contains(friend) ? 0 : 1);
			break;
		}
		case 0x570: { // a game's news
			List<String[]> news = Of("news", Long.toString(req.getLong()));
			out.writeInt(0);
			out.writeShort(news.size());
			for (String[] f : news) {
				Str(out, f[1]);
			}
			break;
		}
		case 0x580: { // a game's login tips: id, reward level, text
			req.getLong();
			List<String[]> tips = Of("tip", Long.toString(req.getLong()));
			out.writeInt(0);
			out.writeShort(tips.size());
			for (String[] f : tips) {
				out.writeLong(Long.parseLong(f[1]));
				out.writeInt(Integer.parseInt(f[2]));
				Str(out, f[3]);
			}
			break;
		}
		case 0x571: // feedback: game, text
			req.getLong(); // then as a blog
		case 0x563: // blog sent: text, picture
			out.writeInt(Str(req).trim().isEmpty() ? 1 : 0); // a blank text is refused
			break;
		case 0x530: { // withdraw bill confirmation
			req.getInt();
			req.getLong();
			String bill = Str(req);
			boolean known = Find("bill", bill) != null;
			out.writeInt(known ? 0 : 1);
			if (known) {
				Str(out, bill);
			}
			break;
		}
		case 0x540: { // version of the more-apps list
			req.getInt();
			String[] f = Find("app", Long.toString(req.getLong()));
			out.writeInt(0);
			out.writeLong(f == null ? 0 : Long.parseLong(f[2]));
			break;
		}
		case 0x541: { // the more-apps list of a game: its version, then the apps
			req.getInt();
			String game = Long.toString(req.getLong());
			String[] f = Find("app", game);
			List<String[]> apps = Of("moreapp", game);
			out.writeInt(0);
			out.writeLong(f == null ? 0 : Long.parseLong(f[2]));
			out.writeShort(apps.size());
			for (String[] a : apps) {
				out.writeLong(Long.parseLong(a[1]));
				for (int i = 2; i < 6; i++) {
					Str(out, a[i]);
				}
			}
			break;
		}
		case 0x560: // listen to blog accounts
		case 0x561: { // follow state of blog accounts
			int n = req.getShort();
			out.writeInt(0);
			out.writeShort(n);
			for (int i = 0; i < n; i++) {
				long who = req.getLong();
				synchronized (this) {
					if (sub == 0x560) {
						m_follows.add(uin + " " + who);
					}
					out.writeLong(who);
					out.writeInt(m_follows.contains(uin + " " + who) ? 1 : 0);
				}
			}
			break;
		}
		case 0x562: { // blog accounts' names
			int n = req.getShort();
			List<String[]> found = new ArrayList<String[]>();
			for (int i = 0; i < n; i++) {
				String[] f = Find("blog", Long.toString(req.getLong()));
				if (f != null) {
					found.add(f);
				}
			}
			out.writeInt(0);
			out.writeShort(found.size());
			for (String[] f : found) {
				out.writeLong(Long.parseLong(f[0]));
				Str(out, f[1]);
				Str(out, f[2]);
			}
			break;
		}
		default:
			return null;
		}
		return bytes.toByteArray();
	}
}
