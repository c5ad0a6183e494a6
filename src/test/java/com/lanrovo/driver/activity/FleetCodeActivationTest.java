/*
 * Checks the fleet-code step of the login screen against a DispatchServer started with
 * DispatchHarness.fleet(): the typed code is upper-cased and sent as a getSvrIP request, and the
 * reply decides what MainView stores and shows. A known code stores FleetCode and LoginMode and
 * fills all four server slots. An unknown code shows the server's reason in a dialog and clears
 * the entry, and a group code enables a list from which one fleet is picked and checked again.
 * Each test waits until workerDialog is null so the request has ended before tearDown destroys the
 * activity and closes the server.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovo.driver.DispatchHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import servers.DispatchServer;
import unnamed.LoadingDialog;
import unnamed.ParcelWriter;

/** The fleet code typed on the login form is checked with the fleet-code server (ConnectionThread mode 0). */
@RunWith(RobolectricTestRunner.class)
public class FleetCodeActivationTest {
	private DispatchServer server;
	private ActivityController<MainView> controller;
	private MainView view;
	private SharedPreferences king;

	@Before
	public void setUp() throws Exception {
		// One server per test; its data can be changed before the click, as the group test does
		// with fleetList.
		server = DispatchHarness.serve(DispatchHarness.fleet());
		Context context = RuntimeEnvironment.getApplication();
		king = context.getSharedPreferences("TaxiKing", 0);
		// The controller is kept so tearDown can destroy the activity before the server closes.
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
		view.edtFleetCode.setText("tp8001");
		view.fleetCodeButton.performClick();

		// awaitLine returns the first line the server received that matches; lines without the
		// "%act=" start are passed over.
		String request = DispatchHarness.awaitLine(server, line -> line.startsWith("%act="));
		assertTrue(request, request.startsWith("%act=getSvrIP^fleetCode=TP8001^swVersion=9.4.0^carMachineType=Android_35"));
		assertTrue(request, request.endsWith("^loginMode=1"));
		// The reply is handled off the test thread, so the test idles until FleetCode is written
		// before reading it.
		DispatchHarness.idleUntil(() -> !king.getString("FleetCode", "").isEmpty());
		assertEquals("TP8001", king.getString("FleetCode", ""));
		assertEquals("1", king.getString("LoginMode", ""));
		// the fleet's slots stand for all four and stay through a settings save
		ParcelWriter.saveSettingsToStorage(view);
		// Every slot must hold the server's own slot value, after the reply and again after
		// saveSettingsToStorage rewrites the settings.
		for (String slot : new String[] {"IPPORT", "IPPORT2", "IPPORT3", "IPPORT4"}) {
			assertEquals(server.slot(), view.getSharedPreferences("TaxiValues", 0).getString(slot, ""));
		}
		assertEquals("\u5927\u5b89\u8eca\u968a", view.fleetNameView.getText().toString());
		assertEquals("\u96fb\u8a71 : 0227001234", view.phoneView.getText().toString());
		assertEquals(View.VISIBLE, view.fleetLayout.getVisibility());
		assertTrue(view.loginButton.isEnabled());
		DispatchHarness.idleUntil(() -> view.workerDialog == null);
	}

	@Test
	public void refusedCodeShowsTheReasonAndClearsTheEntry() throws Exception {
		view.edtFleetCode.setText("XX999");
		view.fleetCodeButton.performClick();

		DispatchHarness.awaitLine(server, line -> line.startsWith("%act=getSvrIP^fleetCode=XX999"));
		// A refused code clears the entry field, so waiting for that shows the reply has been
		// handled.
		DispatchHarness.idleUntil(() -> view.edtFleetCode.getText().length() == 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The reason is searched for anywhere in the dialog's view tree, whichever layout the
		// dialog uses.
		assertTrue(shows(dialog.getWindow().getDecorView(), "\u67e5\u7121\u6b64\u8eca\u968a"));
		assertEquals("", king.getString("FleetCode", ""));
		assertTrue(view.fleetCodeButton.isEnabled());
		DispatchHarness.idleUntil(() -> view.workerDialog == null);
	}

	@Test
	public void codeOfSeveralFleetsLetsTheDriverPickOne() throws Exception {
		// GRP1 is given a fleetList with one fleet, so the reply offers a list instead of a single
		// fleet.
		server.data.setProperty("GRP1.fleetList", "[{\"Fleet\":\"\u5927\u5b89\u8eca\u968a\",\"FleetCode\":\"TP8001\"}]");
		view.edtFleetCode.setText("GRP1");
		view.fleetCodeButton.performClick();
		DispatchHarness.idleUntil(() -> view.fleetListButton.isEnabled() && view.workerDialog == null);
		assertEquals(View.VISIBLE, view.fleetListButton.getVisibility());

		view.fleetListButton.performClick();
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 0, 0);
		// Pressing the code button again sends the picked fleet's code, which ends with TP8001
		// stored and login enabled.
		view.fleetCodeButton.performClick();
		DispatchHarness.idleUntil(() -> king.getString("FleetCode", "").equals("TP8001") && view.loginButton.isEnabled());
	}

	static boolean shows(View view, String text) {
		// Searches depth-first: a TextView matches if its text contains the string, a ViewGroup
		// matches if any descendant does, and other views never match.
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
