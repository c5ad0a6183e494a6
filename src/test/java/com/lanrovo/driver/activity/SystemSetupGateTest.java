/*
 * Drives the gate and the settings screen behind it. enterCode taps the login screen's system
 * button, types a code into the gate dialog and confirms it; a right code starts SystemSetup2 with
 * isOK true, which open() passes directly to skip the gate. The tests then edit fields on the
 * general and tab fragments, save with the enter button, and check the TaxiKing preferences,
 * static Tcpservice values and whether the screen finishes.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialog;

/** The technician opens 系統設定 from the login screen with the day's code and saves the system settings. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetupGateTest {

	/** The gate rule: the month MM, then the first two digits of (day % 9 + day), zero-padded. */
	static String todaysCode() {
		// Worked example: on day 15, 15 % 9 + 15 = 21, so the code is the month followed by 21.
		// The sum stays below 40 for every day of a month, so the substring keeps both digits.
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_MONTH);
		return new SimpleDateFormat("MM").format(now.getTime()) + String.format("%02d", day % 9 + day).substring(0, 2);
	}

	static void enterCode(MainView main, String code) {
		main.findViewById(R.id.btnSystem).performClick();
		LoadingDialog gate = (LoadingDialog) ShadowDialog.getLatestDialog();
		((EditText) gate.findViewById(R.id.editSystemPassword)).setText(code);
		gate.controller.positiveButton.performClick();
		// Idling lets the gate's answer, either an error dialog or a started activity, arrive
		// before the caller checks it.
		ShadowLooper.idleMainLooper();
	}

	static SystemSetup2 open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSetup2.class).putExtra("isOK", true);
		SystemSetup2 setup = Robolectric.buildActivity(SystemSetup2.class, intent).setup().get();
		// Idling runs the new screen's posted work before a test reads its fragments' fields.
		ShadowLooper.idleMainLooper();
		return setup;
	}

	@Test
	public void technicianEntersWithTheDaysCodeAndSavesSettings() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Tcpservice.obdDeviceCode = "12700000000105106";
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null) ; // its permission requests

		enterCode(main, "0000");
		// A wrong code shows the error in the latest gate dialog and starts no activity.
		assertEquals("驗證碼輸入錯誤", ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.message.toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		enterCode(main, todaysCode());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SystemSetup2.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isOK", false));

		SystemSetup2 setup = Robolectric.buildActivity(SystemSetup2.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		// the server slot is shown split 12 + 5, read-only
		assertEquals("127.0.0.1", setup.generalFragment.ip1Edit.getText().toString());
		assertEquals("5106", setup.generalFragment.port1Edit.getText().toString());
		setup.generalFragment.connectSequenceEdit.setText("21");
		setup.generalFragment.availMemoryPercentEdit.setText("15");
		((ViewPager2) setup.findViewById(R.id.system_viewpager)).setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		CheckBox showLog = setup.tabFragment.logViewBox;
		// Clicking only when unchecked leaves the box checked, whatever its stored state was.
		if (!showLog.isChecked()) showLog.performClick();
		// A loopback listener on a free port with a backlog of 1 gives Tcpservice a real connected
		// socket, which saving must close.
		try (ServerSocket dispatch = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Tcpservice.serverSocket = new Socket(dispatch.getInetAddress(), dispatch.getLocalPort());
			setup.enterButton.performClick();
			assertTrue("saving forces a reconnect", Tcpservice.serverSocket.isClosed());
			// The static socket is cleared so that later tests do not find a closed one.
			Tcpservice.serverSocket = null;
		}

		SharedPreferences king = context.getSharedPreferences("TaxiKing", 0);
		assertEquals("21", king.getString("ConnectSequence", ""));
		assertEquals(15L, king.getLong("AvailMemoryPercent", 0));
		assertTrue(king.getBoolean("ShowLog", false));
		assertTrue(setup.isFinishing());
		assertTrue(new File(context.getExternalFilesDir(null), "Config.txt").exists());
	}

	@Test
	public void savingFromTheFirstPageAloneWorks() {
		// The tab page is never shown here, so saving must not depend on it.
		SystemSetup2 setup = open();
		setup.generalFragment.connectSequenceEdit.setText("3");
		setup.enterButton.performClick();
		assertEquals("3", RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).getString("ConnectSequence", ""));
		assertTrue(setup.isFinishing());
	}

	@Test
	public void badInputIsRefusedAndAnOutOfRangePercentKeepsTheStoredOne() {
		SharedPreferences king = RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0);
		king.edit().putLong("AvailMemoryPercent", 20).putString("ConnectSequence", "1").commit();
		SystemSetup2 setup = open();
		setup.generalFragment.connectSequenceEdit.setText("4");
		setup.generalFragment.waitDispatchSecsEdit.setText("x");
		// A non-numeric wait refuses the whole save: a toast appears, nothing is written and the
		// screen stays open.
		setup.enterButton.performClick();
		assertEquals("輸入有誤，請檢查", ShadowToast.getTextOfLatestToast());
		assertEquals("1", king.getString("ConnectSequence", ""));
		assertFalse(setup.isFinishing());

		setup.generalFragment.waitDispatchSecsEdit.setText("30");
		setup.generalFragment.availMemoryPercentEdit.setText("150");
		// With the wait fixed the save goes through, but 150 is out of range, so the stored 20
		// stays while 30 reaches Tcpservice.operationIntervalSeconds.
		setup.enterButton.performClick();
		assertEquals("4", king.getString("ConnectSequence", ""));
		assertEquals(20L, king.getLong("AvailMemoryPercent", 0));
		assertEquals(30, Tcpservice.operationIntervalSeconds);
	}
}
