/*
 * Tests for navigation to a pickup, both the HelpNavi confirmation screen and the main screen's
 * map button, checking which intent is launched. installMaps registers a Maps activity with a
 * google.navigation VIEW filter in Robolectric's package manager, so the app's choice between a
 * Maps-targeted intent and a plain geo: intent can be observed. started() drains the recorded
 * launches until it finds the one wanted. The Tcpservice statics that the tests touch are reset
 * after each test.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Navigation to the pickup (HelpNavi, the main screen's map button and the navigation-app intents). */
@RunWith(RobolectricTestRunner.class)
public class HelpNaviTest {
	/**
	 * Used both to register the Maps activity and as the package that navigation intents must
	 * target.
	 */
	private static final String MAPS = "com.google.android.apps.maps";
	private final Application app = RuntimeEnvironment.getApplication();
	private DispatchHarness harness;

	@After
	public void tearDown() throws Exception {
		Tcpservice.reportCounter = 0;
		// Cleared so that a pickup point left by one test is not offered to the next.
		Tcpservice.lastLatCode = "";
		Tcpservice.lastLngCode = "";
		// helpNaviFallsBack… builds no harness, so the field can be null here.
		if (this.harness != null) {
			this.harness.close();
		}
	}

	private void installMaps() {
		ComponentName maps = new ComponentName(MAPS, MAPS + ".MapsActivity");
		// Registering the activity alone is not enough; without the filter below nothing resolves
		// a google.navigation URI.
		shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(maps);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("google.navigation");
		shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(maps, filter);
	}

	/** The next screen the activity started, skipping other launches (permission requests). */
	private static Intent started(Activity activity, String className) {
		ShadowLooper.idleMainLooper();
		// Each call pops one recorded launch. Launches that do not match are dropped. A null
		// className matches an implicit intent that has no component, such as the navigation one.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (next.getComponent() == null ? className == null : next.getComponent().getClassName().equals(className)) {
				return next;
			}
		}
		throw new AssertionError("nothing started for " + className);
	}

	@Test
	public void serverAskedNavigationOpensGoogleMapsWhenTheDriverAgrees() throws Exception {
		installMaps();
		this.harness = new DispatchHarness("0");
		this.harness.send("act=helpNavi^result=0^Addr=台北市信義區市府路1號^Lat=25.037531^Lon=121.563820");
		// The server's helpNavi line makes the main screen start HelpNavi, and that intent is the
		// one fed to the activity here.
		HelpNavi ask = Robolectric.buildActivity(HelpNavi.class, DispatchHarness.started(this.harness.main, HelpNavi.class)).setup().get();
		assertEquals("是否同意導航至\n台北市信義區市府路1號", ask.messageView.getText().toString());
		assertEquals("是", ask.yesButton.getText().toString());

		ask.yesButton.performClick();
		Intent navigation = shadowOf(ask).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		// The intent carries Lat then Lon from the server line, in that order.
		assertEquals("google.navigation:q=25.037531,121.563820", navigation.getDataString());
		assertEquals(MAPS, navigation.getPackage());
		assertTrue(ask.isFinishing());
	}

	@Test
	public void helpNaviFallsBackToAnyMapAppAndDeclineLaunchesNothing() {
		// No Maps package is registered in this test, so yes launches a geo: URI with no package
		// set.
		Intent intent = new Intent(this.app, HelpNavi.class).putExtra("Addr", "松山機場").putExtra("Lat", "25.0679").putExtra("Lon", "121.5523");
		HelpNavi ask = Robolectric.buildActivity(HelpNavi.class, intent).setup().get();
		ask.yesButton.performClick();
		Intent navigation = shadowOf(ask).getNextStartedActivity();
		assertEquals("geo:25.0679,121.5523?q=25.0679,121.5523", navigation.getDataString());
		assertNull(navigation.getPackage());

		// A second instance is built from the same intent so that no is tested on a fresh screen.
		HelpNavi declined = Robolectric.buildActivity(HelpNavi.class, intent).setup().get();
		declined.noButton.performClick();
		assertTrue(declined.isFinishing());
		assertNull(shadowOf(declined).getNextStartedActivity());
	}

	@Test
	public void mapButtonNavigatesToTheOrdersPickupOrOpensTheInstalledNavigationApp() throws Exception {
		installMaps();
		Tcpservice.reportCounter = 1;
		this.harness = new DispatchHarness("0");
		MainView main = this.harness.main;
		PackageInfo papago = new PackageInfo();
		papago.packageName = "com.mactiontech.M8.Taxi";
		// With no order yet, the map button opens this installed package's .Papago activity.
		shadowOf(this.app.getPackageManager()).installPackage(papago);
		main.btnMap.performClick();
		assertEquals("com.mactiontech.M8.Taxi.Papago", started(main, "com.mactiontech.M8.Taxi.Papago").getComponent().getClassName());

		// an order with its "lng,lat", assigned and acknowledged
		this.harness.send("?1D2" + "126121509300081" + "0" + "台北車站東三門\t121.517055,25.047675");
		// btTime4 acknowledges the order, and the server is expected to get AB before the map
		// button is used.
		this.harness.overlay().findViewById(R.id.btTime4).performClick();
		this.harness.expect("AB");
		main.btnMap.performClick();
		Intent navigation = started(main, null);
		assertEquals("google.navigation:q=25.047675,121.517055", navigation.getDataString());
		assertEquals(MAPS, navigation.getPackage());

		// the next order has no point: the installed navigation app, not the order before's pickup
		this.harness.send("?2D2" + "126121510000082" + "0" + "台北市信義路五段7號");
		this.harness.overlay().findViewById(R.id.btTime4).performClick();
		this.harness.expect("AB");
		main.btnMap.performClick();
		assertEquals("com.mactiontech.M8.Taxi.Papago", started(main, "com.mactiontech.M8.Taxi.Papago").getComponent().getClassName());
	}
}
