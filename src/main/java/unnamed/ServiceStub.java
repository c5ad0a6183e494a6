/*
 * Binder base for incoming service callbacks, plus map setup for one subclass. onTransact
 * separates system codes from user codes, checks this interface's token on user codes, then routes
 * by kind. dispatchTransaction decodes sign-in and status replies and acknowledges the codes it
 * knows. onMapReady turns the host activity's bundle string into zone outlines, camera bounds, a
 * title marker and up to three zone labels, and stores them on that activity.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BadParcelableException;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.StationAreaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * kind picks the onTransact route: 0 goes to dispatchTransaction, 1 to dispatchOneWay, 2 to
 * handleStatus; any other value handles no code. onMapReady is the map-ready handler.
 */
public abstract class ServiceStub extends Binder implements IInterface {
  /**
   * Fixed at construction and read on every transaction.
   */
  public final byte kind;

  /**
   * attachInterface registers this object under desc, so getInterfaceDescriptor yields the token
   * that onTransact checks.
   */
  public ServiceStub(String desc, byte kind) {
    this.kind = kind;
    this.attachInterface(this, desc);
  }

  /**
   * Rejects every code; a kind 2 subclass overrides it. The code arrives as the second argument,
   * after the parcel.
   */
  public boolean handleStatus(Parcel parcel, int callback) {
    return false;
  }

  public ServiceStub() {
    this.kind = 3;
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }


