package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovo.driver.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J2: the fleet code typed on the login form is checked with the fleet-code server (ConnectionThread mode 0). */
@RunWith(RobolectricTestRunner.class)
public class FleetCodeActivationTest {
	private LoopbackServer server;
	private ActivityController<MainView> controller;
	private MainView view;
	private SharedPreferences king;

	@Before
	public void setUp() throws Exception {
		server = new LoopbackServer();
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor lookup = context.getSharedPreferences("TaxiValues", 0).edit();
		for (int i = 1; i <= 4; i++) {
			lookup.putString("LookupIPPORT" + i, server.slot());
		}
		lookup.commit();
		king = context.getSharedPreferences("TaxiKing", 0);
		controller = Robolectric.buildActivity(MainView.class).setup();
		view = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		controller.destroy();
		server.close();
	}

	@Test
	public void goodCodeIsStoredAndItsFleetShown() throws Exception {
		server.answer = line -> "act=getSvrIP^result=0^fleet=\u5927\u5b89\u8eca\u968a^fleetTEL=0227001234^IPPORT=" + server.slot() + "\r\n";
		view.edtFleetCode.setText("tp8001");
		view.fleetCodeButton.performClick();

		String request = server.awaitLine("%act=", 15000);
		assertTrue(request, request.startsWith("%act=getSvrIP^fleetCode=TP8001^swVersion=9.4.0^carMachineType=Android_35"));
		assertTrue(request, request.endsWith("^loginMode=1"));
		assertTrue(LoopbackServer.await(() -> !king.getString("FleetCode", "").isEmpty(), 5000));
		assertEquals("TP8001", king.getString("FleetCode", ""));
		assertEquals("1", king.getString("LoginMode", ""));
		assertEquals(server.slot(), view.getSharedPreferences("TaxiValues", 0).getString("IPPORT", ""));
		assertEquals("\u5927\u5b89\u8eca\u968a", view.fleetNameView.getText().toString());
		assertEquals("\u96fb\u8a71 : 0227001234", view.phoneView.getText().toString());
		assertEquals(View.VISIBLE, view.fleetLayout.getVisibility());
		assertTrue(view.loginButton.isEnabled());
		assertTrue(LoopbackServer.await(() -> view.workerDialog == null, 5000));
	}

	@Test
	public void refusedCodeShowsTheReasonAndClearsTheEntry() throws Exception {
		server.answer = line -> "act=getSvrIP^result=1^reason=\u67e5\u7121\u6b64\u8eca\u968a\r\n";
		view.edtFleetCode.setText("XX999");
		view.fleetCodeButton.performClick();

		server.awaitLine("%act=getSvrIP^fleetCode=XX999", 15000);
		assertTrue(LoopbackServer.await(() -> view.edtFleetCode.getText().length() == 0, 5000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shows(dialog.getWindow().getDecorView(), "\u67e5\u7121\u6b64\u8eca\u968a"));
		assertEquals("", king.getString("FleetCode", ""));
		assertTrue(view.fleetCodeButton.isEnabled());
		assertTrue(LoopbackServer.await(() -> view.workerDialog == null, 5000));
	}

	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
