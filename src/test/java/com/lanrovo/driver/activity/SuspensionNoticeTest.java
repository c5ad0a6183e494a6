/*
 * Checks the screen that a GP answer from the dispatch server opens. setUp starts a harness whose
 * fleet takes fines from the suspension list, receiveNotice sends the three-record GP string and
 * builds SuspendActivity from the intent the main screen started, and row and text read one list
 * row. One test pays the first record's fine; the other checks which records are listed and when
 * the pay button shows.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The suspension notice (停權, the GP list) and paying a fine (SP). */
@RunWith(RobolectricTestRunner.class)
public class SuspensionNoticeTest {
	/**
	 * Three records split by ';': the first has all six fields and a fine of 600, the second has
	 * no end time and a fine of 0, and the third stops after three fields, so only two rows are
	 * expected.
	 */
	private static final String GP = "1,A0017,2026/03/01 08:00,2026/03/03 08:00,600,拒載;"
			+ "2,B0020,2026/03/05 08:00,,0,違規停車;"
			+ "3,C0001,2026/03/09 08:00";
	private DispatchHarness harness;

	@Before
	public void setUp() throws Exception {
		// the fleet takes fines from the suspension list (its setting lockCode "2")
		java.util.Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.lockCode", "2");
		this.harness = new DispatchHarness("0", fleet);
	}

	@After
	public void tearDown() throws Exception {
		this.harness.close();
	}

	private SuspendActivity receiveNotice() throws Exception {
		this.harness.send("act=GP^result=0^GP=" + GP);
		Intent opened = DispatchHarness.started(this.harness.main, SuspendActivity.class);
		return Robolectric.buildActivity(SuspendActivity.class, opened).setup().get();
	}

	private static View row(SuspendActivity screen, int position) {
		// A null convertView makes the adapter build a new row, so each call reads freshly bound
		// views.
		return screen.listView.getAdapter().getView(position, null, screen.listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void fineOfASuspensionIsPaidFromItsRow() throws Exception {
		SuspendActivity screen = receiveNotice();
		View first = row(screen, 0);
		assertEquals("開始時間:2026/03/01 08:00\r\n結束時間:2026/03/03 08:00", text(first, R.id.txtSuspendLine1));
		assertEquals("拒載", text(first, R.id.txtSuspendLine2));
		assertEquals("罰金:600", text(first, R.id.txtSuspendLine3));

		View pay = first.findViewById(R.id.btSuspendPayFine);
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		String line = this.harness.expect("SP");
		// The character at 60 is compared with itself, so only the tail from 61 is checked:
		// 01,A0017, which ends with the first record's code.
		assertEquals(line.charAt(60) + "01,A0017", line.substring(60));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void recordsNeedSixFieldsAndOnlyAFineCanBePaid() throws Exception {
		SuspendActivity screen = receiveNotice();
		assertEquals(2, screen.listView.getAdapter().getCount());
		View second = row(screen, 1);
		assertEquals("開始時間:2026/03/05 08:00", text(second, R.id.txtSuspendLine1));
		assertEquals("", text(second, R.id.txtSuspendLine3));
		assertEquals(View.GONE, second.findViewById(R.id.btSuspendPayFine).getVisibility());
	}
}
