/*
 * Drives the settings screen against a DispatchHarness and reads the lines the app writes to it,
 * covering three exchanges with the server: the sub-fleet list is requested with RS, edited on
 * SelectItemActivity and sent back; a short-range dispatch choice is sent as NQ only when it
 * differs from the one already held; and the passenger of an answered order is added to the
 * blacklist and removed again (RJ, UA, UL, UD). Each step opens AppSetup afresh through openSetup,
 * because a choice that reaches the server finishes the screen. Tcpservice statics are shared by
 * all tests in the JVM, so tearDown resets them before closing the harness.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadingDialog;

/** The driver's preferences that go to the server (AppSetup, SelectItemActivity). */
@RunWith(RobolectricTestRunner.class)
public class DriverPreferencesTest {
	/**
	 * Created anew in setUp for each test and closed in tearDown; every send and expect below goes
	 * through it.
	 */
	private DispatchHarness harness;

	@Before
	public void setUp() throws Exception {
		// the fleet keeps blacklists (its setting unmatchSetupCode "1")
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.unmatchSetupCode", "1");
		this.harness = new DispatchHarness("0", fleet);
	}

	@After
	public void tearDown() throws Exception {
		// These statics outlive the activity and the test, so they are set back to fixed values
		// here; otherwise the next test would start with whatever order state this one left.
		Tcpservice.orderStatus = "6";
		Tcpservice.lastObdText = "";
		this.harness.close();
	}

	/**
	 * Builds AppSetup through its whole start-up so its buttons can be clicked at once; a fresh
	 * instance is needed after each choice that finishes the previous one.
	 */
	private AppSetup openSetup() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSetup.class);
		return Robolectric.buildActivity(AppSetup.class, intent).setup().get();
	}

	@Test
	public void subFleetListIsAskedForEditedAndSentBack() throws Exception {
		AppSetup setup = openSetup();
		setup.subFleetButton.performClick();
		// The text from position 61 of the RS request is its payload, here just "0", and the
		// screen finishes as soon as it is sent.
		assertEquals("0", this.harness.expect("RS").substring(61));
		assertTrue(setup.isFinishing());

		// The reply lists every sub-fleet and the ones the driver already has; it makes the main
		// screen start SelectItemActivity, which the test then builds from that intent.
		this.harness.send("act=RS^result=0^AllItem=北區,南區,機場^MyItem=南區");
		Intent opened = DispatchHarness.started(this.harness.main, SelectItemActivity.class);
		SelectItemActivity items = Robolectric.buildActivity(SelectItemActivity.class, opened).setup().get();
		assertEquals("請勾選子車隊項目", items.titleText.getText().toString());
		CheckBox south = (CheckBox) items.eventItemsLayout.getChildAt(0);
		assertEquals("南區", south.getText().toString());
		// 南區 is in MyItem, so its box starts checked.
		assertTrue(south.isChecked());
		// Checking the second box of the other column adds 機場 to the selection.
		items.oddItemsLayout.getChildAt(1).performClick();
		items.enterButton.performClick();

		String line = this.harness.expect("RS");
		// Whatever character sits at 60, the text from 61 on must be exactly the new list: 南區 kept
		// and 機場 added gives "南區,機場".
		assertEquals(line.charAt(60) + "南區,機場", line.substring(60));
	}

	@Test
	public void shortRangeChoiceSendsItsCodeUnlessItIsTheCurrentOne() throws Exception {
		AppSetup setup = openSetup();
		setup.shortDispatchButton.performClick();
		ListView choices = ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView;
		// Position 2 of the choice list is 短空派二, as the next line confirms; the request's code
		// sits at positions 58 to 60.
		choices.performItemClick(null, 2, 2);
		assertEquals("短空派二", choices.getAdapter().getItem(2));
		assertEquals("NQ", this.harness.expect("NQ").substring(58, 60));
		assertTrue(setup.isFinishing());

		// the server took it: the app keeps the choice
		DispatchHarness.idleUntil(() -> !Tcpservice.isSending);
		setup = openSetup();
		assertEquals(setup.getString(R.string.ShortRangeDispatch) + "二", setup.shortDispatchButton.getText().toString());
		setup.shortDispatchButton.performClick();
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 2, 2);
		// Choosing the option already held only shows this message, and the screen stays open
		// instead of finishing.
		assertEquals("已經是" + setup.getString(R.string.ShortRangeDispatch) + "二", setup.callSession.message);
		assertFalse(setup.isFinishing());
	}

	@Test
	public void passengerOfAnOrderIsBlacklistedAndTakenOffAgain() throws Exception {
		String order = "126121509300061";
		// A D2 dispatch of this order number with a pickup place gives the app an order; tapping
		// btTime4 on the overlay must make the app send AB.
		this.harness.server.dispatch("D2", order + "0" + "台北車站");
		this.harness.overlay().findViewById(R.id.btTime4).performClick();
		this.harness.expect("AB");

		AppSetup setup = openSetup();
		setup.unMatchSetupButton.performClick();
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 0, 0);
		// Item 0 of the blacklist menu first asks the server with RJ; the orders arrive in a
		// dialog titled 新增黑名單.
		this.harness.expect("RJ");
		LoadingDialog orders = latest("新增黑名單");
		orders.controller.listView.performItemClick(null, 0, 0);
		LoadingDialog reason = (LoadingDialog) ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.editDialogInput)).setText("態度不佳");
		reason.controller.positiveButton.performClick();
		// The UA body joins the order number, the typed reason and the pickup place with "!", the
		// reason coming after three of them.
		assertEquals(order + "!!!態度不佳!台北車站", this.harness.expect("UA").substring(61));

		setup = openSetup();
		setup.unMatchSetupButton.performClick();
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 1, 1);
		// Item 1 asks for the current blacklist with UL; confirming its first entry sends UD
		// carrying just the order number.
		this.harness.expect("UL");
		latest("刪除黑名單").controller.listView.performItemClick(null, 0, 0);
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.positiveButton.performClick();
		assertEquals(order, this.harness.expect("UD").substring(61));
	}

	/** The dialog with this title, once the server's answer opened it. */
	private static LoadingDialog latest(String title) throws Exception {
		// Polls until the newest dialog is a LoadingDialog with this title; String.valueOf turns a
		// missing title into "null", so it fails to match instead of throwing.
		DispatchHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
				&& title.equals(String.valueOf(((LoadingDialog) ShadowDialog.getLatestDialog()).controller.title)));
		return (LoadingDialog) ShadowDialog.getLatestDialog();
	}
}
