/*
 * Tests the station-area map screen with no Maps runtime. MapsHost answers every map,
 * camera-factory and icon-factory call through dynamic proxies and records each call's name and
 * first argument. readyScreen installs the factory delegates, builds the screen and hands it a
 * GoogleMap over the proxy, after which tests read parsed zones from the screen and drawn outlines
 * and markers from the host. The tests cover the entry points, the parsing of DATA into closed
 * outlines with labels and notes, label toggles, and the position marker's zone snippet.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.view.View;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LoadingDialog;
import unnamed.OnMapReadyStub;
import unnamed.StationZone;

/** The station-area map (StationAreaActivity); the map itself is served by a recording stand-in of the Maps host. */
@RunWith(RobolectricTestRunner.class)
public class StationAreaTest {
	/** Title, title marker "lng,lat", zones "name;lng,lat;..." joined by '*' (rings closed, but one), notes. */
	private static final String DATA = "大安站區!121.5400,25.0500!"
			+ "大安站;121.53,25.02;121.56,25.02;121.56,25.05;121.53,25.05;121.53,25.02*"
			+ "壞區;121.0,24.0;121.1,24.0*"
			+ "信義站;121.55,25.02;121.58,25.02;121.58,25.04;121.55,25.02*"
			+ "松山站;121.55,25.05;121.57,25.05;121.56,25.06"
			+ "!排班限30台;請勿違停";
	private final Application app = RuntimeEnvironment.getApplication();

	/** The Maps host as a proxy: each call is recorded; interfaces come back as proxies, lists empty. */
	private static final class MapsHost implements InvocationHandler {
		/**
		 * names and args are parallel lists: for the i-th call, the method name and its first
		 * argument, or null when it had none.
		 */
		final List<String> names = new ArrayList<>();
		final List<Object> args = new ArrayList<>();

		@SuppressWarnings("unchecked")
		<T> T of(Class<T> type) {
			// Every proxy made here shares this handler, so calls on the map and on the objects it
			// returns land in the same lists.
			return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] values) {
			Class<?> type = method.getReturnType();
			if (method.getDeclaringClass() == Object.class) {
				// Object methods are answered without being recorded: identity equality, identity
				// hash, and a fixed toString.
				return method.getName().equals("equals") ? proxy == values[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "host";
			}
			this.names.add(method.getName());
			this.args.add(values == null ? null : values[0]);
			// The defaults keep the screen running: an empty list, false, zeros, an empty string,
			// a camera at 25.04, 121.55 with zoom 12, a fresh recording proxy for any interface,
			// and null for any other class.
			if (type == List.class) return new ArrayList<>();
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			if (type == CameraPosition.class) return new CameraPosition(new LatLng(25.04, 121.55), 12f, 0f, 0f);
			return type.isInterface() ? of(type) : null;
		}

		<T> List<T> added(String name, Class<T> type) {
			// Collects, in call order, the first arguments of every call with this name. The cast
			// fails if such a call took another type.
			List<T> found = new ArrayList<>();
			for (int i = 0; i < this.names.size(); i++) {
				if (this.names.get(i).equals(name)) found.add(type.cast(this.args.get(i)));
			}
			return found;
		}
	}

	@After
	public void tearDown() {
		// The last locations are static on Tcpservice, so each test's fixes are cleared.
		Tcpservice.lastGpsLocation = null;
		Tcpservice.lastNetworkLocation = null;
	}

	/** The screen with the zone data, once the Maps host has handed it a map. */
	private StationAreaActivity readyScreen(MapsHost host) {
		return readyScreen(host, new Intent(this.app, StationAreaActivity.class).putExtra("Data", DATA));
	}

