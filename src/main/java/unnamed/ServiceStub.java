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
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.StationAreaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * kind picks the onTransact route: 0 goes to dispatchTransaction, 1 to dispatchOneWay, 2 to
 * handleStatus, and any other value to the map-ready handler below.
 */
public abstract class ServiceStub extends Binder implements IInterface {
  public final byte kind;

  public ServiceStub(String desc, byte kind) {
    this.kind = kind;
    this.attachInterface(this, desc);
  }

  /**
   * Receives the request parcel and the transaction code.
   */
  public abstract boolean handleStatus(Parcel parcel, int callback);

  /**
   * Uses kind 3 and attaches no interface, so this constructor only suits the map-ready path.
   */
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
        // Codes above 0xFFFFFF are Binder system transactions and go to Binder first. User codes
        // must carry this stub's interface token; enforceInterface throws SecurityException
        // otherwise.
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
    if (num > 16777215) {
      if (super.onTransact(num, parcel, out, flags)) return true;
    } else {
      parcel.enforceInterface(this.getInterfaceDescriptor());
    }
    // The default route assumes this is an OnMapReadyStub; any other subclass with an unlisted
    // kind fails this cast. Only code 1 is handled.
    OnMapReadyStub mr = (OnMapReadyStub) this;
    if (num != 1) return false;
    IBinder mapBinder = parcel.readStrongBinder();
    MapDelegateProxy mapDelegate;
    if (mapBinder == null) {
      mapDelegate = null;
    } else {
      // A same-process binder returns its local object. A remote one is wrapped in a new proxy.
      IInterface local = mapBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
      mapDelegate = local instanceof MapDelegateProxy ? (MapDelegateProxy) local
              : new MapDelegateProxy(mapBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", (byte) 3);
    }
    int classToken = Parcels.classToken;
    // Bytes left after the map binder mean the sender used another layout, so the call is rejected
    // before the activity is touched.
    int dataAvail = parcel.dataAvail();
    if (dataAvail > 0) {
        String remaining = Texts.prefixed(dataAvail, "Parcel data not fully consumed, unread size: ");
        throw new BadParcelableException(remaining);
    }
    FetchKey mapKey = new FetchKey(mapDelegate);
    StationAreaActivity a = mr.activity;
    ArrayList zones = a.zones;
    LatLngBoundsBuilder bounds = a.bounds;
    // The map is stored on the activity before any setup, so later steps and activity methods
    // reach it through a.map.
    a.map = mapKey;
    try {
      Dispatcher settings = (Dispatcher) mapKey.uiSettings;
      // The UI settings proxy is fetched once, with code 25, and cached on mapKey; later calls
      // reuse it.
      if (settings == null) {
        ServiceProxy delegate = (MapDelegateProxy) mapKey.delegate;
        Parcel parcel2 = delegate.transactSafe(delegate.newRequestParcel(), 25);
        IBinder iBinder = parcel2.readStrongBinder();
        UiSettingsProxy settingsProxy;
        if (iBinder == null) {
          settingsProxy = null;
        } else {
          IInterface local = iBinder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
          settingsProxy = local instanceof UiSettingsProxy ? (UiSettingsProxy) local
                  : new UiSettingsProxy(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", (byte) 3);
        }
        parcel2.recycle();
        settings = new Dispatcher(settingsProxy, (byte) 9);
        mapKey.uiSettings = settings;
      }

      // Eight UI-settings calls, each with a fresh request parcel holding one int flag (1 on, 0
      // off) and sent to the delegate code shown.
      ServiceProxy settingsDelegate = (UiSettingsProxy) settings.target;
      Parcel request = settingsDelegate.newRequestParcel();
      request.writeInt(1);
      settingsDelegate.transactAsync(request, 2);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(0);
      settingsDelegate.transactAsync(request, 7);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(0);
      settingsDelegate.transactAsync(request, 6);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(1);
      settingsDelegate.transactAsync(request, 4);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(1);
      settingsDelegate.transactAsync(request, 5);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(0);
      settingsDelegate.transactAsync(request, 3);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(1);
      settingsDelegate.transactAsync(request, 1);
      request = settingsDelegate.newRequestParcel();
      request.writeInt(0);
      settingsDelegate.transactAsync(request, 18);
    } catch (RemoteException e) {
      // The false return is reached only if rethrowRemote returns normally.
      Failures.rethrowRemote(e);
      return false;
    }

    SupportMapFragment frag = (SupportMapFragment) a.n().A(R.id.map);
    // Any view found under this id is pinned to the top with a 10dp margin on every side; unit 1
    // is dip, so at density 2.0 that is 20px.
    View vx = frag.E.findViewById(a.enabled ? 1 : 0);
    if (vx != null && vx.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) vx.getLayoutParams();
      rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      int px = (int) TypedValue.applyDimension(1, 10.0F, a.getResources().getDisplayMetrics());
      rl.setMargins(px, px, px, px);
    }
    BaseBundle extras = a.extras;
    if (extras != null) {
      // A "Data" extra replaces a.data. The text splits on '!' into title, marker text, zone data
      // and optional notes; with fewer than three fields those values stay unchanged.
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
    if (!a.zoneData.isEmpty()) {
      // Zones are separated by '*' (escaped, since split takes a regex). For example
      // "A;121.5,25.0" gives name "A" and LatLng(25.0, 121.5), latitude first.
      for (String split1 : a.zoneData.split("\\*")) {
        Zone zone = new Zone();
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
              // A point with fewer than two comma parts is skipped; a non-numeric part makes
              // parseDouble throw.
              if (split2.length >= 2) {
                zone.points.add(new LatLng(Double.parseDouble(split2[1]), Double.parseDouble(split2[0])));
              }
            }
            i++;
          }
        }
        ArrayList points = zone.points;
        // A zone needs at least three points; smaller ones are dropped without a line or a label.
        if (points.size() >= 3) {
          zones.add(zone);

          RouteLineOptions route2 = new RouteLineOptions();
          List routePoints = route2.points;
          for (Object point : points) {
            LatLng c = (LatLng) point;
            // A point that throws here is skipped, and the rest of the zone is still added.
            try {
              AppUtils2.checkNotNull(routePoints, "point must not be null.");
              routePoints.add(c);
              bounds.include(c);
            } catch (Exception e) {
            }
          }
          route2.color = 0;
          route2.width = 0.0f;
          LatLng latLng = (LatLng) points.get(0);
          LatLng latLng2 = (LatLng) points.get(points.size() - 1);
          // Closes the ring: when the ends differ the first point is appended again, so three
          // points become four.
          if (!latLng.equals(latLng2)) {
            AppUtils2.checkNotNull(routePoints, "point must not be null.");
            routePoints.add(latLng);
            bounds.include(latLng);
          }

          try {
            ServiceProxy delegate2 = (MapDelegateProxy) a.map.delegate;
            Parcel request = delegate2.newRequestParcel();
            Parcels.writeParcelable(request, route2);
            // The returned line is only checked for presence. route2 is kept in polygonOptions,
            // and drawZones runs again after each zone.
            Parcel parcel3 = delegate2.transactSafe(request, 9);
            IBinder lineBinder = parcel3.readStrongBinder();
            PolylineProxy line;
            if (lineBinder == null) {
              line = null;
            } else {
              IInterface local = lineBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
              line = local instanceof PolylineProxy ? (PolylineProxy) local
                      : new PolylineProxy(lineBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", (byte) 3);
            }
            parcel3.recycle();
            AppUtils2.checkPresent(line);
          } catch (RemoteException e) {
            Failures.rethrowRemote(e);
            return false;
          }
          a.polygonOptions.add(route2);
          a.drawZones();
        }
      }

      // Runs only when zone data exists. Each ';' note goes on its own line; with no notes the
      // view is hidden (8 is View.GONE).
      if (!a.notes.isEmpty()) {
        for (String s4 : a.notes.split(";")) {
          TextView textView = a.timeView2;
          textView.append("\n" + s4);
        }
      } else {
        a.timeView2.setVisibility(8);
      }
    }

