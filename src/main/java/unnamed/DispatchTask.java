/*
 * Runs one of twenty-one small actions on a stored target, chosen by the kind byte fixed at
 * construction. The actions cover image encoding for the registration screens, building the
 * document preview list, keyboard handling, call cleanup, starting location updates, notification
 * and button updates, and Play services client callbacks. Each case casts target to the type it
 * expects, sometimes unwrapping a holder's target or service field, then works on that object's
 * fields directly. Kinds 0, 9 and 10 call the owner's updateUi before encoding and refreshUi after
 * storing. Any kind without a case throws.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.RegisterImg;
import com.lanrovo.driver.activity.SipActivity;
import com.lanrovo.driver.activity.StartActivity;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.activity.TaxiNewRegister;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.payment.TaiShiActivity;
import com.lanrovo.driver.payment.TaiShiCallbackActivity;
import com.lanrovo.driver.payment.UserPayDetail;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class DispatchTask implements Runnable {
	// Selects which action run() performs on the target.
	public final byte kind;
	/**
	 * Object the chosen action works on; run() casts it to the type its case expects, so a kind
	 * paired with the wrong target fails with ClassCastException.
	 */
	public final Object target;

	/**
	 * Fixes kind 21 with au as target; vg is only checked for null and is not kept.
	 */
	public DispatchTask(ConfigHolder vg, DialogBuilder au) {
		kind = 21;
		Objects.requireNonNull(vg);
		target = au;
	}

	@Override
	public final void run() {
		byte mode = kind;
		// Set to 1 in kind 12 when either location permission is held.
		int granted = 0;
		Object source = target;

		switch(mode) {
		case 0: {
			RegisterImg img = (RegisterImg) source;
			img.updateUi();
			Bitmap selected = img.selectedBitmap;
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
			// JPEG at quality 90; the bytes replace any earlier entry in nameMap for the document
			// type at selectedIndex.
			selected.compress(format, 90, stream);
			byte[] bytes = stream.toByteArray();
			String[] documentTypes = TaxiRegister.documentTypes;
			String name = documentTypes[img.selectedIndex];
			HashMap nameMap = img.nameMap;

			if(nameMap.containsKey(name)) {
				nameMap.remove(name);
			}

			nameMap.put(name, bytes);
			int index = img.selectedIndex;
			String key = documentTypes[index];
			// stored starts empty so the labelling step is skipped when no bytes are found for the
			// key.
			byte[] stored = new byte[0];

			if(nameMap.containsKey(key)) {
				stored = (byte[]) nameMap.get(key);
			}

			if(stored != null && stored.length > 0) {
				// Decode, scale to 512x384, draw the label for this index, re-encode at quality 90
				// and replace the entry, so nameMap ends up holding the labelled image; a null or
				// failed decode leaves the unlabelled bytes in place.
				try {
					Bitmap bitmap = BitmapFactory.decodeByteArray(stored, 0, stored.length);

					if(bitmap != null) {
						Bitmap labelled = img.addTextLabel(AppUtils2.scaleBitmap(img.context, bitmap, 512, 384), index);

						if(nameMap.containsKey(key)) {
							nameMap.remove(key);
						}

						ByteArrayOutputStream labelledStream = new ByteArrayOutputStream();
						labelled.compress(format, 90, labelledStream);
						nameMap.put(key, labelledStream.toByteArray());
						// The preview is handed to a kind-22 task on the UI thread, because views
						// may only be touched there.
						Bitmap preview = AppUtils2.scaleBitmap(img.context, labelled, -1, -1);
						img.runOnUiThread(new RunnableTask(img, preview, (byte) 22));
					}
				} catch(Exception e) {
				}
			}

			// Reached whether the labelling step was skipped, returned null or threw, but not if
			// the first compress threw.
			img.refreshUi();
			return;
		}

		case 1: {
			// Builds one slot per entry of TaxiRegister.documentTypes with delete, rotate and add
			// buttons, then applies each type's state code from labelMap and fills a summary tip.
			RegisterImg activity = (RegisterImg) ((WorkerThread) source).target;
			int defaultFlag = RegisterImg.DEFAULT_FLAG;
			HashMap labelMap = activity.labelMap;
			ArrayList pendingNames = activity.pendingNames;
			ArrayList pendingPaths = activity.pendingPaths;
			String[] documentTypes = TaxiRegister.documentTypes;
			HashMap nameMap = activity.nameMap;
			activity.updateButton = (Button) activity.findViewById(R.id.btnRegisterUpdate);
			activity.undoButton = (Button) activity.findViewById(R.id.btnRegisterUndo);
			activity.findViewById(R.id.txtDocumentsTip);
			activity.previewLayout = (LinearLayout) activity.findViewById(R.id.linearLayoutImageView);
			activity.updateButton.setOnClickListener(new RegisterClickListener(activity, (byte) 0));
			activity.undoButton.setVisibility(8);
			activity.undoButton.setOnClickListener(new RegisterClickListener(activity, (byte) 1));
			DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
			activity.displayMetrics = displayMetrics;
			// Slot width is the screen width less 60dp; at widthPixels 1080 and density 3 that is
			// 1080-180=900, height 594. When not landscape the width is taken from that height,
			// 594-180=414, height 273.
			int width = displayMetrics.widthPixels - (int) TypedValue.applyDimension(1, 60.0F, displayMetrics);
			int height = (int) (width * 0.66);

			if(!Tcpservice.isLandscape) {
				width = height - (int) TypedValue.applyDimension(1, 60.0F, activity.displayMetrics);
				height = (int) (width * 0.66);
			}

			ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, height);
			// 5dp margin on every side of each slot.
			int margin = (int) TypedValue.applyDimension(1, 5.0F, activity.displayMetrics);
			params.setMargins(margin, margin, margin, margin);
			TextView tipView = (TextView) activity.findViewById(R.id.txtDocumentsTip);
			activity.previewLayout = (LinearLayout) activity.findViewById(R.id.linearLayoutImageView);
			String tip = "請新增照片 ";

			// Each inflated slot is inserted at position index and appended to pendingNames, so
			// pendingNames.get(index) in the next loop returns the slot for the same type.
			for(int index = 0; index < 7; index++) {
				String type = documentTypes[index];
				pendingPaths.add(type);

				if(index != 0) {
					tip = tip.concat(", ");
				}

				tip = StringUtils.concatTwo(tip, type);
				View item = LayoutInflater.from(activity.context).inflate(R.layout.documents_layout, null);
				item.setLayoutParams(params);
				ImageView image = (ImageView) item.findViewById(R.id.imgDocuments);
				Button deleteButton = (Button) item.findViewById(R.id.btnDelImage);
				Button rotateButton = (Button) item.findViewById(R.id.btnRotateImage);
				Button addButton = (Button) item.findViewById(R.id.btnAddImage);
				boolean listed = pendingPaths.contains(type);
				Context context = activity.context;

				if(listed) {
					image.setBackground(context.getDrawable(R.drawable.view_transparent));
				} else {
					image.setBackground(context.getDrawable(R.drawable.view_red_transparent));
				}

				deleteButton.setVisibility(8);
				rotateButton.setVisibility(8);
				addButton.setVisibility(0);
				String label = documentTypes[index];

				addButton.setText("新增" + label);
				deleteButton.setOnClickListener(new ServiceOrderClickListener(activity, image, deleteButton, rotateButton, addButton, type, (byte) 0));
				rotateButton.setOnClickListener(new DialogContext(activity, type, image, (byte) 5));
				addButton.setOnClickListener(new DocumentViewClickListener(activity, item, index, label, (byte) 1));
				activity.previewLayout.addView(item, index);
				pendingNames.add(item);
			}

			// The joined type list is set but hidden (8 is View.GONE); the tip is shown only if
			// the summary below is non-empty, which then replaces this text.
			tipView.setText(tip.concat(" 共 7 張"));
			tipView.setVisibility(8);
			String viewOnlyTypes = "";
			String requiredTypes = "";
			String optionalTypes = "";

			// State codes: "0" view only, "1" required, "2" optional, "-1" hidden.
			for(int index = 0; index < 7; index++) {
				// An exception while handling one slot skips only that slot.
				try {
					String type = documentTypes[index];
					String state;
					// Types absent from labelMap count as view-only.
					if(labelMap.containsKey(type)) {
						state = (String) labelMap.get(type);
					} else {
						state = "0";
					}

					View item = (View) pendingNames.get(index);
					if(item == null) {
						continue;
					}

					ImageView image = (ImageView) item.findViewById(R.id.imgDocuments);
					Button deleteButton = (Button) item.findViewById(R.id.btnDelImage);
					Button rotateButton = (Button) item.findViewById(R.id.btnRotateImage);
					Button addButton = (Button) item.findViewById(R.id.btnAddImage);
					item.setTag(state);
					// Required and optional show delete and rotate; view-only hides them and
					// disables add; hidden removes the whole slot. Any other code keeps the
					// settings from the first loop.
					if(!state.equals("1") && !state.equals("2")) {
						if(state.equals("0")) {
							deleteButton.setVisibility(8);
							rotateButton.setVisibility(8);
							addButton.setEnabled(false);
						} else {
							if(state.equals("-1")) {
								item.setVisibility(8);
								deleteButton.setVisibility(8);
								rotateButton.setVisibility(8);
								addButton.setVisibility(8);
							}
						}
					} else {
						deleteButton.setVisibility(0);
						rotateButton.setVisibility(0);
					}

					// Types are gathered per state and joined with "."; two required types A and B
					// give "A.B".
					if(state.equals("0")) {
						if(!viewOnlyTypes.isEmpty()) {
							viewOnlyTypes = viewOnlyTypes + ".";
						}

						viewOnlyTypes = viewOnlyTypes + type;
					} else {
						if(state.equals("1")) {
							if(!requiredTypes.isEmpty()) {
								requiredTypes = requiredTypes + ".";
							}

							requiredTypes = requiredTypes + type;
						} else {
							if(state.equals("2")) {
								if(!optionalTypes.isEmpty()) {
									optionalTypes = optionalTypes + ".";
								}

								optionalTypes = optionalTypes + type;
							}
						}
					}

					// A slot with stored bytes hides its add button and shows the decoded image
					// with no placeholder background; a slot without bytes hides delete and
					// rotate.
					byte[] bytes = new byte[0];
					if(nameMap.containsKey(type)) {
						bytes = (byte[]) nameMap.get(type);
						Tcpservice.logError("image " + type, String.valueOf(bytes.length) + " bytes");
					}

					if(bytes.length > 0) {
						addButton.setVisibility(8);
						if(nameMap.containsKey(type)) {
							nameMap.remove(type);
						}

						nameMap.put(type, bytes);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						image.setBackground(null);
						image.setImageBitmap(bitmap);
					} else {
						deleteButton.setVisibility(8);
						rotateButton.setVisibility(8);
					}
				} catch(Exception e) {
				}
			}

			// Sections follow a fixed order, view-only, required, optional, each under its own
			// heading and separated by a newline; if all three lists are empty the tip stays
			// hidden.
			String summary;
			if(!viewOnlyTypes.isEmpty()) {
				summary = StringUtils.concatThree("【僅供檢視】\n", viewOnlyTypes, " ");
			} else {
				summary = "";
			}

			if(!requiredTypes.isEmpty()) {
				if(!summary.isEmpty()) {
					summary = summary.concat("\n");
				}

				summary = CommonUtils.concatenate(summary.concat("【必備】\n"), "", requiredTypes, "");
			}

			if(!optionalTypes.isEmpty()) {
				if(!summary.isEmpty()) {
					summary = summary.concat("\n");
				}

				summary = CommonUtils.concatenate(summary.concat("【非必備】\n"), "", optionalTypes, "");
			}

			if(!summary.isEmpty()) {
				tipView.setText(summary);
				tipView.setVisibility(0);
			}

			return;
		}

		case 2: {
			// Shows a notice dialog with one confirm button that has no click handler.
			DialogBuilder builder = new DialogBuilder(((RegisterImg) ((TaskThread) source).target).context);
			AlertParams params = (AlertParams) builder.params;
			params.title = "通知";
			params.message = "無須更新圖片";
			builder.setPositiveButton("確定", null);
			builder.show();
			return;
		}
		case 3: {
			SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) source;
			// The served view keeps its pending keyboard request to itself: the keyboard is shown
			// while the field has focus.
			if(autoComplete.hasFocus()) {
				((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
			}

			return;
		}
		case 4: {
			// Cancels any live call session and clears the field, so a second run finds null and
			// does nothing.
			SipBaseActivity activity = (SipActivity) ((SocketReader) source).target;
			ActionHandler session = activity.callSession;

			if(session != null) {
				session.cancel();
				activity.callSession = null;
			}

			return;
		}
		case 5:
			// The served gap check is not public; the span lookup is dropped and a layout asked for.
			((StaggeredGridLayoutManager) source).invalidateSpanAssignments();
			return;
		case 6: {
			StartActivity activity = (StartActivity) source;

			// The instance is checked again after getApplication, so a tracker is created and
			// registered for lifecycle callbacks only when none exists yet.
			if(ActivityTracker.instance == null) {
				Application application = activity.getApplication();

				if(ActivityTracker.instance == null) {
					ActivityTracker tracker = new ActivityTracker();
					application.registerActivityLifecycleCallbacks(tracker);
					ActivityTracker.instance = tracker;
				}
			}

			Intent intent = new Intent(activity.getBaseContext(), MainView.class);
			activity.startActivity(intent);
			// Closes the start screen after launching MainView so it is not left on the back
			// stack.
			activity.finish();
			return;
		}
		case 7: {
			Intent intent = new Intent();
			// Opens TaiShiActivity from the callback activity's context; the callback activity is
			// not finished.
			SipBaseActivity activity = (TaiShiCallbackActivity) source;
			intent.setClass(activity.context, TaiShiActivity.class);
			activity.startActivity(intent);
			return;
		}
		case 8: {
			// A failure to toggle the keyboard is ignored.
			Context context = (TaxiList) source;
			try {
				((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(2, 0);
			} catch(Exception e) {
			}

			return;
		}
		case 9: {
			// Same encoding as kind 0, but into documentPage.photoCache under the label at
			// page.index, followed by processPhoto for that index; on any exception the message is
			// logged under selectPicType and refreshUi is skipped.
			TaxiNewRegister register = (TaxiNewRegister) source;
			try {
				register.updateUi();
				Bitmap bitmap = register.documentPage.selectedBitmap;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				byte[] bytes = stream.toByteArray();
				DocumentPageFragment page = register.documentPage;
				String name = page.labels[page.index];
				if(page.photoCache.containsKey(name)) {
					register.documentPage.photoCache.remove(name);
				}

				register.documentPage.photoCache.put(name, bytes);
				register.processPhoto(register.documentPage.index);
				register.refreshUi();
			} catch(Exception e) {
				Tcpservice.logError("selectPicType", e.getMessage());
			}

			return;
		}
		case 10: {
			// Like kind 9, but stores into imageCache under the document type at currentIndex and
			// stamps that image.
			TaxiRegister register = (TaxiRegister) source;
			HashMap imageCache = register.imageCache;
			try {
				register.updateUi();
				Bitmap bitmap = register.pendingBitmap;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
				byte[] bytes = stream.toByteArray();
				String name = TaxiRegister.documentTypes[register.currentIndex];
				if(imageCache.containsKey(name)) {
					imageCache.remove(name);
				}

				imageCache.put(name, bytes);
				register.stampDocumentImage(register.currentIndex);
				register.refreshUi();
			} catch(Exception e) {
				Tcpservice.logError("selectPicType", e.getMessage());
			}

			return;
		}
		case 11:
			// target is the text handed to writeLogFile.
			Tcpservice.writeLogFile((String) source);
			return;
		case 12: {
			// Gets the location manager lazily. With fine or coarse permission, and only if the
			// GPS provider is enabled, it requests updates with no minimum time and a 10 m minimum
			// distance and sets locationUpdatesRequested. Without permission it logs, then sends
			// message 7 to the main screen's handler or, if there is no handler, stops the
			// service. Exceptions are swallowed.
			Tcpservice service = ((HideMessageTask) source).target;
			try {
				if(service.locationManager == null) {
					service.locationManager = (LocationManager) service.getSystemService("location");
				}

				if(PermissionCompat.checkSelfPermission(service, "android.permission.ACCESS_FINE_LOCATION") == 0
						|| PermissionCompat.checkSelfPermission(service, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
					granted = 1;
				}

				if(granted != 0) {
					if(service.locationManager.isProviderEnabled("gps")) {
						service.locationManager.requestLocationUpdates("gps", 0L, 10.0F, service.gpsListener);
						service.locationUpdatesRequested = true;
					}
				} else {
					Tcpservice.logAsync("GPS權限已被關閉");
					Handler handler = MainView.mainHandler;
					if(handler != null) {
						handler.sendEmptyMessage(7);
					} else {
						service.stopSelf();
					}
				}
			} catch(Exception e) {
			}

			return;
		}
		case 13: {
			// Cancels notification 9003 and clears the manager, so a repeated run does nothing.
			Tcpservice service = ((LocationChangeTask) source).service;
			NotificationManager notificationManager = service.notificationManager;
			if(notificationManager != null) {
				notificationManager.cancel(9003);
				service.notificationManager = null;
			}

			return;
		}
		case 14: {
			ServiceWorker worker = (ServiceWorker) source;
			// payload is the button; it takes the service's rerouteLabel and becomes visible and
			// enabled.
			Button button = (Button) worker.payload;
			try {
				button.setText(((Tcpservice) worker.service).rerouteLabel);
				button.setVisibility(0);
				button.setEnabled(true);
			} catch(Exception e) {
			}

			return;
		}
		case 15: {
			((Toolbar) source).showOverflowMenu();

			return;
		}
		case 16:
			((UserPayDetail) ((WorkerThread) source).target).enterBtn.setVisibility(4);
			return;
		case 17:
			((ProgressBar) source).setProgress(0);
			return;
		case 18:
			((ClientCallbacks) source).dispatch();
			return;
		case 19: {
			// Disconnects the client with a reason built from its class name.
			BaseGmsClient client = ((ClientCallbacks) ((Dispatcher) source).target).client;
			client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
			return;
		}
		case 20: {
			// Passes a ConnectionResult with status 4 and no resolution or message to the
			// handler's listener.
			ConnectionResult result = new ConnectionResult(4, null, null);
			((ConnectionHandler) source).listener.onResult(result);
			return;
		}
		default:
			throw null;
		}

	}

	/**
	 * General constructor: b selects the case in run() and obj must be the type that case casts
	 * to; nothing is checked here.
	 */
	public DispatchTask(Object obj, byte b) {
		this.kind = b;
		this.target = obj;
	}

	/**
	 * Fixes kind 20, whose case reports a status-4 result to dg's listener; dg must not be null.
	 */
	public DispatchTask(ConnectionHandler dg) {
		this.kind = 20;
		Objects.requireNonNull(dg);
		this.target = dg;
	}
}