	private StationAreaActivity readyScreen(MapsHost host, Intent intent) {
		// The two factories get proxy delegates before the screen is built, so the camera updates
		// and marker icons it makes go through the host.
		CameraUpdateFactory.zza(host.of(ICameraUpdateFactoryDelegate.class));
		BitmapDescriptorFactory.zza(host.of(zzi.class));
		StationAreaActivity screen = Robolectric.buildActivity(StationAreaActivity.class, intent).setup().get();
		// OnMapReadyStub delivers a GoogleMap wrapping the host's map proxy to the screen. Only
		// after this do zones, camera moves and markers reach the host.
		new OnMapReadyStub(null, screen).onMapReady(new GoogleMap(host.of(IGoogleMapDelegate.class)));
		return screen;
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location("gps");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Test
	public void stationButtonAsksThenOpensTheFleetsZonesOnTheMap() throws Exception {
		Properties fleet = DispatchHarness.fleet();
		// Only the zone part of DATA, its third '!' field, becomes the fleet's mapEntries.
		fleet.setProperty("TP8001.setting.mapEntries", DATA.split("!")[2]);
		try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
			harness.main.findViewById(R.id.btnAbility).performClick();
			Ability ability = Robolectric.buildActivity(Ability.class, DispatchHarness.started(harness.main, Ability.class)).setup().get();
			assertEquals(View.VISIBLE, ability.stationAreaButton.getVisibility());
			ability.stationAreaButton.performClick();
			LoadingDialog ask = (LoadingDialog) ShadowDialog.getLatestDialog();
			// The prompt counts all four '*' entries, the two-point one included, while the opened
			// screen keeps three zones.
			assertEquals("共 4 個站區,是否開啟站區地圖?", ask.controller.messageView.getText().toString());
			ask.controller.positiveButton.performClick();

			MapsHost host = new MapsHost();
			StationAreaActivity screen = readyScreen(host, DispatchHarness.started(ability, StationAreaActivity.class));
			assertEquals(3, screen.zones.size());
			assertEquals("大安站", screen.colorView1.getText().toString());
			assertTrue(host.names.contains("moveCamera"));
			// A fix inside the first zone, broadcast as a GPS change, must be handled without
			// error before the screen is closed.
			Tcpservice.lastGpsLocation = at(25.03, 121.54);
			screen.sendBroadcast(new Intent(Tcpservice.actionGpsChange));
			ShadowLooper.idleMainLooper();
			screen.backButton.performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void withoutZonesTheButtonIsHiddenAndTheMapOpensUnframed() throws Exception {
		try (DispatchHarness harness = new DispatchHarness("0")) {
			harness.main.findViewById(R.id.btnAbility).performClick();
			Ability ability = Robolectric.buildActivity(Ability.class, DispatchHarness.started(harness.main, Ability.class)).setup().get();
			assertEquals(View.GONE, ability.stationAreaButton.getVisibility());

			// The main screen's map button opens the same screen with no zone data, and with no
			// zones the camera is never moved.
			harness.main.btnMap.performClick();
			MapsHost host = new MapsHost();
			StationAreaActivity screen = readyScreen(host, DispatchHarness.started(harness.main, StationAreaActivity.class));
			assertTrue(screen.zones.isEmpty());
			assertFalse(host.names.contains("moveCamera"));
		}
	}

	@Test
	public void zoneDataBecomesClosedOutlinesWithLabelsAndNotes() {
		MapsHost host = new MapsHost();
		StationAreaActivity screen = readyScreen(host);

		// From DATA: the first zone lists five points that end where they began, and the two-point
		// zone is dropped. 信義站 closes with four, and 松山站's three open points gain a copy of the
		// first, giving four. Points read "lng,lat", so "121.53,25.02" becomes LatLng(25.02,
		// 121.53).
		assertEquals("a zone of two points is dropped", 3, screen.zones.size());
		StationZone daan = screen.zones.get(0);
		assertEquals("大安站", daan.name);
		assertEquals(new LatLng(25.02, 121.53), daan.points.get(0));
		assertEquals(5, screen.polygonOptions.get(0).getPoints().size());
		List<LatLng> songshan = screen.polygonOptions.get(2).getPoints();
		assertEquals("an open ring is closed", 4, songshan.size());
		assertEquals(songshan.get(0), songshan.get(3));

		// The three labels take the zone names in order. The notes after the last '!' are split at
		// ';' and appended to timeView, each on its own line.
		assertEquals("大安站", screen.colorView1.getText().toString());
		assertEquals(View.VISIBLE, screen.colorView2.getVisibility());
		assertEquals("信義站", screen.colorView2.getText().toString());
		assertEquals("松山站", screen.colorView3.getText().toString());
		assertTrue(screen.timeView.getText().toString().endsWith("\n排班限30台\n請勿違停"));
		List<PolygonOptions> drawn = host.added("addPolygon", PolygonOptions.class);
		// the outlines go to the map last zone first
		assertEquals(Color.BLUE, drawn.get(drawn.size() - 1).getStrokeColor());
		assertEquals(Color.RED, drawn.get(drawn.size() - 2).getStrokeColor());
		assertEquals(Color.BLACK, drawn.get(drawn.size() - 3).getStrokeColor());
		assertEquals(new LatLng(25.05, 121.54), host.added("addMarker", MarkerOptions.class).get(0).getPosition());

		// Clicking a label redraws all outlines with that zone's stroke transparent; clicking it
		// again restores the zone's colour.
		screen.colorView1.performClick();
		drawn = host.added("addPolygon", PolygonOptions.class);
		assertEquals("a hidden zone's outline is transparent", Color.TRANSPARENT, drawn.get(drawn.size() - 1).getStrokeColor());
		assertEquals(Color.RED, drawn.get(drawn.size() - 2).getStrokeColor());
		screen.colorView1.performClick();
		drawn = host.added("addPolygon", PolygonOptions.class);
		assertEquals(Color.BLUE, drawn.get(drawn.size() - 1).getStrokeColor());
	}

	@Test
	public void positionMarkerNamesEveryZoneItIsIn() {
		MapsHost host = new MapsHost();
		StationAreaActivity screen = readyScreen(host);
		List<String> snippets = new ArrayList<>();
		// Each round sets the network and GPS fixes, broadcasts a GPS change and reads the snippet
		// of the newest marker. (25.03, 121.54) lies only in 大安站. (25.022, 121.557) is inside the
		// 大安站 square and also below 信義站's edge from (121.55, 25.02) to (121.58, 25.04), where y
		// would be about 25.0247, so both names are joined with '.'. In the third round the
		// network fix at 121.60, outside every zone, wins over the GPS fix; 121.50 is outside all
		// zones.
		for (Location[] fix : new Location[][]{
				{null, at(25.03, 121.54)},
				{null, at(25.022, 121.557)},
				{at(25.03, 121.60), at(25.03, 121.54)},
				{null, at(25.03, 121.50)}}) {
			Tcpservice.lastNetworkLocation = fix[0];
			Tcpservice.lastGpsLocation = fix[1];
			screen.sendBroadcast(new Intent(Tcpservice.actionGpsChange));
			ShadowLooper.idleMainLooper();
			List<MarkerOptions> markers = host.added("addMarker", MarkerOptions.class);
			MarkerOptions mine = markers.get(markers.size() - 1);
			assertEquals("我的位置", mine.getTitle());
			snippets.add(mine.getSnippet());
		}
		assertEquals(Arrays.asList("在大安站範圍內", "在大安站.信義站範圍內", "您目前不在範圍內", "您目前不在範圍內"), snippets);
	}
}