  @Override
  public final boolean onTransact(int num, Parcel parcel, Parcel out, int flags)
    throws RemoteException {
    switch (kind) {
      case 0:
        // 16777215 is Binder.LAST_CALL_TRANSACTION. Codes above it go to Binder first and reach
        // the kind handler, unchecked, only if Binder declines them. Codes at or below it must
        // start with this interface's token, or enforceInterface throws SecurityException before
        // any data is read.
        if (num > 16777215) {
          if (super.onTransact(num, parcel, out, flags)) return true;
        } else {
          parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatchTransaction(num, parcel, out);
      case 1:
        if (num > 16777215) {
          if (super.onTransact(num, parcel, out, flags)) return true;
        } else {
          parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        return dispatchOneWay(num, parcel, out);
      case 2:
        if (num > 16777215) {
          if (super.onTransact(num, parcel, out, flags)) return true;
        } else {
          parcel.enforceInterface(this.getInterfaceDescriptor());
        }
        return handleStatus(parcel, num);
      default:
        break;
    }
    // The token rule still applies here, so a user code with a wrong token fails with
    // SecurityException rather than returning false.
    if (num > 16777215) {
      if (super.onTransact(num, parcel, out, flags)) return true;
    } else {
      parcel.enforceInterface(this.getInterfaceDescriptor());
    }
    // The map-ready call arrives through the served map fragment, as onMapReady below.
    return false;
  }

  /**
   * Map-ready handler of OnMapReadyStub: sets up the station-area map once the fragment's map
   * exists. Any other subclass fails the cast.
   */
  public final void onMapReady(GoogleMap mapKey) {
    OnMapReadyStub mr = (OnMapReadyStub) this;
    StationAreaActivity a = mr.activity;
    // zones and bounds are the activity's own objects, so the zones kept and points included below
    // stay with the activity.
    ArrayList zones = a.zones;
    LatLngBounds.Builder bounds = a.bounds;
    // Stored first because the later addPolyline, moveCamera and addMarker calls all reach the map
    // through a.map.
    a.map = mapKey;
    // Eight UI settings: compass, scroll and zoom gestures and zoom controls on; rotate and tilt
    // gestures, the my-location button and the map toolbar off.
    UiSettings settings = mapKey.getUiSettings();
    settings.setCompassEnabled(true);
    settings.setRotateGesturesEnabled(false);
    settings.setTiltGesturesEnabled(false);
    settings.setScrollGesturesEnabled(true);
    settings.setZoomGesturesEnabled(true);
    settings.setMyLocationButtonEnabled(false);
    settings.setZoomControlsEnabled(true);
    settings.setMapToolbarEnabled(false);

    SupportMapFragment frag = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map);
    // The view id is 1 when the activity's enabled flag is set and 0 otherwise. If that view is
    // found under a RelativeLayout, it is pinned to the top with an equal margin on all sides.
    View vx = frag.getView().findViewById(a.enabled ? 1 : 0);
    if (vx != null && vx.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) vx.getLayoutParams();
      rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      // Unit 1 is COMPLEX_UNIT_DIP, so the margin is 10dp; at density 3.0 that is 30px.
      int px = (int) TypedValue.applyDimension(1, 10.0F, a.getResources().getDisplayMetrics());
      rl.setMargins(px, px, px, px);
    }
    // Data holds fields separated by '!': title, marker position, zone data and optional notes.
    // Fewer than three fields leave all four as they were. When extras lack Data, the value
    // already in a.data is split instead.
    BaseBundle extras = a.extras;
    if (extras != null) {
      if (extras.containsKey("Data")) {
        a.data = a.extras.getString("Data");
      }
      String[] split = a.data.split("!");
      if (split.length >= 3) {
        a.title = split[0];
        a.text = split[1];
        a.zoneData = split[2];
        if (split.length >= 4) {
          a.notes = split[3];
        }
      }
    }
    // Zones are separated by '*' and parsed one by one. A malformed number throws
    // NumberFormatException and ends the whole setup, while a point with fewer than two comma
    // parts is skipped.
    if (!a.zoneData.isEmpty()) {
      for (String split1 : a.zoneData.split("\\*")) {
        StationZone zone = new StationZone();
        zone.name = "";
        zone.points = new ArrayList<>();
        String[] parts = split1.split(";");
        if (parts.length >= 2) {
          // first part is the zone name, the rest are "lng,lat" points
          int i = 0;
          for (String s4 : parts) {
            if (i == 0) {
              zone.name = s4;
            } else {
              String[] split2 = s4.split(",");
              if (split2.length >= 2) {
                zone.points.add(new LatLng(Double.parseDouble(split2[1]), Double.parseDouble(split2[0])));
              }
            }
            i++;
          }
        }
        ArrayList points = zone.points;
        // Three points are the fewest that enclose an area; smaller zones are not kept, drawn or
        // added to bounds.
        if (points.size() >= 3) {
          zones.add(zone);

          PolylineOptions route2 = new PolylineOptions();
          List routePoints = route2.getPoints();
          // Each point joins both the outline and the camera bounds; an exception on one point is
          // swallowed and the loop goes on.
          for (Object point : points) {
            LatLng c = (LatLng) point;
            try {
              Utils.checkNotNull(routePoints, "point must not be null.");
              routePoints.add(c);
              bounds.include(c);
            } catch (Exception e) {
            }
          }
          // Color 0 is fully transparent and width 0 draws no stroke, so this polyline shows
          // nothing by itself.
          route2.color(0);
          route2.width(0.0f);
          LatLng latLng = (LatLng) points.get(0);
          LatLng latLng2 = (LatLng) points.get(points.size() - 1);
          // Closes the ring by repeating the first point: A, B, C becomes A, B, C, A, while A, B,
          // C, A is left as it is.
          if (!latLng.equals(latLng2)) {
            Utils.checkNotNull(routePoints, "point must not be null.");
            routePoints.add(latLng);
            bounds.include(latLng);
          }

          JsonParser.checkNotNull(a.map.addPolyline(route2));
          a.polygonOptions.add(route2);
          a.drawZones();
        }
      }

      // Runs only when zone data exists. Each ';'-separated note goes on its own line in timeView,
      // and with no notes that view is hidden (8 is View.GONE).
      if (!a.notes.isEmpty()) {
        for (String s4 : a.notes.split(";")) {
          TextView textView = a.timeView;
          textView.append("\n" + s4);
        }
      } else {
        a.timeView.setVisibility(8);
      }
    }

    DisplayMetrics displayMetrics = a.getResources().getDisplayMetrics();
    int i = displayMetrics.widthPixels;
    int i2 = displayMetrics.heightPixels;
    // Padding is 10% of the screen width; 1080px wide gives 108px. Width, height and padding
    // follow the bounds in that order. With no zone there is nothing to frame.
    int padding = (int) (((double) i) * 0.1d);
    if (!zones.isEmpty()) {
      // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
      a.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), i, i2, padding));
    }
    String[] split1;
    LatLng latLng3;
    // Position text uses the same lng,lat order as zone points, so "114.1,22.5" gives LatLng(22.5,
    // 114.1). Without usable text, the marker falls back to the map's current camera target.
    if (!a.text.isEmpty() && (split1 = a.text.split(",")).length >= 2) {
      latLng3 = new LatLng(Double.parseDouble(split1[1]), Double.parseDouble(split1[0]));
    } else {
      latLng3 = null;
    }
    if (latLng3 == null) {
      CameraPosition position = a.map.getCameraPosition();
      latLng3 = position.target;
    }
    // The title label is built offscreen: black text (-16777216 is 0xFF000000) on white (-1) at
    // 48sp, since unit 2 is COMPLEX_UNIT_SP, with background alpha 160 of 255.
    TextView textView2 = new TextView(a.activity);
    textView2.setTextAppearance(a.activity, R.style.font3);
    textView2.setText(a.title);
    textView2.setTextColor(-16777216);
    textView2.setBackgroundColor(-1);
    textView2.setTextSize(2, 48.0f);
    textView2.getBackground().setAlpha(160);
    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    textView2.setPadding(2, 2, 2, 2);
    textView2.setLayoutParams(layoutParams2);
    // Target marker height is 24dp in pixels; density 3.0 gives 72px.
    int i3 = (int) (displayMetrics.density * 24.0d);
    Activity host = a.activity;
    DisplayMetrics displayMetrics2 = new DisplayMetrics();
    host.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
    textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    // The label is measured and laid out against the display size, then drawn into an ARGB bitmap
    // of exactly its measured size.
    textView2.measure(displayMetrics2.widthPixels, displayMetrics2.heightPixels);
    textView2.layout(0, 0, displayMetrics2.widthPixels, displayMetrics2.heightPixels);
    textView2.buildDrawingCache();

    Bitmap createBitmap2 = Bitmap.createBitmap(textView2.getMeasuredWidth(), textView2.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas2 = new Canvas(createBitmap2);
    textView2.draw(canvas2);
    // Scaled to height i3 with its aspect ratio kept: a 600x120 bitmap with i3 of 72 becomes
    // 360x72.
    Bitmap scaled = a.scaleBitmap(createBitmap2, (int) (((double) createBitmap2.getWidth()) / ((double) createBitmap2.getHeight()) * ((double) i3)), i3);
    MarkerOptions t = new MarkerOptions();
    // A marker needs a position; without one the call fails with IllegalArgumentException.
    if (latLng3 != null) {
      t.position(latLng3);
      t.draggable(false);
      Utils.checkNotNull(scaled, "image must not be null");
      t.icon(BitmapDescriptorFactory.fromBitmap(scaled));
      a.map.addMarker(t);
      TextView textView;
      int index = 0;
      // The first three kept zones fill colorView1, colorView2 and colorView3 in order and make
      // them visible (0 is View.VISIBLE). Later zones get no label, and unused label views keep
      // their previous state.
      for (Object item : zones) {
        StationZone zone2 = (StationZone) item;
        if (index == 0) {
              textView = a.colorView1;
        } else if (index == 1) {
              textView = a.colorView2;
        } else if (index == 2) {
              textView = a.colorView3;
        } else {
              textView = null;
        }
        if (textView != null) {
          textView.setVisibility(0);
          textView.setText(zone2.name);
        }
        index++;
      }
      a.updateLocationMarker();
    } else {
      throw new IllegalArgumentException("latlng cannot be null - a position is required.");
    }

}

  /**
   * Reads each recognized code's parcelables in the order the sender wrote them, then
   * acknowledges. Codes 3, 4, 6, 7 and 9 only decode, and 8 also hands its status off. Any other
   * code returns false with nothing written to reply.
   */
  public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
    switch (code) {
      case 3: {
        ConnectionResult connectionInfo = (ConnectionResult) ParcelHelper.readParcelable(data, ConnectionResult.CREATOR);
        AuthResultData authResult = (AuthResultData) ParcelHelper.readParcelable(data, AuthResultData.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        break;
      }
      case 4: {
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        break;
      }
      case 6: {
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        break;
      }
      case 7: {
        Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
        GoogleSignInAccount account = (GoogleSignInAccount) ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        break;
      }
      case 8: {
        ParcelableStatus response = (ParcelableStatus) ParcelHelper.readParcelable(data, ParcelableStatus.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        // Code 8 requires this to be a SignInHelper; the handling is posted to its handler instead
        // of running on the binder thread.
        SignInHelper stub = (SignInHelper) this;
        DispatchRunnable task = new DispatchRunnable(stub, response, (byte) 15);
        stub.handler.post(task);
        break;
      }
      case 9: {
        CallbackPayload payload = (CallbackPayload) ParcelHelper.readParcelable(data, CallbackPayload.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        break;
      }
      default:
        return false;
    }
    // Written only for recognized codes, so the caller reads a normal reply instead of an
    // exception.
    reply.writeNoException();
    return true;
  }

  /**
   * Handles no one-way code; a kind 1 subclass overrides it.
   */
  public boolean dispatchOneWay(int callback, Parcel data, Parcel out) {
    return false;
  }
}
