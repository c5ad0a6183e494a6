package com.lanrovo.driver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A small FTP server of the tests on 127.0.0.1 (port 0): one session at a time, passive mode, and explicit
 * TLS (AUTH TLS, PROT P) with the self-signed key of ftp-localhost.p12. Files are kept by path in files:
 * RETR serves them, STOR and MKD add to them. Every command line is kept in commands.
 */
public class LocalFtpServer implements Closeable {
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
	final ServerSocket control;
	final String user;
	final String password;
	final SSLContext tls;

	public LocalFtpServer(String user, String password) throws Exception {
		this.user = user;
		this.password = password;
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = LocalFtpServer.class.getResourceAsStream("/ftp-localhost.p12")) {
			keys.load(in, "testftp".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "testftp".toCharArray());
		tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		control = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (!control.isClosed()) {
				try (Socket socket = control.accept()) {
					socket.setSoTimeout(20000);
					session(socket);
				} catch (IOException ignored) {
				}
			}
		}, "LocalFtpServer");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return control.getLocalPort();
	}

	/** "/a//b/" and "b/" under "/a" both give "/a/b". */
	static String resolve(String cwd, String path) {
		StringBuilder full = new StringBuilder();
		for (String part : ((path.startsWith("/") ? "" : cwd) + "/" + path).split("/")) {
			if (!part.isEmpty()) full.append('/').append(part);
		}
		return full.length() == 0 ? "/" : full.toString();
	}

	boolean isFolder(String path) {
		for (String name : files.keySet()) {
			if (name.equals(path + "/") || name.startsWith(path + "/")) return true;
		}
		return path.equals("/");
	}

	Socket secure(Socket plain) throws IOException {
		SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(plain, "127.0.0.1", plain.getPort(), true);
		socket.setUseClientMode(false);
		socket.startHandshake();
		return socket;
	}

	void session(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		OutputStream out = socket.getOutputStream();
		String cwd = "/";
		ServerSocket passive = null;
		boolean loggedIn = false, protect = false;
		String name = "";
		reply(out, "220 ready");
		for (String line; (line = in.readLine()) != null; ) {
			commands.add(line);
			String verb = line.split(" ")[0].toUpperCase();
			String arg = line.length() > verb.length() ? line.substring(verb.length() + 1) : "";
			if (verb.equals("AUTH")) {
				reply(out, "234 AUTH TLS ok");
				socket = secure(socket);
				in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				out = socket.getOutputStream();
			} else if (verb.equals("USER")) {
				name = arg;
				reply(out, "331 password");
			} else if (verb.equals("PASS")) {
				loggedIn = name.equals(user) && arg.equals(password);
				reply(out, loggedIn ? "230 logged in" : "530 login incorrect");
			} else if (!loggedIn && !verb.equals("QUIT")) {
				reply(out, "530 not logged in");
			} else if (verb.equals("PBSZ") || verb.equals("TYPE")) {
				reply(out, "200 ok");
			} else if (verb.equals("PROT")) {
				protect = arg.equals("P");
				reply(out, "200 ok");
			} else if (verb.equals("MKD")) {
				files.put(resolve(cwd, arg) + "/", new byte[0]);
				reply(out, "257 created");
			} else if (verb.equals("CWD")) {
				boolean there = isFolder(resolve(cwd, arg));
				cwd = there ? resolve(cwd, arg) : cwd;
				reply(out, there ? "250 ok" : "550 no such folder");
			} else if (verb.equals("PASV")) {
				passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				reply(out, "227 Entering Passive Mode (127,0,0,1," + (passive.getLocalPort() >> 8) + "," + (passive.getLocalPort() & 255) + ")");
			} else if (verb.equals("RETR") || verb.equals("STOR")) {
				byte[] file = files.get(resolve(cwd, arg));
				if (passive == null || verb.equals("RETR") && file == null) {
					reply(out, "550 not there");
					continue;
				}
				reply(out, "150 data");
				try (ServerSocket listening = passive; Socket data = protect ? secure(listening.accept()) : listening.accept()) {
					if (file != null && verb.equals("RETR")) {
						data.getOutputStream().write(file);
					} else {
						ByteArrayOutputStream received = new ByteArrayOutputStream();
						data.getInputStream().transferTo(received);
						files.put(resolve(cwd, arg), received.toByteArray());
					}
				}
				passive = null;
				reply(out, "226 done");
			} else if (verb.equals("QUIT")) {
				reply(out, "221 bye");
				return;
			} else {
				reply(out, "502 not here");
			}
		}
	}

	static void reply(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	@Override
	public void close() throws IOException {
		control.close();
	}
}
