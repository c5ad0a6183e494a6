/*
 * Robolectric tests that take the main screen through DispatchHarness to status "4", where
 * MainView.gpsMeter becomes a running FareMeter whose lastFare is polled, then check the fare on
 * the drop-off line, in the summary screen and in the meter menu. The tests share static state in
 * Tcpservice and MainView: order status, distance, precision code, display text and the fare
 * constants. endRide therefore puts it back and waits for the meter thread after every test. The
 * fare-table test also restores eight fare statics and deletes MeterConfig.txt, so later rides
 * price with the values they started with.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.FareMeter;
import unnamed.Utils;

/** The GPS meter starts with status "4" and its fare rides on the drop-off line and in the summary. */
@RunWith(RobolectricTestRunner.class)
public class GpsFareMeterTest {
	/**
	 * Built by ride() or by the test itself and closed in endRide, so every test must create it.
	 */
	private DispatchHarness harness;

	@After
	public void endRide() throws Exception {
		// The status is reset before the meter thread is joined, and the join waits at most 5 s,
		// so a meter that keeps running cannot hold up teardown for longer than that.
		Tcpservice.orderStatus = "0";
		FareMeter meter = MainView.gpsMeter;
		if (meter != null) meter.join(5000);
		MainView.gpsMeter = null;
		Tcpservice.gpsPrecisionCode = "0";
		Tcpservice.obdStatusText = "";
		this.harness.close();
	}

	/** The main screen with a ride in status 4 of 2 km and its running meter. */
	MainView ride() throws Exception {
		// the fleet's meter code: meter on, amount shown
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.obdEnabledCode", "1");
		this.harness = new DispatchHarness("0", fleet);
		MainView main = this.harness.main;
		// a passenger hails the car (路攔): the ride's clock starts, and the server has the car occupied
		main.btnAction.performClick();
		this.harness.expect("AD");
		// what the GPS measured, and 300 s of idle time kept by an earlier run of the meter on this ride
		Tcpservice.totalDistance = 2000;
		// Written before S4 is dispatched, the 300_000 ms comes back as the 300 idle seconds in
		// the drop-off line.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyOrder", 0).edit().putLong("LowSpeedMilliSecs", 300_000).commit();
		this.harness.dispatch("S4", "");
		FareMeter meter = MainView.gpsMeter;
		assertNotNull("status 4 starts the meter", meter);
		// Polls at most 50 × 100 ms = 5 s for the first fare, and returns even when it is still
		// null, so a meter that never prices fails at the caller's asserts.
		for (int i = 0; i < 50 && meter.lastFare == null; i++) Thread.sleep(100);
		return main;
	}

	@Test
	public void dropOffSendsTheMeteredFare() throws Exception {
		MainView main = ride();
		assertEquals("下車", main.btnAction.getText().toString());

		main.btnAction.performClick();
		// lastDriverId holds the line just sent for the drop-off; it must carry AO and end with
		// metres, idle seconds and fare, and the CRLF.
		String line = Tcpservice.lastDriverId;
		// 2 km and 300 s idle: 95 + 5 + 3 × 5 + 2 × 5
		assertTrue(line, line.contains("AO") && line.endsWith(",2000,300,125,1\r\n"));
		// Runs the posted work on the main looper so that the start of the summary activity is
		// recorded before it is read.
		ShadowLooper.idleMainLooper();
		Intent summary = shadowOf(main).getNextStartedActivity();
		assertEquals(ReceiveMessage.class.getName(), summary.getComponent().getClassName());
		assertTrue(summary.getStringExtra("message").contains("總金額: 125元"));
	}