    // A NaN west edge means no point was included, so there are no bounds to frame and the call
    // fails.
    if (Double.isNaN(bounds.west)) {
      Failures.invalidState("no included points");
      return false;
    }
    LatLngBounds latLngBounds = new LatLngBounds(new LatLng(bounds.south, bounds.west), new LatLng(bounds.north, bounds.east));
    DisplayMetrics displayMetrics = a.getResources().getDisplayMetrics();
    int i = displayMetrics.widthPixels;
    int i2 = displayMetrics.heightPixels;
    // Padding is 10% of the screen width; 1080px wide gives 108px. Width, height and padding
    // follow the bounds in that order.
    int padding = (int) (((double) i) * 0.1d);
    WrappedObject cameraUpdate;
    try {
      ServiceProxy cameraFactory = ServiceRegistry.cameraUpdateFactory;
      AppUtils2.checkNotNull(cameraFactory, "CameraUpdateFactory is not initialized");
      Parcel request = cameraFactory.newRequestParcel();
      Parcels.writeParcelable(request, latLngBounds);
      request.writeInt(i);
      request.writeInt(i2);
      request.writeInt(padding);
      Parcel response = cameraFactory.transactSafe(request, 11);
      cameraUpdate = Wrappers.fromBinder(response.readStrongBinder());
      response.recycle();
      AppUtils2.checkPresent(cameraUpdate);
    } catch (RemoteException e) {
      Failures.rethrowRemote(e);
      return false;
    }

