package com.lanrovo.driver.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AppBroadcastReceiver;
import unnamed.AppUtils2;
import unnamed.AreaShapeOptions;
import unnamed.BitmapFactoryDelegate;
import unnamed.BitmapFactoryProxy;
import unnamed.Failures;
import unnamed.FetchKey;
import unnamed.IconFactoryHolder;
import unnamed.IconWrapper;
import unnamed.LatLngBoundsBuilder;
import unnamed.LocationMarkerOptions;
import unnamed.MapFragmentDelegate;
import unnamed.MapFragmentLifecycle;
import unnamed.MapProxy;
import unnamed.MarkerIcon;
import unnamed.MarkerProxy;
import unnamed.NamedRemoteProxy;
import unnamed.ObserverBase;
import unnamed.ParcelWriter;
import unnamed.PolygonDelegate;
import unnamed.RemoteHandle;
import unnamed.RemoteProxy;
import unnamed.RouteLineOptions;
import unnamed.SipBaseActivity;
import unnamed.StationAreaClickListener;
import unnamed.StationZone;
import unnamed.WrapperStub;

public class StationAreaActivity extends SipBaseActivity {

	public FetchKey map = null;
	public TextView timeView = null;
	public Button backButton = null;

	public String sID = "";

	public Bundle extras = null;

	public String licensePlate = "", driver = "", time = "", flag = "";

	public static StationAreaActivity instance;

	public StationAreaActivity() {
		super();
		// 範圍邊界的初始值
		bc = new LatLngBoundsBuilder();
		// South starts at +infinity and north at -infinity, so the first latitude taken in becomes
		// both bounds; west and east start as NaN.
		bc.southLatitude = Double.POSITIVE_INFINITY;
		bc.northLatitude = Double.NEGATIVE_INFINITY;
		bc.westLongitude = Double.NaN;
		bc.eastLongitude = Double.NaN;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stationarea_layout);

		instance = this;

		timeView = (TextView) findViewById(R.id.txtStationAreaTime);
		backButton = (Button) findViewById(R.id.btStationAreaBack);

		colorView1 = (TextView)findViewById(R.id.txtStationColor1);
		colorView2 = (TextView)findViewById(R.id.txtStationColor2);
		colorView3 = (TextView)findViewById(R.id.txtStationColor3);
		colorView1.setVisibility(View.INVISIBLE);
		colorView2.setVisibility(View.INVISIBLE);
		colorView3.setVisibility(View.INVISIBLE);

		colorView1.setOnClickListener(onColorClick);
		colorView2.setOnClickListener(onColorClick);
		colorView3.setOnClickListener(onColorClick);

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
			// The map request is only made from the main thread; any other thread reports an
			// illegal state and returns before the fragment is touched.
			if (Looper.getMainLooper() != Looper.myLooper()) {
				Failures.illegalState("getMapAsync must be called on the main thread.");
				return;
			}
			// 地圖尚未就緒時先排入等待清單
			MapFragmentLifecycle lifecycle = mapFrag.T;
			MapFragmentDelegate delegate = lifecycle.mapDelegate;
			// With a delegate, the map is requested now; otherwise this activity is queued on the
			// fragment and served once the delegate exists.
			if (delegate != null) {
				delegate.requestMap(this);
			} else {
				lifecycle.pendingCallbacks.add(this);
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Tcpservice.actionGpsChange);

