/*
 * Tests for the highway toll helper, driven only through its own dialogs. The add button opens an
 * AlertDialog form whose rows each pair a label with a button. Each button opens a picker, a
 * LoadingDialog kept in secondaryHelper, where pick() clicks an entry by prefix. The tests check
 * the shown rows, the whole-km total and the fee, removing a row and clearing the list, and the
 * checks on the form. Tcpservice.eventLog holds one entry per kept segment in these tests, so it
 * is cleared after each one.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialog;

/** The highway toll helper (HighwayCal over res/raw/highway1..5). */
@RunWith(RobolectricTestRunner.class)
public class HighwayCalTest {

	@After
	public void tearDown() {
		Tcpservice.eventLog.clear();
	}

	/** The button of the new-segment form's row with this label. */
	private static Button row(View view, String label) {
		// Matches only a LinearLayout with exactly two children whose first is a TextView showing
		// label; the second child is cast to Button.
		if (view instanceof LinearLayout && ((LinearLayout) view).getChildCount() == 2
				&& ((LinearLayout) view).getChildAt(0) instanceof TextView
				&& label.equals(((TextView) ((LinearLayout) view).getChildAt(0)).getText().toString())) {
			return (Button) ((LinearLayout) view).getChildAt(1);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = row(((ViewGroup) view).getChildAt(i), label);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Clicks the picker's entry that starts with text. */
	private static void pick(HighwayCal helper, String text) {
		// The picker currently open is the one in secondaryHelper.
		ListView list = ((LoadingDialog) helper.secondaryHelper).controller.listView;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The first entry in adapter order whose text starts with text wins, so "國道1" picks
			// before "國道1高架" would; the longer label must be passed whole.
			if (String.valueOf(list.getAdapter().getItem(i)).startsWith(text)) {
				// getView builds a fresh row for the click, and idling the looper lets the posted
				// handling of the pick run.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError(text + " not offered");
	}

	/** Adds one segment through the form: highway, start, end, then 新增. */
	private static void addSegment(HighwayCal helper, String highway, String start, String end) {
		helper.addButton.performClick();
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		View root = form.getWindow().getDecorView();
		// The highway must come first; the start picker refuses to open until one is chosen.
		row(root, "國道").performClick();
		pick(helper, highway);
		row(root, "起點").performClick();
		pick(helper, start);
		row(root, "訖點").performClick();
		pick(helper, end);
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static HighwayCal open() {
		Ability ability = Robolectric.buildActivity(Ability.class).setup().get();
		ability.highwayHelpButton.performClick();
		Intent intent = shadowOf(ability).getNextStartedActivity();
		// The help button starts HighwayCal and finishes Ability.
		assertTrue(ability.isFinishing());
		return Robolectric.buildActivity(HighwayCal.class, intent).setup().get();
	}

	private static String shownRow(HighwayCal helper, int position) {
		ListView list = helper.highwayList;
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		// Child 0 of a row is its text; child 1 is the button that removes it.
		return ((TextView) row.getChildAt(0)).getText().toString();
	}

	@Test
	public void abilityOpensTheHelperWhichAddsASegmentWithItsFee() {
		HighwayCal helper = open();
		assertEquals("0", helper.totalDistance.getText().toString());
		addSegment(helper, "國道1", "基隆", "新竹");

		assertEquals(1, helper.highwayList.getAdapter().getCount());
		// 95.0 km gives a fee of floor(1.2 × 95 + 0.5) = floor(114.5) = 114.
		assertEquals("基隆 → 新竹  95.0公里", shownRow(helper, 0));
		assertEquals("95", helper.totalDistance.getText().toString());
		assertEquals("114", helper.totalMoney.getText().toString());
		helper.backButton.performClick();
		assertTrue(helper.isFinishing());
	}

	@Test
	public void segmentsOfEachHighwayAddUpEitherWayAndTheFeeRoundsOnTheWholeDistance() {
		HighwayCal helper = Robolectric.buildActivity(HighwayCal.class).setup().get();
		// 12.8 + 10.4 + 36.0 + 5.6 = 64.8 km, whichever way each one is driven.
		addSegment(helper, "國道3", "新店", "南港");       // 12.8 km, driven south to north
		addSegment(helper, "國道5", "石碇", "坪林");       // 10.4 km
		addSegment(helper, "國道1高架", "堤頂", "機場系統"); // 36.0 km
		addSegment(helper, "國道3甲", "台北", "深坑");     // 5.6 km
		assertEquals("新店 → 南港  12.8公里", shownRow(helper, 0));
		// 64.8 km shows as 64; the fee is floor(1.2 x 64.8 + 0.5) = 78
		assertEquals("64", helper.totalDistance.getText().toString());
		assertEquals("78", helper.totalMoney.getText().toString());

		ViewGroup first = (ViewGroup) helper.highwayList.getAdapter().getView(0, null, helper.highwayList);
		// Removing the 12.8 km row leaves 52.0 km, so the fee is floor(1.2 × 52 + 0.5) =
		// floor(62.9) = 62.
		first.getChildAt(1).performClick();
		assertEquals(3, Tcpservice.eventLog.size());
		assertEquals("52", helper.totalDistance.getText().toString());
		assertEquals("62", helper.totalMoney.getText().toString());
		helper.clearButton.performClick();
		assertEquals("0", helper.totalDistance.getText().toString());
		assertEquals("0", helper.totalMoney.getText().toString());
	}

	@Test
	public void segmentNeedsAHighwayAndTwoDifferentInterchanges() {
		HighwayCal helper = Robolectric.buildActivity(HighwayCal.class).setup().get();
		helper.addButton.performClick();
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		View root = form.getWindow().getDecorView();
		row(root, "起點").performClick();
		assertEquals("請選擇國道", ShadowToast.getTextOfLatestToast());
		// No picker was opened, so secondaryHelper stays null.
		assertNull(helper.secondaryHelper);

		row(root, "國道").performClick();
		pick(helper, "國道1");
		row(root, "起點").performClick();
		pick(helper, "台北");
		row(root, "訖點").performClick();
		// The end is the same interchange as the start, and the form must refuse this pair.
		pick(helper, "台北");
		row(root, "國道").performClick();
		pick(helper, "國道1");
		// The button shows the picked entry as name, tab, then km.
		assertEquals("the same highway keeps the picks", "台北\t25.0", row(root, "起點").getText().toString());
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The failed add leaves eventLog empty, as the next line checks.
		assertEquals("新增失敗", ShadowToast.getTextOfLatestToast());
		assertTrue(Tcpservice.eventLog.isEmpty());

		helper.addButton.performClick();
		root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		row(root, "國道").performClick();
		pick(helper, "國道1");
		row(root, "起點").performClick();
		pick(helper, "台北");
		row(root, "國道").performClick();
		pick(helper, "國道5");
		// Picking a different highway empties the start already chosen.
		assertEquals("another highway clears the picks", "", row(root, "起點").getText().toString());
	}
}