    try {
      if (false) {
        throw (RemoteException) null;
      }
      ServiceProxy delegate = (MapDelegateProxy) a.map.delegate;
      Parcel request = delegate.newRequestParcel();
      Parcels.writeInterface(request, cameraUpdate);
      delegate.transactAsync(request, 4);
    } catch (RemoteException e) {
      Failures.rethrowRemote(e);
      return false;
    }
    String[] split1;
    LatLng latLng3;
    // The marker text is "lng,lat" like the zone points. Without it, the marker falls back to the
    // current camera target read with code 1.
    if (!a.text.isEmpty() && (split1 = a.text.split(",")).length >= 2) {
      latLng3 = new LatLng(Double.parseDouble(split1[1]), Double.parseDouble(split1[0]));
    } else {
      latLng3 = null;
    }
    if (latLng3 == null) {
      CameraPosition position;
      try {
        ServiceProxy delegate = (MapDelegateProxy) a.map.delegate;
        Parcel response = delegate.transactSafe(delegate.newRequestParcel(), 1);
        Parcelable.Creator<CameraPosition> creator = CameraPosition.CREATOR;
        position = response.readInt() == 0 ? null : creator.createFromParcel(response);
        response.recycle();
      } catch (RemoteException e) {
        Failures.rethrowRemote(e);
        return false;
      }
      latLng3 = position.target;
    }
    // Renders the title as a bitmap: black text (-16777216 is 0xFF000000) on white at alpha 160 of
    // 255, 48sp.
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
    // The marker is 24dp high with width kept to the bitmap's aspect ratio; at density 3.0 a
    // 200x50 bitmap becomes 288x72.
    int i3 = (int) (displayMetrics.density * 24.0d);
    Activity host = a.activity;
    DisplayMetrics displayMetrics2 = new DisplayMetrics();
    host.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
    textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    textView2.measure(displayMetrics2.widthPixels, displayMetrics2.heightPixels);
    textView2.layout(0, 0, displayMetrics2.widthPixels, displayMetrics2.heightPixels);
    textView2.buildDrawingCache();

