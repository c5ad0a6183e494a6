/*
 * Runs an in-process FTP server for the tests, bound to loopback on a port the system picks, with
 * one account whose home is a fresh temporary folder. TLS covers both the control connection and
 * the passive data connections. The constructor builds and starts the server, so port() is
 * meaningful only after it returns, and close() stops it; the temporary folder is not deleted. A
 * ftplet appends every incoming request line to commands before the server handles it, while get
 * and put read and write the served files directly on disk, without going through FTP.
 */
package com.lanrovo.driver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The fleet's FTP hosts for the tests: Apache FtpServer on 127.0.0.1 with one account, explicit TLS (AUTH TLS,
 * PROT P) with the self-signed key of ftp-localhost.p12, and its files in a new folder. Every command is kept.
 */
public final class FtpHost implements Closeable {
	/**
	 * Synchronized because the ftplet adds from the server's session threads while the test thread
	 * reads; entries are whole request lines such as "RETR ReadMeURL.txt", in arrival order.
	 */
	public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
	public final Path root;
	private final FtpServer server;
	private final int port;

	public FtpHost(String user, String password) throws Exception {
		root = Files.createTempDirectory("ftp");
		SslConfigurationFactory keys = new SslConfigurationFactory();
		// The keystore comes from the test classpath; if the resource is absent, getResource
		// yields null and the constructor throws.
		keys.setKeystoreFile(new File(FtpHost.class.getResource("/ftp-localhost.p12").toURI()));
		keys.setKeystoreType("PKCS12");
		keys.setKeystorePassword("testftp");
		SslConfiguration tls = keys.createSslConfiguration();
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		// Passive replies advertise loopback, so clients open their data connections to the same
		// local host as the control connection.
		data.setPassiveAddress("127.0.0.1");
		data.setSslConfiguration(tls);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the operating system choose a free port; the real number can only be read
		// back after start().
		listener.setPort(0);
		listener.setSslConfiguration(tls);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		BaseUser account = new BaseUser();
		account.setName(user);
		account.setPassword(password);
		account.setHomeDirectory(root.toString());
		// WritePermission lets the account upload and overwrite, not only download.
		account.setAuthorities(List.of(new WritePermission()));
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(account);
		factory.getFtplets().put("commands", new DefaultFtplet() {
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) {
				commands.add(request.getRequestLine());
				return FtpletResult.DEFAULT;
			}
		});
		server = factory.createServer();
		server.start();
		// The cast relies on createServer returning a DefaultFtpServer, the only type that exposes
		// its listeners and so the bound port.
		port = ((DefaultFtpServer) server).getListener("default").getPort();
	}

	public int port() {
		return port;
	}

	/** A file of the host ("/a/b.txt"), or null when there is none. */
	public byte[] get(String path) {
		try {
			// The leading "/" is dropped so the path resolves inside root: "/a/b.txt" reads
			// root/a/b.txt. Any IOException, not only a missing file, gives null.
			return Files.readAllBytes(root.resolve(path.substring(1)));
		} catch (IOException none) {
			return null;
		}
	}

	public void put(String path, byte[] bytes) throws IOException {
		// Same path mapping as get; parent folders are created so nested paths work, and an
		// existing file is overwritten, which lets a test change what the server serves between
		// calls.
		Path file = root.resolve(path.substring(1));
		Files.createDirectories(file.getParent());
		Files.write(file, bytes);
	}

	@Override
	public void close() {
		server.stop();
	}
}
