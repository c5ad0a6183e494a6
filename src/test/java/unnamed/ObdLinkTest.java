package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Base64;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

/** OBD readings from an ELM-style adapter ride on the uplink line as STX + data + STX. */
@RunWith(RobolectricTestRunner.class)
public class ObdLinkTest {
	final Application app = RuntimeEnvironment.getApplication();
	final List<Adapter> adapters = new ArrayList<>();
	ServerSocket dispatch;
	Socket server;

	/** The car's adapter on one RFCOMM link: answers each command line with its reply and the prompt. */
	static final class Adapter extends Thread {
		final ShadowBluetoothSocket link;
		volatile boolean on = true;

		Adapter(BluetoothSocket socket) {
			link = shadowOf(socket);
			setDaemon(true);
		}

		static String reply(String command) {
			String c = command.replace(" ", "").toUpperCase();
			if (c.equals("ATZ")) return "ELM327 v1.5";
			if (c.startsWith("AT")) return "OK";
			if (c.equals("010C")) return "410C1AF8"; // 1726 rpm
			if (c.equals("0105")) return "41057B"; // coolant 83 °C
			return "41" + c.substring(2) + "1122";
		}

		@Override
		public void run() {
			InputStream in = link.getOutputStreamSink();
			OutputStream out = link.getInputStreamFeeder();
			StringBuilder command = new StringBuilder();
			while (on) {
				try {
					if (in.available() == 0) {
						Thread.sleep(5);
						continue;
					}
					int b = in.read();
					if (b == '\r') {
						out.write((reply(command.toString()) + "\r\r>").getBytes(StandardCharsets.US_ASCII));
						out.flush();
						command.setLength(0);
					} else {
						command.append((char) b);
					}
				} catch (Exception stopped) {
					return;
				}
			}
		}
	}

	@After
	public void stop() throws Exception {
		new TcpserviceReceiver(null, (byte) 2).onReceive(app, new Intent(Tcpservice.actionOdbStop));
		ShadowLooper.idleMainLooper();
		for (Adapter adapter : adapters) adapter.on = false;
		if (Tcpservice.serverSocket != null) Tcpservice.serverSocket.close();
		Tcpservice.serverSocket = null;
		if (server != null) server.close();
		if (dispatch != null) dispatch.close();
		Tcpservice.obdReportEnabled = false;
		MainView.obdEnabled = false;
	}

	@Test
	public void vehicleDataRidesOnTheUplinkLine() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		BluetoothDevice obd = bluetooth.getRemoteDevice("00:1D:A5:68:98:8A");
		((ShadowBluetoothDevice) shadowOf(obd)).setName("OBDII");
		shadowOf(bluetooth).setBondedDevices(Collections.singleton(obd));
		dispatch = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		dispatch.setSoTimeout(10_000);
		Tcpservice.serverSocket = new Socket("127.0.0.1", dispatch.getLocalPort());
		server = dispatch.accept();
		server.setSoTimeout(10_000);
		Tcpservice.obdReportEnabled = true; // OBDReport
		MainView.obdEnabled = true;

		TcpserviceReceiver receiver = Robolectric.buildService(Tcpservice.class).get().obdReceiver;
		receiver.onReceive(app, new Intent(Tcpservice.actionOdbStart));
		ObdThread reader = Tcpservice.obdThread;
		ObdSession session = reader.state;
		BluetoothSocket served = null;
		for (int i = 0; i < 200 && !(session.ectByte == 0x7B && session.responseQueue.size() >= 6); i++) {
			BluetoothSocket socket = session.bluetoothSocket;
			if (socket != null && socket != served) {
				Adapter adapter = new Adapter(socket);
				adapters.add(adapter);
				adapter.start();
				served = socket;
			}
			Thread.sleep(30);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals("coolant reply decoded", 0x7B, session.ectByte);
		reader.interrupt(); // ends the reader's 30 s start-up wait
		for (int i = 0; i < 50 && !reader.connected; i++) Thread.sleep(100);

		Tcpservice.sendToServer("%POSITION");
		BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.ISO_8859_1));
		String line;
		do {
			line = lines.readLine();
		} while (!line.startsWith("%POSITION"));
		String[] parts = line.split("\u0002", -1);
		assertEquals(line, 3, parts.length);
		byte[] payload = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(parts[1], Base64.DEFAULT))).readAllBytes();
		assertEquals("link up", 1, payload[0]);
		int frames = payload[1];
		int fixed = 2 + 6 * frames;
		assertEquals(fixed + 30, payload.length);
		assertEquals("engine load", 0x11, payload[fixed]);
		assertEquals("coolant", 0x7B, payload[fixed + 1]);
		// rpm, speed, air flow and throttle go in 6-byte frames
		assertTrue(frames > 0);
		String frameBytes = new String(payload, 2, 6 * frames, StandardCharsets.ISO_8859_1);
		assertTrue("rpm 0x1AF8", frameBytes.contains("\u001A\u00F8"));

		BluetoothSocket link = session.bluetoothSocket;
		receiver.onReceive(app, new Intent(Tcpservice.actionOdbStop));
		ShadowLooper.idleMainLooper();
		assertNull(Tcpservice.obdThread);
		assertFalse("odb_stop drops the link", link.isConnected());
	}

	@Test
	public void obdStartReportsTheLinkInTheFixedLineAndClearIsHeard() throws Exception {
		try (DispatchHarness harness = new DispatchHarness("0")) {
			app.sendBroadcast(new Intent(Tcpservice.actionOdbStart));
			String line = harness.expectLine(text -> text.length() >= 61 && text.substring(58, 60).equals("FP"));
			DispatchHarness.checkFixedFields(line);
			assertEquals("L" + Tcpservice.statusCode, line.substring(16, 18));
			boolean clear = false;
			for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
				clear |= wrapper.broadcastReceiver == harness.service.obdReceiver && wrapper.intentFilter.hasAction(Tcpservice.actionOdbClear);
			}
			assertTrue("odb_clear reaches the OBD receiver", clear);
		}
	}
}
