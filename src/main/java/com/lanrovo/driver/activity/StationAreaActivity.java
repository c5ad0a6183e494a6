/*
 * Shows a map screen that marks the device's latest position, names the station zones that contain
 * it, and draws zones as coloured outlines. onCreate wires up the views and requests the map
 * asynchronously. It also registers a receiver filtered on Tcpservice.actionGpsChange, which
 * onDestroy unregisters. updateLocationMarker reads Tcpservice's last network or GPS fix and runs
 * a ray-crossing test against each entry in zones. drawZones rebuilds one stroke-only polygon per
 * entry in polygonOptions and logs each polygon's spherical area. The static instance field points
 * at the live activity from onCreate until onDestroy.
 */
package com.lanrovo.driver.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppBroadcastReceiver;
import unnamed.OnMapReadyStub;
import unnamed.SipBaseActivity;
import unnamed.StationAreaClickListener;
import unnamed.StationZone;

public class StationAreaActivity extends SipBaseActivity {

	public GoogleMap map = null;
	public TextView timeView = null;
	public Button backButton = null;

	public String data = "";

	public Bundle extras = null;

	public String title = "", text = "", zoneData = "", notes = "";

	public static StationAreaActivity instance;

	/**
	 * bounds is a final field, so it has to be assigned exactly once, here in the constructor.
	 */
	public StationAreaActivity() {
		super();
		// 範圍邊界的初始值
		bounds = new LatLngBounds.Builder();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationarea_layout);

		// The static reference is cleared in onDestroy, so it is non-null only while this activity
		// is between create and destroy.
		instance = this;

		timeView = (TextView) findViewById(R.id.txtStationAreaTime);
		backButton = (Button) findViewById(R.id.btStationAreaBack);

		colorView1 = (TextView)findViewById(R.id.txtStationColor1);
		colorView2 = (TextView)findViewById(R.id.txtStationColor2);
		colorView3 = (TextView)findViewById(R.id.txtStationColor3);
		// All three colour swatches start hidden and share the single onColorClick listener.
		colorView1.setVisibility(View.INVISIBLE);
		colorView2.setVisibility(View.INVISIBLE);
		colorView3.setVisibility(View.INVISIBLE);

		colorView1.setOnClickListener(onColorClick);
		colorView2.setOnClickListener(onColorClick);
		colorView3.setOnClickListener(onColorClick);

		// An alpha of 120 out of 255 leaves the time label's background about 47% opaque.
		timeView.getBackground().setAlpha(120);

		backButton.setOnClickListener(new StationAreaClickListener(this, (byte) 0));

		setTextSize(timeView);
		setTextSize(colorView1);
		setTextSize(colorView2);
		setTextSize(colorView3);
		setTextSize(backButton);

		backButton.setVisibility(View.INVISIBLE);

		extras = getIntent().getExtras();

		final SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		if (mapFrag != null) {
			// The map is requested on the main thread; the map-ready handler sets it up once the
			// fragment's map exists.
			mapFrag.getMapAsync(new OnMapReadyStub(null, this));
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Tcpservice.actionGpsChange);

