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

import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J16: navigation to the pickup (HelpNavi, the main screen's map button and the navigation-app intents). */
@RunWith(RobolectricTestRunner.class)
public class HelpNaviTest {
	private static final String MAPS = "com.google.android.apps.maps";
	private final Application app = RuntimeEnvironment.getApplication();
	private MessageJobsServer server;

	@Before
	public void setUp() throws Exception {
		this.server = new MessageJobsServer();
	}

	@After
	public void tearDown() throws Exception {
		Tcpservice.reportCounter = 0;
		Tcpservice.lastLatCode = "";
		Tcpservice.lastLngCode = "";
		this.server.close();
	}

	private void installMaps() {
		ComponentName maps = new ComponentName(MAPS, MAPS + ".MapsActivity");
		shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(maps);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("google.navigation");
		shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(maps, filter);
	}

	/** The next screen the activity started, skipping other launches (permission requests). */
	private static Intent started(Activity activity, String className) {
		ShadowLooper.idleMainLooper();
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
		MainView main = this.server.startMain();
		MessageJobsServer.receive("act=helpNavi^result=0^Addr=台北市信義區市府路1號^Lat=25.037531^Lon=121.563820\r\n");
		HelpNavi ask = Robolectric.buildActivity(HelpNavi.class, started(main, HelpNavi.class.getName())).setup().get();
		assertEquals("是否同意導航至\n台北市信義區市府路1號", ask.messageView.getText().toString());
		assertEquals("是", ask.yesButton.getText().toString());

		ask.yesButton.performClick();
		Intent navigation = shadowOf(ask).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertEquals("google.navigation:q=25.037531,121.563820", navigation.getDataString());
		assertEquals(MAPS, navigation.getPackage());
		assertTrue(ask.isFinishing());
	}

	@Test
	public void helpNaviFallsBackToAnyMapAppAndDeclineLaunchesNothing() {
		Intent intent = new Intent(this.app, HelpNavi.class).putExtra("Addr", "松山機場").putExtra("Lat", "25.0679").putExtra("Lon", "121.5523");
		HelpNavi ask = Robolectric.buildActivity(HelpNavi.class, intent).setup().get();
		ask.yesButton.performClick();
		Intent navigation = shadowOf(ask).getNextStartedActivity();
		assertEquals("geo:25.0679,121.5523?q=25.0679,121.5523", navigation.getDataString());
		assertNull(navigation.getPackage());

		HelpNavi declined = Robolectric.buildActivity(HelpNavi.class, intent).setup().get();
		declined.noButton.performClick();
		assertTrue(declined.isFinishing());
		assertNull(shadowOf(declined).getNextStartedActivity());
	}

	@Test
	public void mapButtonNavigatesToTheOrdersPickupOrOpensTheInstalledNavigationApp() throws Exception {
		installMaps();
		Tcpservice.reportCounter = 1;
		// as Tcpservice sets them from the order's "lng,lat" (missionLongitude, missionLatitude)
		Tcpservice.lastLatCode = "121.517055";
		Tcpservice.lastLngCode = "25.047675";
		MainView main = this.server.startMain();
		main.btnMap.performClick();
		Intent navigation = started(main, null);
		assertEquals("google.navigation:q=25.047675,121.517055", navigation.getDataString());
		assertEquals(MAPS, navigation.getPackage());

		Tcpservice.lastLatCode = "";
		Tcpservice.lastLngCode = "";
		PackageInfo papago = new PackageInfo();
		papago.packageName = "com.mactiontech.M8.Taxi";
		shadowOf(this.app.getPackageManager()).installPackage(papago);
		main.btnMap.performClick();
		assertEquals("com.mactiontech.M8.Taxi.Papago", started(main, "com.mactiontech.M8.Taxi.Papago").getComponent().getClassName());
	}
}
