package com.lanrovo.driver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.shadows.ShadowLooper;

/**
 * A test's fleet-code or dispatch server on 127.0.0.1: it takes the app's CRLF lines and answers in the
 * downlink form the app reads (each byte as unpadded lowercase hex, separated by spaces).
 */
public final class LoopbackServer implements AutoCloseable {
	public final ServerSocket server;
	public final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
	public final List<Socket> connections = new CopyOnWriteArrayList<>();
	/** The answer to a received line, or null for none. */
	public volatile Function<String, String> answer = line -> null;

	public LoopbackServer() throws Exception {
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					connections.add(socket);
					Thread reader = new Thread(() -> read(socket));
					reader.setDaemon(true);
					reader.start();
				}
			} catch (Exception closed) {
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	private void read(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1; ) {
				if (b != '\n') {
					line.write(b);
					continue;
				}
				String text = line.toString("UTF-8").trim();
				line.reset();
				lines.add(text);
				String reply = answer.apply(text);
				if (reply != null) {
					send(socket, reply);
				}
			}
		} catch (Exception closed) {
		}
	}

	/** The 17-digit slot (12-digit IP, 5-digit port) of this server. */
	public String slot() {
		return String.format("127000000001%05d", server.getLocalPort());
	}

	public static String hex(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			hex.append(hex.length() > 0 ? " " : "").append(Integer.toHexString(b & 0xff));
		}
		return hex.toString();
	}

	public static void send(Socket socket, String text) throws Exception {
		OutputStream out = socket.getOutputStream();
		out.write(hex(text).getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** The next received line that starts with prefix, waiting at most millis while the main looper runs. */
	public String awaitLine(String prefix, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			String line = lines.poll(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (line != null && line.startsWith(prefix)) {
				return line;
			}
		}
		throw new AssertionError("no line " + prefix + "... within " + millis + " ms; got " + lines);
	}

	/** Runs the main looper until condition holds, at most millis. */
	public static boolean await(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		return true;
	}

	@Override
	public void close() throws Exception {
		server.close();
		for (Socket socket : connections) {
			socket.close();
		}
	}
}
