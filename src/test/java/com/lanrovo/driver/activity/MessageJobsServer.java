package com.lanrovo.driver.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lanrovo.driver.service.Tcpservice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.HistoryDatabase;
import unnamed.JobDatabase;

/**
 * The dispatch server of the message-job tests: a loopback ServerSocket (port 0) whose accepted
 * end is the service's server socket, so that what the main screen sends (message 8) is read here
 * line by line. The server slots point here too. close() puts the service's send state back.
 */
final class MessageJobsServer implements AutoCloseable {
	static final String TERMINAL = "%886900000000123";
	final ServerSocket server;
	final Socket client;
	final Socket accepted;
	final BufferedReader reader;
	ActivityController<MainView> main;

	MessageJobsServer() throws IOException {
		this.server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String slot = "127000000001" + String.format("%05d", this.server.getLocalPort());
		SharedPreferences.Editor values = RuntimeEnvironment.getApplication().getSharedPreferences("TaxiValues", Context.MODE_PRIVATE).edit();
		values.putString("IPPORT", slot).putString("IPPORT2", slot).putString("IPPORT3", slot).putString("IPPORT4", slot).commit();
		this.client = new Socket("127.0.0.1", this.server.getLocalPort());
		this.accepted = this.server.accept();
		this.accepted.setSoTimeout(300);
		this.reader = new BufferedReader(new InputStreamReader(this.accepted.getInputStream()));
		// each test has new databases; the table caches are of the last one
		JobDatabase.tableNames.clear();
		HistoryDatabase.tableNames.clear();
		Tcpservice.terminalId = TERMINAL;
		Tcpservice.busyCount = 0;
		Tcpservice.isSending = false;
		Tcpservice.lastDriverId = "";
		Tcpservice.serverSocket = this.client;
		Tcpservice.serverConnected = true;
	}

	/** The main screen as the launcher opens it, once its settings thread has read the settings. */
	MainView startMain() throws InterruptedException {
		this.main = Robolectric.buildActivity(MainView.class).setup();
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		return this.main.get();
	}

	/** Hands decoded server text to the main screen as the reader does (message 1). */
	static void receive(String text) {
		Handler handler = MainView.mainHandler;
		handler.obtainMessage(1, text).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	/** Waits (at most 5 s) for a background thread of the app to bring about the condition. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The next line sent whose command (offsets 58-59) is code, answered; other lines are skipped. */
	String next(String code) throws IOException {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			String line;
			try {
				line = this.reader.readLine();
			} catch (SocketTimeoutException e) {
				continue;
			}
			assertNotNull("connection closed", line);
			if (line.length() >= 60 && line.substring(58, 60).equals(code)) {
				// the server answers the command's sequence digit
				receive("%" + line.charAt(16) + "\r\n");
				return line;
			}
		}
		throw new AssertionError("no " + code + " line sent");
	}

	/** The next raw line sent. */
	String nextLine() throws IOException {
		long end = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				String line = this.reader.readLine();
				assertNotNull("connection closed", line);
				return line;
			} catch (SocketTimeoutException e) {
				// not yet sent
			}
		}
		throw new AssertionError("nothing sent");
	}

	@Override
	public void close() throws IOException {
		Tcpservice.isSending = false;
		Tcpservice.lastDriverId = "";
		Tcpservice.serverConnected = false;
		Tcpservice.serverSocket = null;
		if (this.main != null) {
			if (this.main.get().resendThread != null) {
				this.main.get().resendThread.cancel(true);
			}
			this.main.pause().stop().destroy();
		}
		this.client.close();
		this.accepted.close();
		this.server.close();
	}
}