    Bitmap createBitmap2 = Bitmap.createBitmap(textView2.getMeasuredWidth(), textView2.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas2 = new Canvas(createBitmap2);
    textView2.draw(canvas2);
    Bitmap scaled = a.scaleBitmap(createBitmap2, (int) (((double) createBitmap2.getWidth()) / ((double) createBitmap2.getHeight()) * ((double) i3)), i3);
    MarkerSpec t = new MarkerSpec();
    // A marker needs a position; without one the call fails through invalidArgument.
    if (latLng3 != null) {
      t.position = latLng3;
      t.draggable = false;
      AppUtils2.checkNotNull(scaled, "image must not be null");
      MarkerIcon icon;
      try {
        BitmapFactoryDelegate factory = BitmapDescriptors.factory;
        AppUtils2.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
        ServiceProxy factoryProxy = (BitmapFactoryProxy) factory;
        Parcel request = factoryProxy.newRequestParcel();
        Parcels.writeParcelable(request, scaled);
        Parcel response = factoryProxy.transactSafe(request, 6);
        WrappedObject wrapped = Wrappers.fromBinder(response.readStrongBinder());
        response.recycle();
        icon = new MarkerIcon(wrapped);
      } catch (RemoteException e2) {
        Failures.rethrowRemote(e2);
        return false;
      }
      t.icon = icon;
      a.map.addMarker(t);
      TextView textView;
      int index = 0;
      // Only the first three kept zones get a visible colour label; later zones are not labelled.
      for (Object item : zones) {
        Zone zone2 = (Zone) item;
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
      // The reply is written only after every step succeeds; each failure path returns false
      // without writing one.
      out.writeNoException();
      return true;
    } else {
      Failures.invalidArgument("latlng cannot be null - a position is required.");
      return false;
    }

}

  /**
   * Reads each known code's typed payload in order and checks the parcel is fully read. Only code
   * 8 acts on it; unknown codes return false with no reply.
   */
  public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
    switch (code) {
      case 3: {
        ConnectionInfo connectionInfo = (ConnectionInfo) ParcelReader.readTyped(data, ConnectionInfo.CREATOR);
        AuthResultData authResult = (AuthResultData) ParcelReader.readTyped(data, AuthResultData.CREATOR);
        ParcelReader.checkConsumed(data);
        break;
      }
      case 4: {
        Status status = (Status) ParcelReader.readTyped(data, Status.CREATOR);
        ParcelReader.checkConsumed(data);
        break;
      }
      case 6: {
        Status status = (Status) ParcelReader.readTyped(data, Status.CREATOR);
        ParcelReader.checkConsumed(data);
        break;
      }
      case 7: {
        Status status = (Status) ParcelReader.readTyped(data, Status.CREATOR);
        GoogleSignInAccount account = (GoogleSignInAccount) ParcelReader.readTyped(data, GoogleSignInAccount.CREATOR);
        ParcelReader.checkConsumed(data);
        break;
      }
      case 8: {
        ParcelableStatus response = (ParcelableStatus) ParcelReader.readTyped(data, ParcelableStatus.CREATOR);
        ParcelReader.checkConsumed(data);
        // Code 8 requires this to be a CallbackStub; the handling is posted to its handler instead
        // of running on the binder thread.
        CallbackStub stub = (CallbackStub) this;
        TaggedTask task = new TaggedTask(stub, response, (byte) 15);
        stub.handler.post(task);
        break;
      }
      case 9: {
        CallbackPayload payload = (CallbackPayload) ParcelReader.readTyped(data, CallbackPayload.CREATOR);
        ParcelReader.checkConsumed(data);
        break;
      }
      default:
        return false;
    }
    reply.writeNoException();
    return true;
  }

  /**
   * The one-way route accepts no codes.
   */
  public boolean dispatchOneWay(int callback, Parcel data, Parcel out) {
    return false;
  }
}
