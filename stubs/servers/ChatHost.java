// Stand-in for the fleet's online-service chat host, which can't be had: a TCP server on 127.0.0.1 that keeps the fleet's staff and each job's messages and answers the app's chat channel.
package servers;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Frames are STX + JSON + ETX; the app's JSON comes in its hex form (each byte as hex, separated by spaces),
 * answers go down as plain JSON. It answers Login, getStaffList (its staff: IMEI and name) and
 * SipMessageWithJobID (a message is kept with its job; either way the job's messages come back as its
 * MessageList); SipCallWithJobID and the rest are only kept in received. say() is a staff member's message.
 */
public final class ChatHost implements Closeable {
	public final ServerSocket server;
	/** The staff list: IMEI to name. */
	public final Map<String, String> staff = new LinkedHashMap<>();
	/** Each job's messages, in order. */
	public final Map<String, List<JSONObject>> jobs = new LinkedHashMap<>();
	/** Every frame the app sent, as JSON. */
	public final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	public ChatHost() throws IOException {
		this.server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = this.server.accept();
					this.clients.add(client);
					Thread reader = new Thread(() -> read(client), "ChatHost reader");
					reader.setDaemon(true);
					reader.start();
				}
			} catch (IOException closed) {
			}
		}, "ChatHost");
		accept.setDaemon(true);
		accept.start();
	}

	/** host:port, as the fleet's settings name a chat host. */
	public String address() {
		return "127.0.0.1:" + this.server.getLocalPort();
	}

	/** A staff member's messages about a job: each kept, and the job's messages after each sent to the app, all in one write. */
	public synchronized void say(String jobId, String... messages) throws Exception {
		StringBuilder frames = new StringBuilder();
		for (String message : messages) {
			this.jobs.computeIfAbsent(jobId, id -> new ArrayList<>()).add(new JSONObject().put("ActionBy", "Staff").put("Message", message));
			frames.append('\u0002').append(messageList(jobId)).append('\u0003');
		}
		for (Socket client : this.clients) {
			try {
				write(client, frames.toString());
			} catch (IOException gone) {
			}
		}
	}

	/** The next frame the app sends that matches, or null when none comes within millis. */
	public JSONObject nextFrame(Predicate<JSONObject> match, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
			JSONObject frame = this.received.poll(Math.min(left, 20), TimeUnit.MILLISECONDS);
			if (frame != null && match.test(frame)) {
				return frame;
			}
		}
		return null;
	}

	JSONObject messageList(String jobId) throws Exception {
		return new JSONObject().put("JobID", jobId).put("MessageList", new JSONArray(this.jobs.getOrDefault(jobId, new ArrayList<>())));
	}

	/** The answer to one frame, or null for none. */
	synchronized JSONObject answer(JSONObject frame) throws Exception {
		String act = frame.optString("ActCmd");
		if (act.equals("Login")) {
			return new JSONObject().put("ActCmd", "Login");
		}
		if (act.equals("getStaffList")) {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> member : this.staff.entrySet()) {
				list.put(new JSONObject().put("IMEI", member.getKey()).put("Name", member.getValue()));
			}
			return new JSONObject().put("ActCmd", "getStaffList").put("StaffList", list);
		}
		if (act.equals("SipMessageWithJobID")) {
			String jobId = frame.optString("JobID");
			if (frame.has("Message")) {
				this.jobs.computeIfAbsent(jobId, id -> new ArrayList<>())
						.add(new JSONObject().put("ActionBy", frame.optString("ActionBy")).put("Message", frame.optString("Message")));
			}
			return messageList(jobId);
		}
		return null;
	}

	static void send(Socket client, JSONObject frame) throws IOException {
		write(client, "\u0002" + frame + "\u0003");
	}

	static void write(Socket client, String frames) throws IOException {
		synchronized (client) {
			client.getOutputStream().write(frames.getBytes(StandardCharsets.UTF_8));
			client.getOutputStream().flush();
		}
	}

	/** A frame's JSON, plain or in the hex form. */
	static JSONObject parse(String body) throws Exception {
		body = body.trim();
		if (!body.startsWith("{")) {
			String[] hex = body.split(" ");
			byte[] bytes = new byte[hex.length];
			for (int i = 0; i < hex.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex[i], 16);
			}
			body = new String(bytes, StandardCharsets.UTF_8);
		}
		return new JSONObject(body);
	}

	void read(Socket client) {
		try (InputStream in = client.getInputStream()) {
			ByteArrayOutputStream frame = null;
			for (int b; (b = in.read()) != -1; ) {
				if (b == 2) {
					frame = new ByteArrayOutputStream();
				} else if (b == 3 && frame != null) {
					try {
						JSONObject json = parse(new String(frame.toByteArray(), StandardCharsets.UTF_8));
						JSONObject reply = answer(json);
						if (reply != null) {
							send(client, reply);
						}
						this.received.add(json);
					} catch (Exception bad) {
					}
					frame = null;
				} else if (frame != null) {
					frame.write(b);
				}
			}
		} catch (IOException closed) {
		} finally {
			this.clients.remove(client);
		}
	}

	@Override
	public void close() throws IOException {
		this.server.close();
		for (Socket client : this.clients) {
			client.close();
		}
	}
}
