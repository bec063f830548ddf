package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the company's instant-message server, which the app cannot reach here. A TCP
 * server for the app's line protocol (each packet one line of Key=value pairs joined by '&'):
 * "Cmd=Login&UID=phone&Pwd=code" is answered "Cmd=Login&Err=0" when the data file gives that code
 * to that phone number (Err=1 otherwise); "Cmd=Message&Type=M&UID=phone&Cnt=base64", sent by
 * anyone on a second connection, is relayed to that logged-in user with the sender in UID
 * ("service" for a sender who is not logged in).
 *
 * Start alone: java -cp target/test-classes standin.ImServer [port] [data.xml]
 * Send a message: java -cp target/test-classes standin.ImServer send PHONE TEXT [port]
 */
public class ImServer {
	public static final int PORT = 9088;

	private final ServerSocket socket;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, PrintWriter> online = new HashMap<String, PrintWriter>();

	public static void main(String[] args) throws Exception {
		if (args.length > 2 && args[0].equals("send")) {
			send(args.length > 3 ? Integer.parseInt(args[3]) : PORT, args[1], args[2]);
			return;
		}
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port, new File(args.length > 1 ? args[1] : CompanyServer.DATA));
		System.out.println("instant-message server stand-in on 127.0.0.1:" + port);
	}

	public static ImServer start(int port, File dataFile) throws Exception {
		return new ImServer(port, dataFile);
	}

	/** Sends one message to a user from a second connection, as the company's staff would. */
	public static void send(int port, String to, String text) throws IOException {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			writer(s).println("Cmd=Message&Type=M&UID=" + to + "&Cnt="
					+ Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
		}
	}

	private ImServer(int port, File dataFile) throws Exception {
		NodeList users = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile)
				.getElementsByTagName("user");
		for (int i = 0; i < users.getLength(); i++) {
			Element u = (Element) users.item(i);
			codes.put(u.getAttribute("tel"), u.getAttribute("code"));
		}
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					new Thread(() -> serve(client)).start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() throws IOException {
		socket.close();
		synchronized (online) {
			for (PrintWriter w : online.values()) {
				w.close();
			}
		}
	}

	/** Whether the user is logged in now. */
	public boolean isOnline(String tel) {
		synchronized (online) {
			return online.containsKey(tel);
		}
	}

	private void serve(Socket client) {
		String me = null;
		try (Socket s = client) {
			PrintWriter out = writer(s);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				Map<String, String> p = new HashMap<String, String>();
				for (String pair : line.split("&")) {
					int i = pair.indexOf('=');
					if (i > 0) {
						p.put(pair.substring(0, i), pair.substring(i + 1));
					}
				}
				String uid = p.getOrDefault("UID", "");
				if ("Login".equals(p.get("Cmd"))) {
					boolean ok = codes.containsKey(uid) && codes.get(uid).equals(p.get("Pwd"));
					if (ok) {
						me = uid;
						synchronized (online) {
							online.put(me, out);
						}
					}
					out.println("Cmd=Login&Err=" + (ok ? "0" : "1"));
				} else if ("Message".equals(p.get("Cmd"))) {
					PrintWriter to;
					synchronized (online) {
						to = online.get(uid);
					}
					if (to != null) {
						to.println("Cmd=Message&Type=M&UID=" + (me == null ? "service" : me) + "&Cnt=" + p.getOrDefault("Cnt", ""));
					}
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (me != null) {
				synchronized (online) {
					online.remove(me);
				}
			}
		}
	}

	private static PrintWriter writer(Socket s) throws IOException {
		return new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
	}
}
