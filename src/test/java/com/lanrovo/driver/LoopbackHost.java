package com.lanrovo.driver;

import android.app.Activity;
import android.content.Intent;

import java.io.Closeable;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A fake host for tests: a ServerSocket on 127.0.0.1 (port 0) that keeps what every client sends
 * and writes the test's answers to the newest client. Bounded in time, closed by the test.
 */
public final class LoopbackHost implements Closeable {
	public final ServerSocket server;
	public final List<Socket> clients = new CopyOnWriteArrayList<>();
	public final StringBuffer received = new StringBuffer();

	public LoopbackHost() throws Exception {
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(30000);
		Thread acceptor = new Thread(() -> {
			try {
				while (!server.isClosed()) {
					Socket client = server.accept();
					clients.add(client);
					new Thread(() -> read(client)).start();
				}
			} catch (Exception closed) {
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private void read(Socket client) {
		try (InputStream in = client.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				received.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
			}
		} catch (Exception closed) {
		}
	}

	public int port() {
		return server.getLocalPort();
	}

	/** The dispatch-slot form of this host: 12-digit IP and 5-digit port. */
	public String slot() {
		return "127000000001" + String.format("%05d", port());
	}

	/** Bytes in the dispatch server's form: lowercase hex, space separated (CRLF gives " d a"). */
	public static String hex(String text) {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			out.append(out.length() > 0 ? " " : "").append(Integer.toHexString(b & 255));
		}
		return out.toString();
	}

	/** Writes to the newest client that is still connected. */
	public void send(String text) throws Exception {
		Socket client = clients.get(clients.size() - 1);
		for (Socket open : clients) {
			if (!open.isClosed()) client = open;
		}
		client.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
		client.getOutputStream().flush();
	}

	/** Waits (idling the main looper) until what was received after `from` matches; group 0 or 1. */
	public String await(String regex, int from) {
		Pattern pattern = Pattern.compile(regex);
		String[] found = new String[1];
		waitFor(() -> {
			Matcher matcher = pattern.matcher(received.substring(Math.min(from, received.length())));
			if (matcher.find()) {
				found[0] = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
			}
			return found[0] != null;
		}, "host never got " + regex + " in: " + received);
		return found[0];
	}

	public String await(String regex) {
		return await(regex, 0);
	}

	/** Polls for up to 20 s, running the main looper's due tasks between polls. */
	public static void waitFor(BooleanSupplier condition, String failure) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(failure);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen of this class that the activity starts; others (permission requests) are passed over. */
	public static Intent started(Activity from, Class<?> screen) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent next; found[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
			}
			return found[0] != null;
		}, "never started " + screen.getSimpleName());
		return found[0];
	}

	@Override
	public void close() {
		try {
			server.close();
		} catch (Exception ignored) {
		}
		for (Socket client : clients) {
			try {
				client.close();
			} catch (Exception ignored) {
			}
		}
	}
}
