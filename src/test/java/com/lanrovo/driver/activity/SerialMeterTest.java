/*
 * Feeds bytes to the main screen as the serial app's read broadcasts and checks the meter panel
 * text. The test installs the NPIO package, sets its reply seconds, waits for the screen's NPIO
 * link and service start, and checks the settings line sent to the meter. It then sends data split
 * mid-sentence across two broadcasts, and the watchdog the screen created is stopped afterwards.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanrovo.driver.DispatchHarness;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Sentences of the USB/serial meter, broadcast by the NPIO app, show on the meter panel. */
@RunWith(RobolectricTestRunner.class)
public class SerialMeterTest {
	MainView main;

	@After
	public void stopWatchdog() {
		// running is cleared after each test so the watchdog stops. The null checks cover a test
		// that failed before the screen or its watchdog existed.
		if (main != null && main.npioWatchdog != null) main.npioWatchdog.running = false;
	}

	static void readBytes(Application app, String text) {
		Intent read = new Intent("com.lanrovo.serial.readbyte");
		// Each read broadcast carries raw ASCII bytes under ReadByte, and a chunk may begin or end
		// in the middle of a sentence.
		read.putExtra("ReadByte", text.getBytes(StandardCharsets.US_ASCII));
		app.sendBroadcast(read);
	}

	@Test
	public void eachSentenceIsShownAndAPartOneWaitsForItsEnd() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo npio = new PackageInfo();
		npio.packageName = "com.lanrovo.npio";
		shadowOf(app.getPackageManager()).installPackage(npio);
		// Secs 7 in the NPIO preferences is what appears as the 7 in the "$NPIO,7,2" line sent to
		// the meter.
		app.getSharedPreferences("NPIO", 0).edit().putInt("Secs", 7).commit();
		main = Robolectric.buildActivity(MainView.class).setup().get();
		// the NPIO link starts once the main screen has read its settings, and the NPIO app's service with it
		DispatchHarness.idleUntil(() -> main.npioWatchdog != null && shadowOf(app).peekNextStartedService() != null);
		assertEquals("com.lanrovo.npio", shadowOf(app).getNextStartedService().getPackage());
		// the NPIO reply seconds are set on the meter
		Intent set = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.lanrovo.serial.send".equals(i.getAction())).findFirst().get();
		assertEquals("$NPIO,7,2\n", new String(set.getByteArrayExtra("SendByte"), StandardCharsets.US_ASCII));

		// The leading junk is skipped. The two whole sentences are shown in turn, so the later
		// one, 190 and 3.50, stays on the panel, and the unterminated "$TAXI,1" is held back.
		readBytes(app, "xx$TAXI,185,3.25\n$TAXI,190,3.50\n$TAXI,1");
		// Polls for up to 50 rounds of 50 ms, idling the main looper each round, because the panel
		// changes only through posted work. A timeout shows up in the assertions after the loop.
		for (int i = 0; i < 50 && !main.txtMeterDetail.getText().toString().equals("190  3.50"); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("TAXI", main.txtMeterInfo.getText().toString());
		assertEquals("190  3.50", main.txtMeterDetail.getText().toString());

		// The rest of the held sentence completes it as "$TAXI,195,3.75".
		readBytes(app, "95,3.75\n");
		for (int i = 0; i < 50 && !main.txtMeterDetail.getText().toString().equals("195  3.75"); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("195  3.75", main.txtMeterDetail.getText().toString());
	}
}