		registerScreenReceiver(receiver, intentFilter);

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		instance = null;
		// The receiver field is final, so this unregisters the same object that onCreate
		// registered.
		unregisterReceiver(receiver);
	}

	public final LatLngBounds.Builder bounds;

	// 填入範圍區域
	public final ArrayList<StationZone> zones = new ArrayList<StationZone>();

	/**
	 * Holds at most one marker, because updateLocationMarker removes the previous marker before
	 * adding a new one.
	 */
	public Marker currentMarker = null;

	public final ArrayList<Polygon> polygons = new ArrayList<Polygon>();
	/**
	 * Only the point lists of these entries are used; drawZones turns each entry into one polygon.
	 */
	public final ArrayList<PolylineOptions> polygonOptions = new ArrayList<PolylineOptions>();

	public TextView colorView1 = null;
	public TextView colorView2 = null;
	public TextView colorView3 = null;

	public final boolean enabled = true;

	public final StationAreaClickListener onColorClick = new StationAreaClickListener(this, (byte) 1);

	public final AppBroadcastReceiver receiver = new AppBroadcastReceiver(this, (byte) 7);

	/**
	 * Returns without drawing when the map is not ready or when neither location is set. The
	 * network fix is preferred over the GPS fix.
	 */
	public final void updateLocationMarker() {

		if (map != null
				&& (Tcpservice.lastNetworkLocation != null || Tcpservice.lastGpsLocation != null)) {
			double lat = 0.0D, lon = 0.0D;
			if (Tcpservice.lastNetworkLocation != null) {
				lat = Tcpservice.lastNetworkLocation.getLatitude();
				lon = Tcpservice.lastNetworkLocation.getLongitude();
			} else {
				if (Tcpservice.lastGpsLocation != null) {
					lat = Tcpservice.lastGpsLocation.getLatitude();
					lon = Tcpservice.lastGpsLocation.getLongitude();
				}
			}

			LatLng latlng = new LatLng(lat, lon);

			// 建立目前位置的標記圖示
			BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(2131230937);

			String inOtherAreaText = "";
			for (StationZone station_area : zones) {
				int partCrossings = 0;

				// 未封閉
				if (station_area.points.size() < 3)
					continue;

				// 取消第一次、末次兩個重覆點
				ArrayList<LatLng> area = new ArrayList<LatLng>(station_area.points);
				// The stored ring repeats its first point at the end, so the copy drops it; the (i
				// + 1) % size index closes the ring instead. With four vertices, i = 3 pairs with
				// vertex 0.
				area.remove(area.size() - 1);

				for (int i = 0; i < area.size(); i++) {
					LatLng v1 = area.get(i);
					LatLng v2 = area.get((i + 1) % area.size());

					double v1y, v1x, v2y, v2x;
					v1x = v1.longitude;
					v1y = v1.latitude;
					v2x = v2.longitude;
					v2y = v2.latitude;

					// 依緯度由小到大排列兩端點
					if (v1y > v2y) {
						double exch = v1x;
						v1x = v2x;
						v2x = exch;
						exch = v1y;
						v1y = v2y;
						v2y = exch;
					}

					// 平移至正
					double px = lon;
					// If any of the three longitudes is negative, all three shift together, so
					// they compare on one 0–360 scale; for example, -179 becomes 181.
					if (px < 0 || v1x < 0 || v2x < 0) {
						px += 360;
						v1x += 360;
						v2x += 360;
					}

					double py = lat;
					// Nudging the point off a vertex's exact latitude stops a ray through that
					// vertex from being counted for both edges that share it.
					if (py == v1y || py == v2y)
						py += 1e-8;
					if (py > v2y || py < v1y)
						continue;
					// The ray runs toward increasing longitude, so an edge lying wholly west of
					// the point can't be crossed.
					if (px > Math.max(v1x, v2x))
						continue;
					// An edge lying wholly east of the point, within its latitude span, is always
					// crossed.
					if (px < Math.min(v1x, v2x)) {
						partCrossings++;
						continue;
					}
					// xIntersection holds the edge's slope and pointSlope the slope from the lower
					// endpoint to the point; a zero run gives positive infinity.
					double xIntersection, pointSlope;
					if (v1x != v2x)
						xIntersection = (v2y - v1y) / (v2x - v1x);
					else
						xIntersection = Double.POSITIVE_INFINITY;
					if (v1x != px)
						pointSlope = (py - v1y) / (px - v1x);
					else
						pointSlope = Double.POSITIVE_INFINITY;
					// For the edge (0,0)-(2,2), the slope is 1; the point (0.5,1) has a slope of 2
					// >= 1, so it lies west of the edge and the ray meets it.
					if (pointSlope >= xIntersection)
						partCrossings++;
				}

				// An odd crossing count means the point is inside; matching zone names are joined
				// with dots.
				if (partCrossings % 2 == 1) {
					if (inOtherAreaText.length() > 0)
						inOtherAreaText = inOtherAreaText.concat(".");
					inOtherAreaText = inOtherAreaText + station_area.name;
				}

			}
			// The snippet reads "in <names> range", or "you are currently not in range" when no
			// zone matched.
			if (inOtherAreaText.length() > 0)
				inOtherAreaText = "在".concat(inOtherAreaText).concat("範圍內");
			else
				inOtherAreaText = "您目前不在範圍內";

			// 開始繪製現在位置
			MarkerOptions options = new MarkerOptions();
			options.position(latlng);
			options.icon(icon);
			options.title("我的位置");
			options.snippet(inOtherAreaText);
			options.draggable(false);

			// 更新目前位置圖示
			if (currentMarker != null) {
				currentMarker.remove();
				currentMarker = null;
			}
			currentMarker = map.addMarker(options);
			// Opening the info window at once shows the zone text without needing a tap.
			currentMarker.showInfoWindow();

		}
	}

	/**
	 * Removes the old polygons, then draws one per stored line's points.
	 */
	public final void drawZones() {

		// 收存舊的圖形
		for (Polygon polygon : polygons) {
			// Null entries are skipped rather than removed, and the list is cleared afterwards.
			if (polygon != null) {
				polygon.remove();
			}
		}
		polygons.clear();

		// 自地圖選項的 points 點收集成圖形
		ArrayList<PolygonOptions> ol = new ArrayList<PolygonOptions>();
		int polygonIndex = 0;
		for (PolylineOptions polygonOption : polygonOptions) {
			// The index cycles 0, 1, 2, so the fourth entry again gets blue and colorView1.
			polygonIndex = polygonIndex % 3;

			Iterable<LatLng> points = polygonOption.getPoints();
			PolygonOptions options = new PolygonOptions();
			options.addAll(points);

			// 同時將顏色也反應到狀態列上
			TextView colorView;
			switch (polygonIndex) {
			case 0:
				colorView = colorView1;
				options.strokeColor(Color.BLUE);
				break;
			case 1:
				colorView = colorView2;
				options.strokeColor(Color.RED);
				break;
			case 2:
				colorView = colorView3;
				options.strokeColor(Color.BLACK);
				break;
			default:
				colorView = null;
				break;
			}
			// The tag holds a Boolean visibility flag, and a null tag keeps the default stroke. A
			// false flag hides the outline and dims the swatch to alpha 0x40, about 25%.
			if (colorView != null && colorView.getTag() != null) {
				boolean vis = (Boolean) colorView.getTag();
				if (vis) {
					colorView.setTextColor(Color.BLACK);
					colorView.getBackground().setAlpha(255);
				} else {
					options.strokeColor(Color.TRANSPARENT);

					colorView.setTextColor(Color.argb(0x40,
							0x00, 0x00, 0x00));
					colorView.getBackground().setAlpha(0x40);

				}
			}

			options.strokeWidth(3.0F);
			// A fill of 0 is fully transparent, so only the outline shows.
			options.fillColor(0);

			ol.add(options);
			polygonIndex++;
		}
		// Adding in reverse while inserting at index 0 keeps polygons in the same order as
		// polygonOptions.
		for (int i = ol.size() - 1; i >= 0; i--) {
			PolygonOptions polylineOptions;

			polylineOptions = ol.get(i);
			Polygon options = map.addPolygon(polylineOptions);

			polygons.add(0, options);

			List<LatLng> area = options.getPoints();

			// 以球面公式計算圖形面積並記錄
			double radius = 6371009;
			double s, phi1, phi2, l1, l2, deltaLam;

			s = 0;
			if (area.size() >= 3) {
				Iterator<LatLng> it = area.iterator();
				// Starting from the last vertex makes the first step cover the closing edge from
				// last to first.
				LatLng v = area.get(area.size() - 1);
				phi2 = Math.tan((Math.PI / 2 - Math.toRadians(v.latitude)) / 2);
				l2 = Math.toRadians(v.longitude);

				while (it.hasNext()) {
					v = it.next();
					phi1 = phi2;
					phi2 = Math.tan((Math.PI / 2 - Math.toRadians(v.latitude)) / 2);
					l1 = l2;
					l2 = Math.toRadians(v.longitude);

					deltaLam = l2 - l1;
					double product = phi1 * phi2;
					s += 2 * Math.atan2(Math.sin(deltaLam) * product,
							Math.cos(deltaLam) * product + 1);
				}
				s *= radius * radius;
			}

			// Only the magnitude is logged, because the sign of s depends on the winding
			// direction; the area is not stored.
			Tcpservice.logError("Area", String.valueOf(Math.abs(s)));

		}
	}
}
