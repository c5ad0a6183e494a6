// Stand-in for the fleet's dispatch server and fleet-code lookup server, which can't be had: one TCP server on 127.0.0.1 that speaks the app's protocol from its fleets, drivers and settings.
package servers;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its data (a file such as fleets.properties beside it, or what its caller hands it), by fleet code:
 * "CODE.key=value" the fleet's values, sent with its getSvrIP answer; "CODE.driver.LOGINID=password" its
 * drivers; "CODE.setting.name=value" the fleet's settings, sent with the login answer.
 * It answers %act=getSvrIP/getNewSvrIP (with its own slot as the dispatch slots), login, driverWantToJoin
 * (a new driver joins the fleet, "CODE.join.LOGINID.*"), getMyImg and updateMyImgDone; it acknowledges every
 * uplink line with "%" + its sequence character, answers RJ/UL/UA/UD (blacklist), DN (an order's sheet),
 * BE/BP/BN (payments) and RL/RO (the fleet's open reservations, "CODE.reservation.ORDERID.field=value": RL,
 * the app's request for them, a command that its protocol did not have before, lists them; RO takes one) from
 * its own records, and sends the lines its caller pushes. Everything goes down in the
 * app's downlink form: each byte as lowercase hex, separated by spaces, CRLF ending a packet (" d a").
 */
public final class DispatchServer implements Closeable {
	public final ServerSocket server;
	public final Properties data;
	/** Every line the app sent, in order. */
	public final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
	/** Whether it answers; off, it stays silent as a lost answer would (it still takes lines and pushes). */
	public volatile boolean answering = true;
	private final List<Connection> connections = new CopyOnWriteArrayList<>();
	/** Each driver's dispatched orders, blacklist and payments asked for, by login ID. */
	private final Map<String, JSONArray> orders = new HashMap<>();
	private final Map<String, JSONArray> blacklists = new HashMap<>();
	private final Map<String, JSONArray> payments = new HashMap<>();
	private int sequence = 0;

	public DispatchServer(Properties data) throws IOException {
		this(data, 0);
	}

	public DispatchServer(Properties data, int port) throws IOException {
		this.data = data;
		this.server = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Connection connection = new Connection(this.server.accept());
					this.connections.add(connection);
					Thread reader = new Thread(connection::read, "DispatchServer reader");
					reader.setDaemon(true);
					reader.start();
				}
			} catch (IOException closed) {
			}
		}, "DispatchServer");
		accept.setDaemon(true);
		accept.start();
	}

	/** The data of a file in the properties form, read as UTF-8. */
	public static Properties load(File file) throws IOException {
		Properties data = new Properties();
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		return data;
	}

	/** The 17-digit slot of this server (12-digit IP, 5-digit port), as the app's settings keep it. */
	public String slot() {
		return String.format("127000000001%05d", this.server.getLocalPort());
	}

	/** Sends a line (CRLF added) to the driver who logged in last, or to the newest connection; gives that connection. */
	public Connection push(String line) throws IOException {
		Connection target = null;
		for (Connection connection : this.connections) {
			if (!connection.socket.isClosed() && (target == null || connection.loginId != null || target.loginId == null)) {
				target = connection;
			}
		}
		if (target == null) {
			throw new IOException("no connection");
		}
		target.send(line);
		return target;
	}

	/** Pushes a dispatch line "?" + its sequence digit + code + body (D1, D2, D3, S*, M* ...); gives the line. */
	public synchronized String dispatch(String code, String body) throws IOException {
		String line = "?" + nextSequence() + code + body;
		Connection target = push(line);
		if (target.loginId != null && (code.equals("D1") || code.equals("D2")) && body.length() > 16) {
			// the driver's orders: ID(15), the label's length, the label, the address (then TAB and the point)
			int labelEnd = 16 + Character.getNumericValue(body.charAt(15));
			try {
				this.orders.computeIfAbsent(target.loginId, id -> new JSONArray()).put(new JSONObject().put("JobID", body.substring(0, 15))
						.put("Type", body.substring(16, labelEnd)).put("CombineAddress", body.substring(labelEnd).split("\t")[0])
						.put("AppointTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}
		return line;
	}

	/** The next line the app sends that matches, or null when none comes within millis. */
	public String nextLine(Predicate<String> match, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
			String line = this.received.poll(Math.min(left, 20), TimeUnit.MILLISECONDS);
			if (line != null && match.test(line)) {
				return line;
			}
		}
		return null;
	}

	/** Each byte as lowercase hex without padding, separated by spaces. */
	public static String hex(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			hex.append(hex.length() > 0 ? " " : "").append(Integer.toHexString(b & 0xff));
		}
		return hex.toString();
	}

	/** "%act=name^key=value^..." as its values by key (act among them). */
	static Map<String, String> request(String line) {
		Map<String, String> values = new LinkedHashMap<>();
		for (String part : line.substring(1).split("\\^")) {
			int index = part.indexOf('=');
			if (index > 0) {
				values.put(part.substring(0, index), part.substring(index + 1));
			}
		}
		return values;
	}

	static String padded(String loginId) {
		StringBuilder padded = new StringBuilder(loginId);
		while (padded.length() < 15) {
			padded.append('0');
		}
		return padded.toString();
	}

	/** The answer to one line from the app, or null for none. */
	synchronized String answer(Connection connection, String line) {
		if (!this.answering) {
			return null;
		}
		if (line.startsWith("%act=")) {
			Map<String, String> request = request(line);
			String act = request.get("act");
			String fleet = request.containsKey("fleetCode") ? request.get("fleetCode").toUpperCase() : connection.fleet;
			boolean known = fleet != null && this.data.containsKey(fleet + ".fleet");
			switch (act) {
				case "getSvrIP":
				case "getNewSvrIP":
					// a code that is no fleet is refused, with its values (such as a list of fleets to pick from)
					StringBuilder fleetAnswer = new StringBuilder("act=" + act + (known ? "^result=0" : "^result=1^reason=\u67e5\u7121\u6b64\u8eca\u968a"));
					for (String key : this.data.stringPropertyNames()) {
						if (key.startsWith(fleet + ".") && key.indexOf('.', fleet.length() + 1) == -1) {
							fleetAnswer.append('^').append(key.substring(fleet.length() + 1)).append('=').append(this.data.getProperty(key));
						}
					}
					return known ? fleetAnswer + "^IPPORT=" + slot() + "^IPPORT2=" + slot() + "^IPPORT3=" + slot() + "^IPPORT4=" + slot() : fleetAnswer.toString();
				case "login":
					String loginId = request.getOrDefault("loginID", "");
					String driverId = null;
					for (String key : this.data.stringPropertyNames()) {
						if (known && key.startsWith(fleet + ".driver.") && padded(key.substring(fleet.length() + 8)).equals(loginId)
								&& this.data.getProperty(key).equals(request.get("password"))) {
							driverId = key.substring(fleet.length() + 8);
						}
					}
					if (driverId == null) {
						return "act=login^result=1^reason=\u5e33\u865f\u6216\u5bc6\u78bc\u932f\u8aa4";
					}
					connection.loginId = driverId;
					connection.fleet = fleet;
					StringBuilder settings = new StringBuilder("act=login^result=0");
					for (String key : this.data.stringPropertyNames()) {
						if (key.startsWith(fleet + ".setting.")) {
							settings.append('^').append(key.substring(fleet.length() + 9)).append('=').append(this.data.getProperty(key));
						}
					}
					return settings.toString();
				case "driverWantToJoin":
					if (!known) {
						return "act=driverWantToJoin^result=1^reason=\u67e5\u7121\u6b64\u8eca\u968a";
					}
					// the new driver's login ID is the mobile number given, else the next free number
					String newId = request.getOrDefault("driverMobile", "");
					for (int n = 1; newId.isEmpty() || this.data.containsKey(fleet + ".driver." + newId); n++) {
						newId = String.format("%010d", n);
					}
					this.data.setProperty(fleet + ".driver." + newId, request.getOrDefault("password", ""));
					for (String key : request.keySet()) {
						if (!key.equals("act") && !key.equals("password") && !key.equals("fleetCode")) {
							this.data.setProperty(fleet + ".join." + newId + "." + key, request.get(key));
						}
					}
					return "act=driverWantToJoin^result=0^yourLoginID=" + newId + "^reason=\u5df2\u6536\u5230\u7533\u8acb";
				case "getMyImg":
				case "updateMyImgDone":
					if (connection.loginId == null) {
						return "act=" + act + "^result=1^reason=\u5c1a\u672a\u767b\u5165";
					}
					String driver = fleet + ".join." + connection.loginId;
					if (act.equals("updateMyImgDone")) {
						for (String key : request.keySet()) {
							if (key.endsWith("PhotoName")) {
								this.data.setProperty(driver + "." + key, request.get(key));
							}
						}
						return "act=updateMyImgDone^result=0";
					}
					// the fleet's upload account, the driver's IDs, and each stored photo as "url,photo id"
					StringBuilder images = new StringBuilder("act=getMyImg^result=0");
					for (String key : new String[] {"uploadIP", "uploadPath", "uploadName", "uploadPass", "uploadTLS"}) {
						images.append('^').append(key).append('=').append(this.data.getProperty(fleet + "." + key, ""));
					}
					images.append("^driverID=").append(this.data.getProperty(driver + ".driverID", ""));
					images.append("^carNo=").append(this.data.getProperty(driver + ".carNo", ""));
					String photos = this.data.getProperty(fleet + ".photoURL", "");
					for (String key : this.data.stringPropertyNames()) {
						String name = this.data.getProperty(key);
						if (key.startsWith(driver + ".") && key.endsWith("PhotoName") && !name.equals("DELETEDPHOTO")) {
							String kind = key.substring(driver.length() + 1, key.length() - 9);
							images.append('^').append(kind).append("PhotoURL=").append(photos).append(name).append(",1");
						}
					}
					return images.toString();
				default:
					return "act=" + act + "^result=1^reason=" + act;
			}
		}
		if (line.length() > 16 && line.startsWith("%")) {
			// an uplink line: TID(16), then its sequence character, which the answer repeats; its command
			// at 58-59 and what follows it at 61 on
			String ack = "%" + line.charAt(16);
			String command = line.length() >= 61 ? line.substring(58, 60) : "";
			String payload = line.length() > 61 ? line.substring(61) : "";
			JSONArray orders = this.orders.getOrDefault(connection.loginId, new JSONArray());
			JSONArray blacklist = this.blacklists.computeIfAbsent(String.valueOf(connection.loginId), id -> new JSONArray());
			try {
				switch (command) {
					case "RJ":
						return ack + "\r\nact=RJ^result=0^List=" + orders;
					case "UL":
						return ack + "\r\nact=UL^result=0^List=" + blacklist;
					case "UA":
						// jobId!tel!creator!note!address: the order's passenger is blacklisted
						String[] entry = payload.split("!", -1);
						blacklist.put(new JSONObject().put("ID", entry[0]).put("PassengerAddress", entry.length > 4 ? entry[4] : "")
								.put("Reason", entry.length > 3 ? entry[3] : "").put("ActionTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
						return ack;
					case "UD":
						for (int i = blacklist.length() - 1; i >= 0; i--) {
							if (blacklist.getJSONObject(i).getString("ID").equals(payload)) {
								blacklist.remove(i);
							}
						}
						return ack;
					case "BE":
						// a payment asked of the passenger (its value!amount!method): the server hears of no payment,
						// so it stays unpaid
						String[] payment = payload.split("!", -1);
						this.payments.computeIfAbsent(connection.loginId, id -> new JSONArray()).put("|" + line.substring(18, 30) + "||"
								+ "\u672a\u4ed8\u6b3e|" + payment[1] + "|||||" + payment[2]);
						return ack;
					case "BP":
					case "BN":
						// the last few payments (S!count: paid, N!count: not paid), records joined by ';'
						JSONArray asked = command.equals("BN") ? this.payments.getOrDefault(connection.loginId, new JSONArray()) : new JSONArray();
						int count = Integer.parseInt(payload.substring(payload.indexOf('!') + 1).trim());
						StringBuilder history = new StringBuilder();
						for (int i = Math.max(0, asked.length() - count); i < asked.length(); i++) {
							history.append(history.length() > 0 ? ";" : "").append(asked.getString(i));
						}
						return ack + "\r\nact=" + command + "^result=0^Type=" + payload.charAt(0) + "^History=" + history;
					case "RL":
						// the fleet's open reservations
						return ack + "\r\nact=RL^result=0^List=" + new JSONArray(reservations(connection.fleet).values());
					case "RO":
						// a reservation taken: it leaves the pool and is assigned to the driver as a D2 (its ID
						// starts with its kind)
						String taken = payload.trim();
						JSONObject reservation = reservations(connection.fleet).get(taken);
						if (reservation == null) {
							return ack;
						}
						for (String key : this.data.stringPropertyNames()) {
							if (key.startsWith(connection.fleet + ".reservation." + taken + ".")) {
								this.data.remove(key);
							}
						}
						return ack + "\r\n?" + nextSequence() + "D2" + taken + "2\u9810\u7d04" + reservation.optString("CombineAddress");
					case "DN":
						// the order's sheet (派車單): its ID and fields, the last "1" while it is not signed
						for (int i = 0; i < orders.length(); i++) {
							JSONObject order = orders.getJSONObject(i);
							if (payload.startsWith(order.getString("JobID"))) {
								return ack + "\r\n?" + nextSequence() + "DN" + order.getString("JobID") + "\u985e\u578b\uff1a" + order.getString("Type")
										+ ";\u4e0a\u8eca\uff1a" + order.getString("CombineAddress") + ";1";
							}
						}
						return ack;
					default:
						return ack;
				}
			} catch (JSONException | RuntimeException e) {
				return ack;
			}
		}
		return null;
	}

	/** The fleet's open reservations, "CODE.reservation.ORDERID.field=value" in its data, as rows by OrderID. */
	private Map<String, JSONObject> reservations(String fleet) throws JSONException {
		Map<String, JSONObject> pool = new TreeMap<>();
		String prefix = fleet + ".reservation.";
		for (String key : this.data.stringPropertyNames()) {
			int end = key.indexOf('.', prefix.length());
			if (key.startsWith(prefix) && end > 0) {
				String id = key.substring(prefix.length(), end);
				JSONObject row = pool.computeIfAbsent(id, k -> new JSONObject());
				row.put("OrderID", id).put(key.substring(end + 1), this.data.getProperty(key));
			}
		}
		return pool;
	}

	private synchronized int nextSequence() {
		int next = this.sequence;
		this.sequence = (next + 1) % 10;
		return next;
	}

	@Override
	public void close() throws IOException {
		this.server.close();
		for (Connection connection : this.connections) {
			connection.socket.close();
		}
	}

	/** One connection of the app: the lookup's (closed after its answer) or the service's. */
	final class Connection {
		final Socket socket;
		String loginId;
		String fleet;

		Connection(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String line) throws IOException {
			OutputStream out = this.socket.getOutputStream();
			out.write(hex(line + "\r\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
		}

		void read() {
			try (InputStream in = this.socket.getInputStream()) {
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				for (int b; (b = in.read()) != -1; ) {
					if (b != '\n') {
						line.write(b);
						continue;
					}
					String text = new String(line.toByteArray(), StandardCharsets.UTF_8).trim();
					line.reset();
					// a line with the OBD data (STX obd STX) is answered as the line before it
					String reply = answer(this, text.indexOf('\u0002') == -1 ? text : text.substring(0, text.indexOf('\u0002')));
					if (reply != null) {
						send(reply);
					}
					DispatchServer.this.received.add(text);
				}
			} catch (IOException closed) {
			} finally {
				DispatchServer.this.connections.remove(this);
			}
		}
	}
}