	@Test
	public void theWaitAtThePickupIsChargedByTheFleetsWaitRule() throws Exception {
		// the fleet's wait rule, day and night: 5 元 a whole second, 10 seconds at most
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.obdEnabledCode", "1");
		fleet.setProperty("TP8001.setting.lastNoteText", "1!5!10");
		fleet.setProperty("TP8001.setting.lastTagText", "1!5!10");
		this.harness = new DispatchHarness("5", fleet);
		MainView main = this.harness.main;
		StatusCodesTest.status(this.harness, "5", "126121509300081");
		StatusCodesTest.press(this.harness, main.btnCancel, "到達", false, "AC");
		// Sleeping 2200 ms rather than 2000 lets the wait reach two whole seconds despite timing
		// slack; at 5 元 a second that is 10 元, well under the 10-second cap.
		Thread.sleep(2200);
		StatusCodesTest.press(this.harness, main.btnAction, "上車", false, "AD");
		Tcpservice.totalDistance = 2000;
		this.harness.dispatch("S4", "126121509300081");
		FareMeter meter = MainView.gpsMeter;
		for (int i = 0; i < 50 && meter.lastFare == null; i++) Thread.sleep(100);
		// 2 km at 95 + 5 + 3 × 5, and two seconds of waiting
		assertEquals(125.0, meter.lastFare.fareAmount, 0.0);

		main.btnAction.performClick();
		ShadowLooper.idleMainLooper();
		String summary = shadowOf(main).getNextStartedActivity().getStringExtra("message");
		assertTrue(summary, summary.contains("總金額: 125元") && summary.endsWith("(包含定點等候 2秒 收10元)"));
	}

	@Test
	public void pausingTheMeterIsNoticedAndKeepsThePaymentDisplayAddress() throws Exception {
		// Set before ride() so the harness starts with it; the last assert shows that pausing
		// leaves this address unchanged.
		Tcpservice.obdStatusText = "00:11:22:33:44:66"; // the payment display
		MainView main = ride();
		main.meterPanel.performClick();
		// The meter panel's menu is a dialog, and its ListView is found by walking the decor view.
		ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("暫停計程", menu.getAdapter().getItem(0));
		menu.performItemClick(null, 0, 0);
		// Picking item 0 switches the precision code from the "0" set in teardown to "1".
		assertEquals("the meter stops measuring", "1", Tcpservice.gpsPrecisionCode);
		assertEquals("暫停計程。", ShadowToast.getTextOfLatestToast());
		assertEquals("00:11:22:33:44:66", Tcpservice.obdStatusText);
	}

	@Test
	public void fareTableOfTheMeterMenuPricesTheNextRide() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Utils.getStorageRoot(RuntimeEnvironment.getApplication()) + Tcpservice.appFolderName + "/MeterConfig.txt");
		// Snapshot of the eight fare statics, taken before the table is saved; the finally block
		// writes them back.
		double[] fares = {Tcpservice.speedLimitA, Tcpservice.speedFactorA, Tcpservice.speedOffsetA, Tcpservice.distanceLimitA,
				Tcpservice.speedLimitB, Tcpservice.speedFactorB, Tcpservice.speedOffsetB, Tcpservice.distanceLimitB};
		try {
			MainView main = ride();
			main.meterPanel.performClick();
			ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			int setup = 0;
			while (!menu.getAdapter().getItem(setup).equals("跳表設定")) setup++;
			menu.performItemClick(null, setup, setup);
			// The intent that the menu started is what opens MeterSetup, as the app would open it.
			MeterSetup table = Robolectric.buildActivity(MeterSetup.class, shadowOf(main).getNextStartedActivity()).setup().get();
			((EditText) table.findViewById(R.id.txtMoney)).setText("100");
			((EditText) table.findViewById(R.id.txtMoney_Night)).setText("100");
			table.findViewById(R.id.btnMeterEnter).performClick();

			// the next ride's meter: 2 km at 100 + 5 + 3 × 5
			assertEquals(120.0, new FareMeter(main).calculateFare(2000, 0).fareAmount, 0.0);
		} finally {
			file.delete();
			Tcpservice.speedLimitA = fares[0];
			Tcpservice.speedFactorA = fares[1];
			Tcpservice.speedOffsetA = fares[2];
			Tcpservice.distanceLimitA = fares[3];
			Tcpservice.speedLimitB = fares[4];
			Tcpservice.speedFactorB = fares[5];
			Tcpservice.speedOffsetB = fares[6];
			Tcpservice.distanceLimitB = fares[7];
		}
	}

	/**
	 * Depth-first search that returns the first ListView under view, or null when there is none.
	 */
	static ListView findList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) return list;
			}
		}
		return null;
	}
}
