/*
 * Tests the list screen for dispatch history, reservations and messages against the job and
 * history databases. Most tests first store rows with JobDatabase or through a DispatchHarness.
 * They then open TaxiList with a title extra or with the intent the main screen started, tap a row
 * to get mainDialog, and check its buttons, the payload the server receives after the first 61
 * characters, and the stored rows. Static Tcpservice values that a test changes are restored in
 * tearDown or a finally block.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.BaseHelper;
import unnamed.HistoryDatabase;
import unnamed.JobDatabase;
import unnamed.LoadingDialog;

/** Dispatch history, reservations and the message log (TaxiList, JobHistory.db, MessageHistory.db). */
@RunWith(RobolectricTestRunner.class)
public class TaxiListTest {
	/**
	 * One minute in milliseconds, for the creation and pickup offsets that reserve uses.
	 */
	private static final long MINUTE = 60_000L;
	private DispatchHarness harness;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// each test has new databases; the table caches are of the last one
		JobDatabase.tableNames.clear();
		HistoryDatabase.tableNames.clear();
	}

	@After
	public void tearDown() throws Exception {
		// Static service state outlives a test, so the order status and reservation sort go back
		// to these values here. The harness stays null in tests that need no server.
		Tcpservice.orderStatus = "6";
		Tcpservice.reservationSort = 0;
		if (this.harness != null) {
			this.harness.close();
		}
	}

	/** A reservation as the offer overlay stores it: kind 3, made createdAgo minutes ago, for a pickup dueIn minutes ahead. */
	private String reserve(int createdAgo, String serial, int dueIn) {
		long now = System.currentTimeMillis();
		// The ID is 3, then the creation time to the second, then the serial, so IDs sort by
		// creation time: reserve(10, "01", 40) sorts before reserve(5, "02", 20) even though its
		// pickup is later.
		String orderId = "3" + new SimpleDateFormat("yyMMddHHmmss").format(new Date(now - createdAgo * MINUTE)) + serial;
		Bundle order = new Bundle();
		order.putString("OrderID", orderId);
		order.putString("OrderText", "預約台北車站東三門 " + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(now + dueIn * MINUTE)));
		order.putString("LatLng", "121.517055,25.047675");
		assertTrue(JobDatabase.addReservation(this.app, order));
		return orderId;
	}

	private static List<String> shownIds(TaxiList list) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < list.listAdapter.getCount(); i++) {
			// The adapter's items are the order IDs themselves.
			ids.add((String) list.listAdapter.getItem(i));
		}
		return ids;
	}

	/** The fleet whose reservations run at most this many minutes ahead. */
	private static Properties leadMinutes(int minutes) {
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.reservationLeadMinutes", String.valueOf(minutes));
		return fleet;
	}

	private TaxiList open(Intent intent) {
		return Robolectric.buildActivity(TaxiList.class, intent).setup().get();
	}

	@Test
	public void reservationIsRunFromTheReservationMenu() throws Exception {
		// Sort 1 orders the list by pickup time, so the reservation due in 20 minutes comes above
		// the one due in 40.
		Tcpservice.reservationSort = 1;
		String later = reserve(10, "01", 40);
		String sooner = reserve(5, "02", 20);
		// Both reservations are stored before the harness starts, and both fall inside the
		// 60-minute lead, so the run button shows.
		this.harness = new DispatchHarness("0", leadMinutes(60));
		MainView main = this.harness.main;

		main.btnMore.performClick();
		TaxiList list = open(DispatchHarness.started(main, TaxiList.class));
		assertEquals(List.of(sooner, later), shownIds(list));

		list.listView.performItemClick(null, 0, 0);
		LoadingDialog dialog = list.mainDialog;
		assertTrue(((TextView) dialog.findViewById(R.id.txtShortMessage)).getText().toString().startsWith("預約台北車站東三門"));
		Button run = (Button) dialog.findViewById(R.id.btlistbt1);
		assertEquals(View.VISIBLE, run.getVisibility());
		run.performClick();
		// Running the reservation sends AB with the order ID as its payload.
		assertEquals(sooner, this.harness.expect("AB").substring(61));
	}

	/** 預約 → 預約自取: the server's open reservations, as listed when its answer comes. */
	private ListView openReservations(MainView main) throws Exception {
		main.btnMore.performClick();
		// Picks entry 1 of the menu the button opened; the list appears only after the server
		// answers the RL request.
		DriverSettingsTest.pick(1);
		this.harness.expect("RL");
		DispatchHarness.idleUntil(() -> "預約自取".equals(String.valueOf(((LoadingDialog) ShadowDialog.getLatestDialog()).controller.title)));
		return ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView;
	}

	@Test
	public void anOpenReservationOfTheServerIsTakenFirstComeWithRo() throws Exception {
		// the fleet lets its drivers take reservations (brandCode 1); the server has two open, the first to be taken first
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.brandCode", "1");
		String[][] open = {{"826121810000001", "2", "台北車站東三門"}, {"826121811000002", "1", "松山機場第一航廈"}};
		for (String[] row : open) {
			fleet.setProperty("TP8001.reservation." + row[0] + ".OrderAssign", row[1]);
			fleet.setProperty("TP8001.reservation." + row[0] + ".CombineAddress", row[2]);
			fleet.setProperty("TP8001.reservation." + row[0] + ".AppointTime", "2026/12/18 10:00:00");
		}
		this.harness = new DispatchHarness("0", fleet);
		MainView main = this.harness.main;

		ListView rows = openReservations(main);
		assertEquals(2, rows.getCount());
		// Taking the second row first is refused with a message to take the first one.
		rows.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("請取第一筆單", main.callSession.message);

		openReservations(main).performItemClick(null, 0, 0);
		// Confirms the take in the dialog that the row opened.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		// The RO payload is the ID of the first row, the one the server lists to be taken first.
		assertEquals("826121810000001", this.harness.expect("RO").substring(61).trim());
		// the server assigns it: it is kept with the reservations (查看預約)
		DispatchHarness.idleUntil(() -> JobDatabase.queryRows(this.app, "*", "Reservation", "", "").size() == 1);
		assertEquals("826121810000001", ((Bundle) JobDatabase.queryRows(this.app, "*", "Reservation", "", "").get(0)).getString("OrderID"));
	}

	@Test
	public void reservationsAreListedByOrderNumberUnlessSortedByAppointment() {
		String later = reserve(10, "01", 40);
		String sooner = reserve(5, "02", 20);
		Intent intent = new Intent(this.app, TaxiList.class).putExtra("title", "預約任務");
		// With no sort setting the list follows order IDs, so the older reservation comes first
		// even though its pickup is later.
		assertEquals(List.of(later, sooner), shownIds(open(intent)));
	}

	@Test
	public void reservationCannotRunBeforeItsLeadTime() throws Exception {
		// Due in 45 minutes with a 30-minute lead, it is 15 minutes too early to run.
		reserve(1, "03", 45);
		// online and empty, the lead time alone holds it back
		this.harness = new DispatchHarness("0", leadMinutes(30));
		TaxiList list = open(new Intent(this.app, TaxiList.class).putExtra("title", "預約任務"));
		list.listView.performItemClick(null, 0, 0);
		assertEquals(View.INVISIBLE, list.mainDialog.findViewById(R.id.btlistbt1).getVisibility());
		assertEquals("注意!!用車前30分鐘才能執行", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void punchesTakenByTheServerAreKeptWithTheReservation() throws Exception {
		String orderId = reserve(1, "04", 20);
		Properties fleet = DispatchHarness.fleet();
		// Punch mode 1 makes the row dialog offer the punch buttons.
		fleet.setProperty("TP8001.setting.punchButtonsMode", "1");
		this.harness = new DispatchHarness("0", fleet);
		Intent intent = new Intent(this.app, TaxiList.class).putExtra("title", "預約任務");
		int[] punches = {R.id.btListGT1, R.id.btListGT2};
		String[] codes = {"64", "60"};
		for (int i = 0; i < 2; i++) {
			// The list is reopened for each punch, so each press starts from the state stored by
			// the one before.
			TaxiList list = open(intent);
			list.listView.performItemClick(null, 0, 0);
			list.mainDialog.findViewById(punches[i]).performClick();
			// Each punch sends GT with 0, its code (64 for the first button, 60 for the second)
			// and the order ID, joined by !.
			assertEquals("0!" + codes[i] + "!" + orderId, this.harness.expect("GT").substring(61));
			DispatchHarness.idleUntil(() -> !Tcpservice.isSending);
		}
		TaxiList list = open(intent);
		list.listView.performItemClick(null, 0, 0);
		String shown = ((TextView) list.mainDialog.findViewById(R.id.txtShortMessage)).getText().toString();
		assertTrue(shown, shown.matches("(?s).*\\r\\n上車【\\d\\d:\\d\\d:\\d\\d】\\r\\n下車【\\d\\d:\\d\\d:\\d\\d】"));
		// both punched: the punch buttons are gone
		assertEquals(View.GONE, list.mainDialog.findViewById(R.id.linearLayoutBtnGroup2).getVisibility());
		// Both punches are kept in one AcceptDriverGT row for the order.
		assertEquals(1, JobDatabase.queryRows(this.app, "*", "AcceptDriverGT", "", "").size());
	}

	@Test
	public void feeEntryStoresTheFeeWithItsServicesAndReportsIt() throws Exception {
		// The ID is kind 1, the current time and serial 07, stored as a history order whose
		// creation time is now.
		String orderId = "1" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + "07";
		Bundle order = new Bundle();
		order.putString("OrderID", orderId);
		order.putString("OrderText", "台北市信義路五段7號");
		order.putString("CreateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()));
		JobDatabase.insertHistoryOrder(this.app, order);
		// The pay label is emptied for this test and restored in the finally block, since the
		// value is static.
		Tcpservice.payLabel = "";
		// the fleet's extra services and their prices
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.lastLockText", "行李,50;寵物,100");
		this.harness = new DispatchHarness("0", fleet);
		try {
			TaxiList list = open(new Intent(this.app, TaxiList.class).putExtra("title", "派遣明細"));
			list.listView.performItemClick(null, 0, 0);
			list.mainDialog.findViewById(R.id.btOrderMoney).performClick();
			LoadingDialog fee = list.feeDialog;
			((EditText) fee.findViewById(R.id.editActualMoney)).setText("350");
			LinearLayout services = (LinearLayout) fee.findViewById(R.id.actualServiceLinearlayoutOdd);
			((CheckBox) services.getChildAt(1)).setChecked(true);
			fee.findViewById(R.id.btActualEnter).performClick();

			// BT carries the ID, then !, the fee and the services. The row keeps the fee and the
			// services as JSON.
			assertEquals(orderId + "!350,寵物", this.harness.expect("BT").substring(61));
			Bundle row = (Bundle) JobDatabase.queryRows(this.app, "*", "HistoryOrder", "OrderID = '" + orderId + "'", "").get(0);
			assertEquals("350", row.getString("ActualTaxiFee"));
			assertEquals("{\"ActualTaxiFee\":\"寵物\"}", row.getString("AddService"));
		} finally {
			Tcpservice.payLabel = "請款";
		}
	}

	@Test
	public void messageLogShowsWhenEachMessageCame() throws Exception {
		this.harness = new DispatchHarness("0");
		// Rounded down to the whole second because the shown time has no milliseconds. A message
		// at 12:00:00.700 shows 12:00:00, which parses below the unrounded time.
		long before = System.currentTimeMillis() / 1000 * 1000;
		this.harness.dispatch("M1", "今晚十點封路");
		long after = System.currentTimeMillis();

		// Opens the message log, which starts TaxiList from the main screen.
		BaseHelper.showMessages(this.harness.main, null);
		TaxiList list = open(DispatchHarness.started(this.harness.main, TaxiList.class));
		View row = list.listAdapter.getView(0, null, list.listView);
		String shown = ((TextView) row.findViewById(R.id.MyAdapter_TextView_DATE)).getText().toString();
		long time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(shown).getTime();
		assertTrue(shown, time >= before && time <= after);
		assertEquals("今晚十點封路", ((TextView) row.findViewById(R.id.MyAdapter_TextView_Msg)).getText().toString());
	}

	@Test
	public void deletingAMessageDeletesThatOneOnly() throws Exception {
		this.harness = new DispatchHarness("0");
		this.harness.dispatch("M1", "第一則");
		this.harness.dispatch("M1", "第二則");
		BaseHelper.showMessages(this.harness.main, null);
		TaxiList list = open(DispatchHarness.started(this.harness.main, TaxiList.class));
		assertEquals(2, list.listAdapter.getCount());

		list.listView.performItemClick(null, 0, 0);
		// The second button of the row dialog deletes that message from both the list and the
		// database.
		list.mainDialog.findViewById(R.id.btlistbt2).performClick();
		assertEquals(1, list.listAdapter.getCount());
		assertEquals(1, HistoryDatabase.queryMessages(this.app, "").size());
	}

	@Test
	public void storedMessagesAndOrdersKeepOnlyTheNewestMessageMaxAndOrderMax() throws Exception {
		// With both set to 2, at most two messages and two orders are kept here.
		Tcpservice.zoneWidth = 2;
		Tcpservice.zoneHeight = 2;
		try {
			this.harness = new DispatchHarness("0");
			for (String text : new String[]{"第一則", "第二則", "第三則"}) {
				this.harness.dispatch("M1", text);
			}
			List<String> texts = new ArrayList<>();
			for (Object row : HistoryDatabase.queryMessages(this.app, " ORDER BY ID")) {
				texts.add(((Bundle) row).getString("MessageText"));
			}
			// Three messages with a limit of 2: the oldest is dropped.
			assertEquals(List.of("第二則", "第三則"), texts);

			// The orders are inserted out of time order, which shows that the one removed is the
			// second inserted, with the earliest CreateTime, not the first inserted.
			String[] created = {"2026/01/03 10:00:00.000", "2026/01/01 10:00:00.000", "2026/01/02 10:00:00.000"};
			for (int i = 0; i < created.length; i++) {
				Bundle order = new Bundle();
				order.putString("OrderID", "12601011000000" + i);
				order.putString("CreateTime", created[i]);
				JobDatabase.insertHistoryOrder(this.app, order);
			}
			List<String> kept = new ArrayList<>();
			for (Object row : JobDatabase.queryRows(this.app, "*", "HistoryOrder", "", "ORDER BY ID")) {
				kept.add(((Bundle) row).getString("OrderID"));
			}
			assertEquals(List.of("126010110000000", "126010110000002"), kept);
		} finally {
			// Restored to 300 for the tests that follow.
			Tcpservice.zoneWidth = 300;
			Tcpservice.zoneHeight = 300;
		}
	}
}
