/*
 * Follows settings from the main screen's drawer through AppSetup and ColorSetup to where the
 * values end up: Tcpservice statics, the TaxiKing and TaxiValues preferences, Config.txt in the
 * app's external files, and TaxiValues.txt under the storage root. fromDrawer and pick are shared
 * helpers that click by label or by position, then idle the main looper so the started activity or
 * dialog can be read. The storage test calls ParcelWriter directly to show the read order: the
 * storage file first, Config.txt when that file cannot be used, and a technician's file copied
 * back into both.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ListView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LoadingDialog;
import unnamed.MenuItem2;
import unnamed.ParcelWriter;
import unnamed.Utils;

/** The driver opens 設定 from the drawer, changes settings and saves them. */
@RunWith(RobolectricTestRunner.class)
public class DriverSettingsTest {

	/** Opens the drawer of the main screen and taps the entry with this label; gives the screen it starts. */
	public static Intent fromDrawer(MainView main, String label) {
		while (shadowOf(main).getNextStartedActivity() != null) ; // its permission requests
		// The menu button opens the drawer; each entry whose MenuItem2 label matches is clicked,
		// and with no match nothing starts, so the method returns null.
		main.findViewById(R.id.btnMenu).performClick();
		ListView menu = main.menuListView;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (label.equals(((MenuItem2) menu.getAdapter().getItem(i)).label)) {
				menu.performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Clicks position item in the newest LoadingDialog's list; it is an adapter position, not a
	 * setting's value.
	 */
	static void pick(int item) {
		ListView list = ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView;
		list.performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void driverChangesSettingsAndSavesThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Storage must report mounted so the settings are also written to, and read from, the file
		// under the storage root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		Intent intent = fromDrawer(main, "設定");
		assertEquals(AppSetup.class.getName(), intent.getComponent().getClassName());
		AppSetup setup = Robolectric.buildActivity(AppSetup.class, intent).setup().get();

		setup.reservationSortButton.performClick();
		// Position 1 of the sort list is 用車時間 and is saved as reservationSort 1.
		pick(1);
		assertEquals("用車時間", setup.reservationSortButton.getText().toString());
		setup.miniAddressLineButton.performClick();
		// Position 3 of the address-line list stands for 5 lines, as both Tcpservice and the
		// MiniAddressLINE preference show below.
		pick(3);
		setup.onlyStationCheck.setChecked(true);
		setup.agpsSwitchCheck.setChecked(true);
		// Progress 7 is expected back as 0.7 in fontScaleA.
		setup.volumePercentSeekBar.setProgress(7);
		setup.setupEnterButton.performClick();

		// Pressing enter saves everything and finishes the screen before any value is checked.
		assertTrue(setup.isFinishing());
		assertEquals(1, Tcpservice.reservationSort);
		assertEquals(5, Tcpservice.miniAddressLines);
		assertTrue(Tcpservice.pickupDistanceA);
		assertEquals(0.7f, Tcpservice.fontScaleA, 0.001);
		assertEquals(5, context.getSharedPreferences("TaxiKing", 0).getInt("MiniAddressLINE", 0));
		assertTrue(context.getSharedPreferences("TaxiKing", 0).getBoolean("AGPSSwitch", false));
		assertEquals(1, context.getSharedPreferences("TaxiValues", 0).getInt("ReservationSort", 0));
		// Both text copies hold key=value lines ending in \r\n and must be identical.
		String config = new String(Files.readAllBytes(new File(context.getExternalFilesDir(null), "Config.txt").toPath()));
		assertTrue(config.contains("ReservationSort=1\r\n") && config.contains("isOnlyStation=true\r\n"));
		File onStorage = new File(Utils.getStorageRoot(context) + Tcpservice.appFolderName + "/TaxiValues.txt");
		assertEquals(config, new String(Files.readAllBytes(onStorage.toPath())));
	}

	@Test
	public void savedSettingsAreReadBackFromStorageElseFromTheAppsOwnCopy() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Tcpservice.reservationSort = 1;
		Tcpservice.delayMs = 2500;
		// Values are saved, cleared in memory and loaded again; getting them back shows that save
		// and load agree on the keys.
		ParcelWriter.saveSettingsToStorage(context);
		Tcpservice.reservationSort = 0;
		Tcpservice.delayMs = 0;
		ParcelWriter.loadSettingsFromStorage(context);
		assertEquals(1, Tcpservice.reservationSort);
		assertEquals(2500, Tcpservice.delayMs);

		// a broken file on storage: Config.txt in the app's files is read instead
		File onStorage = new File(Utils.getStorageRoot(context) + Tcpservice.appFolderName + "/TaxiValues.txt");
		// A file of one byte holds no key=value lines, so the loader falls back to Config.txt and
		// delayMs returns to the saved 2500.
		Files.write(onStorage.toPath(), "x".getBytes());
		Tcpservice.delayMs = 0;
		ParcelWriter.loadSettingsFromStorage(context);
		assertEquals(2500, Tcpservice.delayMs);

		// a file put on storage by a technician wins, and is copied to Config.txt and the TaxiValues preferences
		Files.write(onStorage.toPath(), "IPPORT=12700000000105106\r\nReservationSort=0\r\nCallMinsEnableMillisSecs=4000\r\n#\r\n".getBytes());
		ParcelWriter.loadSettingsFromStorage(context);
		assertEquals(0, Tcpservice.reservationSort);
		assertEquals(4000, Tcpservice.delayMs);
		assertEquals("12700000000105106", context.getSharedPreferences("TaxiValues", 0).getString("IPPORT", ""));
		String config = new String(Files.readAllBytes(new File(context.getExternalFilesDir(null), "Config.txt").toPath()));
		assertTrue(config.contains("IPPORT=12700000000105106\r\n") && config.contains("CallMinsEnableMillisSecs=4000\r\n"));
	}

	@Test
	public void colourOfTheSecondKindIsSavedAndShownAgain() {
		AppSetup setup = Robolectric.buildActivity(AppSetup.class).setup().get();
		setup.setupColorButton.performClick();
		Intent intent = shadowOf(setup).getNextStartedActivity();
		ColorSetup colors = Robolectric.buildActivity(ColorSetup.class, intent).setup().get();
		// Position 1 of the type list selects the second colour kind; only its red bar is moved,
		// to 200.
		colors.dayTypeButton.performClick();
		pick(1);
		colors.dayRedSeekBar.setProgress(200);
		colors.saveButton.performClick();
		SharedPreferences king = RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0);
		// Each kind is stored as three comma-separated numbers; the second kind must start with
		// the new 200, and the first kind must keep its own string.
		assertEquals("200,160,255", king.getString("DayTextColor2", ""));
		assertEquals("0,208,0", king.getString("DayTextColor1", ""));

		// A new ColorSetup from the same intent must read the saved values: choosing the second
		// kind again shows red at 200 and labels the button 支援.
		ColorSetup again = Robolectric.buildActivity(ColorSetup.class, intent).setup().get();
		again.dayTypeButton.performClick();
		pick(1);
		assertEquals(200, again.dayRedSeekBar.getProgress());
		assertEquals("支援", again.dayTypeButton.getText().toString());
	}

	@Test
	public void backgroundTutorialOpensFromTheDrawerAtScreenWidth() {
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		Intent intent = fromDrawer(main, "設定背景運作教學");
		BackgroundSetupActivity tutorial = Robolectric.buildActivity(BackgroundSetupActivity.class, intent).setup().get();
		// Both tutorial images are scaled to the display width in pixels.
		int width = tutorial.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, ((BitmapDrawable) tutorial.backgroundImage1.getDrawable()).getBitmap().getWidth());
		assertEquals(width, ((BitmapDrawable) tutorial.backgroundImage3.getDrawable()).getBitmap().getWidth());
	}
}