		registerScreenReceiver(receiver, intentFilter);

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Clearing the static reference stops other code from reaching a destroyed activity
		// through instance.
		instance = null;
		unregisterReceiver(receiver);
	}

	public final LatLngBoundsBuilder bc;

	// 填入範圍區域
	public final ArrayList<StationZone> zones = new ArrayList<StationZone>();

	public ObserverBase currentMarker = null;

	public final ArrayList<RemoteHandle> polygons = new ArrayList<RemoteHandle>();
	public final ArrayList<RouteLineOptions> polygonOptions = new ArrayList<RouteLineOptions>();

	public TextView colorView1 = null;
	public TextView colorView2 = null;
	public TextView colorView3 = null;

	public final boolean enabled = true;

	public final StationAreaClickListener onColorClick = new StationAreaClickListener(this, (byte) 1);

	public final AppBroadcastReceiver receiver = new AppBroadcastReceiver(this, (byte) 7);

	/**
	 * Does nothing until both a map and a fix exist; the network location takes precedence over
	 * GPS when both are present.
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
			MarkerIcon icon;
			// Any RemoteException while building the icon goes to Failures.wrapRemote and ends the
			// update, so no marker is drawn.
			try {
				BitmapFactoryDelegate factory = IconFactoryHolder.factory;
				AppUtils2.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
				RemoteProxy proxy = (BitmapFactoryProxy) factory;
				Parcel data = proxy.obtainRequest();
				data.writeInt(2131230937);
				Parcel reply = proxy.transactForReply(data, 1);
				IconWrapper wrapper = WrapperStub.asInterface(reply.readStrongBinder());
				reply.recycle();
				icon = new MarkerIcon(wrapper);
			} catch (RemoteException e) {
				Failures.wrapRemote(e);
				return;
			}

			String inOtherAreaText = "";
			// Ray casting: count the zone edges crossed by a ray running east from the position;
			// an odd count means the position is inside.
			for (StationZone station_area : zones) {
				int partCrossings = 0;

				// 未封閉
				if (station_area.points.size() < 3)
					continue;

				// 取消第一次、末次兩個重覆點
				ArrayList<LatLng> area = new ArrayList<LatLng>(station_area.points);
				// The last point repeats the first, so it is dropped; three points at least are
				// needed for a closed shape.
				area.remove(area.size() - 1);

				for (int i = 0; i < area.size(); i++) {
					LatLng v1 = area.get(i);
					// The modulo joins the last vertex back to the first, so the closing edge is
					// tested too.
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
					// All three longitudes shift together, so their order holds, e.g. px -10 and
					// v1x 5 become 350 and 365.
					if (px < 0 || v1x < 0 || v2x < 0) {
						px += 360;
						v1x += 360;
						v2x += 360;
					}

					double py = lat;
					// A position level with a vertex is nudged up 1e-8 so that vertex counts for
					// only one of its two edges.
					if (py == v1y || py == v2y)
						py += 1e-8;
					if (py > v2y || py < v1y)
						continue;
					if (px > Math.max(v1x, v2x))
						continue;
					// An edge wholly east of the position is always crossed by the eastward ray.
					if (px < Math.min(v1x, v2x)) {
						partCrossings++;
						continue;
					}
					double xIntersection, pointSlope;
					// Vertical edges and points straight above v1 take infinity as their slope;
					// pointSlope >= xIntersection means the position lies on or west of the edge.
					if (v1x != v2x)
						xIntersection = (v2y - v1y) / (v2x - v1x);
					else
						xIntersection = Double.POSITIVE_INFINITY;
					if (v1x != px)
						pointSlope = (py - v1y) / (px - v1x);
					else
						pointSlope = Double.POSITIVE_INFINITY;
					if (pointSlope >= xIntersection)
						partCrossings++;
				}

				// Every zone containing the position is listed, joined by ".".
				if (partCrossings % 2 == 1) {
					if (inOtherAreaText.length() > 0)
						inOtherAreaText = inOtherAreaText.concat(".");
					inOtherAreaText = inOtherAreaText + station_area.name;
				}

			}
			if (inOtherAreaText.length() > 0)
				inOtherAreaText = "在".concat(inOtherAreaText).concat("範圍內");
			else
				inOtherAreaText = "您目前不在範圍內";

			// 開始繪製現在位置
			LocationMarkerOptions options = new LocationMarkerOptions();
			options.position = latlng;
			options.icon = icon;
			options.title = "我的位置";
			options.snippet = inOtherAreaText;
			options.draggable = false;

			// 更新目前位置圖示
			if (currentMarker != null) {
				// currentMarker is cleared only once the old marker's call succeeds; a failure
				// leaves it as is and skips the new marker.
				try {
					RemoteProxy proxy = (MarkerProxy) currentMarker.delegate;
					proxy.transact(proxy.obtainRequest(), 1);
				} catch (RemoteException e) {
					Failures.wrapRemote(e);
					return;
				}
				currentMarker = null;
			}
			currentMarker = map.addMarker(options);
			try {
				RemoteProxy proxy = (MarkerProxy) currentMarker.delegate;
				proxy.transact(proxy.obtainRequest(), 11);
			} catch (RemoteException e) {
				Failures.wrapRemote(e);
				return;
			}

		}
	}

	/**
	 * Failing on any old polygon returns before polygons.clear(), so the handles are kept.
	 */
	public final void drawZones() {

		// 收存舊的圖形
		for (RemoteHandle polygon : polygons) {
			if (polygon != null) {
				try {
					RemoteProxy proxy = (NamedRemoteProxy) polygon.delegate;
					proxy.transact(proxy.obtainRequest(), 1);
				} catch (RemoteException e) {
					Failures.wrapRemote(e);
					return;
				}
			}
		}
		polygons.clear();

		// 自地圖選項的 points 點收集成圖形
		ArrayList<AreaShapeOptions> ol = new ArrayList<AreaShapeOptions>();
		int polygonIndex = 0;
		for (RouteLineOptions polygonOption : polygonOptions) {
			// Colours cycle every three options: blue, red, black; the fourth option uses
			// colorView1 and blue again, so the default branch is never reached.
			polygonIndex = polygonIndex % 3;

			Iterable<LatLng> points = polygonOption.points;
			AreaShapeOptions options = new AreaShapeOptions();
			AppUtils2.checkNotNull(points, "points must not be null.");
			for (LatLng latLng : points) {
				options.points.add(latLng);
			}

			// 同時將顏色也反應到狀態列上
			TextView colorView;
			switch (polygonIndex) {
			case 0:
				colorView = colorView1;
				options.strokeColor = Color.BLUE;
				break;
			case 1:
				colorView = colorView2;
				options.strokeColor = Color.RED;
				break;
			case 2:
				colorView = colorView3;
				options.strokeColor = Color.BLACK;
				break;
			default:
				colorView = null;
				break;
			}
			// A Boolean tag of false hides that shape with a transparent stroke and dims its label
			// to alpha 0x40 (64 of 255); with no tag, the shape keeps its colour.
			if (colorView != null && colorView.getTag() != null) {
				boolean vis = (Boolean) colorView.getTag();
				if (vis) {
					colorView.setTextColor(Color.BLACK);
					colorView.getBackground().setAlpha(255);
				} else {
					options.strokeColor = Color.TRANSPARENT;

					colorView.setTextColor(Color.argb(0x40,
							0x00, 0x00, 0x00));
					colorView.getBackground().setAlpha(0x40);

				}
			}

			options.strokeWidth = 3.0F;
			options.fillColor = 0;

			ol.add(options);
			polygonIndex++;
		}
		// Walking backwards and inserting at index 0 leaves polygons in the same order as
		// polygonOptions.
		for (int i = ol.size() - 1; i >= 0; i--) {
			AreaShapeOptions polylineOptions;

			polylineOptions = ol.get(i);
			RemoteHandle options;

			try {
				AppUtils2.checkNotNull(polylineOptions, "PolygonOptions must not be null");
				RemoteProxy proxy = (MapProxy) map.delegate;
				Parcel data = proxy.obtainRequest();
				ParcelWriter.writeParcelable(data, polylineOptions);
				Parcel reply = proxy.transactForReply(data, 10);
				IBinder binder = reply.readStrongBinder();
				PolygonDelegate delegate;
				if (binder == null) {
					delegate = null;
				} else {
					// A delegate in the same process is used directly; otherwise the binder is
					// wrapped in a proxy.
					IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
					delegate = local instanceof PolygonDelegate ? (PolygonDelegate) local
							: new NamedRemoteProxy(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate", (byte) 3);
				}
				reply.recycle();
				options = new RemoteHandle(delegate);
			} catch (RemoteException e) {
				Failures.wrapRemote(e);
				return;
			}

			polygons.add(0, options);

			ArrayList<LatLng> area;
			try {
				RemoteProxy proxy = (NamedRemoteProxy) options.delegate;
				Parcel reply = proxy.transactForReply(proxy.obtainRequest(), 4);
				area = reply.createTypedArrayList(LatLng.CREATOR);
				reply.recycle();
			} catch (RemoteException e) {
				Failures.wrapRemote(e);
				return;
			}

			// 以球面公式計算圖形面積並記錄
			double radius = 6371009;
			double s, phi1, phi2, l1, l2, deltaLam;

			s = 0;
			if (area.size() >= 3) {
				Iterator<LatLng> it = area.iterator();
				// Starting from the last vertex makes the first step the closing edge; fewer than
				// three points leave s at 0.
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

			// The sign of s follows the winding direction, so the absolute value is logged.
			Tcpservice.logError("Area", String.valueOf(Math.abs(s)));

		}
	}
}
