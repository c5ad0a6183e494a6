/*
 * Serves as the dialog-mode popup behind an AppSpinner and as a shared click listener for several
 * list dialogs, with mode choosing how the four untyped fields are read. In mode 0 the ListPopup
 * methods build, show and dismiss a single-choice dialog, and a click selects the spinner item.
 * The other modes reuse the fields as option arrays, buttons, state strings or device addresses.
 * They handle a click by updating buttons, by asking for confirmation, or by saving, pairing or
 * unpairing a Bluetooth device. Saved device choices live in static Tcpservice fields and are
 * persisted through ParcelWriter.saveSettingsToStorage.
 */
package unnamed;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.lanrovo.driver.activity.BluetoothSearch;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.service.Tcpservice;

import java.lang.reflect.Method;

public final class SpinnerDialogPopup implements ListPopup, DialogInterface.OnClickListener {
	/*
	0: spinner dialog popup
	1: BluetoothSearch device actions
	2: option buttons
	3: store dispatch prompt
	other: PaymentBluetoothSearch device actions
	 */
	public final byte mode;
	/**
	 * In mode 0 the shown LoadingDialog, or null when none is shown. In modes 1 and 3 and the
	 * default mode it is a String[] indexed by the clicked row, and in mode 2 the Button being
	 * set.
	 */
	public Object dialog;
	/**
	 * The object a click acts on, cast per mode: the AppSpinner, a BluetoothDeviceClickListener, a
	 * ViewClickAction, a MainView or an ItemClickDispatcher.
	 */
	public final Object owner;
	/**
	 * Title text in mode 0; in the other modes a Button (mode 2) or a string that is passed on,
	 * such as a device address.
	 */
	public Object prompt;
    /**
     * A ListAdapter in mode 0; in the other modes a message array, a pair-state string or a
     * Button.
     */
    public Object listAdapter;

    public SpinnerDialogPopup(Object owner, Object dialog, Object listAdapter, Object prompt, byte mode) {
		this.mode = mode;
		this.dialog = dialog;
		this.listAdapter = listAdapter;
		this.prompt = prompt;
		this.owner = owner;
    }

    /**
     * Leaves dialog, listAdapter and prompt null until setAdapter, setPromptText and show fill
     * them.
     */
    public SpinnerDialogPopup(AppSpinner mPopup) {
		mode = 0;
        owner = mPopup;
    }

	@Override
	public boolean isShowing() {
		// Each ListPopup method has only a default branch, so it acts the same whatever the mode
		// and treats dialog as a LoadingDialog.
		switch (this.mode) {
			default:
				LoadingDialog mPopup = (LoadingDialog) dialog;
				return mPopup != null ? mPopup.isShowing() : false;
		}
	}

	@Override
	public int getHorizontalOffset() {
		return 0;
	}

	@Override
	public void dismiss() {
		switch (this.mode) {
			default:
				LoadingDialog mPopup = (LoadingDialog) dialog;
				if (mPopup != null) {
					mPopup.dismiss();
					// Cleared so that isShowing reports false and a second dismiss does nothing
					// until show creates a new dialog.
					dialog = null;
				}
		}
	}

	@Override
	public void setHorizontalOffset(int horizontalOffset) {
		switch (this.mode) {
			default:
				// A dialog popup has no position, so the offset and background setters only log
				// and ignore the value.
				Log.e("AppCompatSpinner", "Cannot set horizontal offset for MODE_DIALOG, ignoring");
		}
	}

	@Override
	public Drawable getBackground() {
		return null;
	}

	@Override
	public CharSequence getHintText() {
		return (CharSequence) prompt;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		listAdapter = adapter;
	}

	@Override
	public void setPromptText(CharSequence hintText) {
		this.prompt = hintText;
	}

	@Override
	public void setBackgroundDrawable(Drawable bd) {
		switch (this.mode) {
			default:
				Log.e("AppCompatSpinner", "Cannot set popup background for MODE_DIALOG, ignoring");
		}
	}

	@Override
	public void setVerticalOffset(int verticalOffset) {
		switch (this.mode) {
			default:
				Log.e("AppCompatSpinner", "Cannot set vertical offset for MODE_DIALOG, ignoring");
		}
	}

	@Override
	public int getVerticalOffset() {
		return 0;
	}

	@Override
	public void setHorizontalOriginalOffset(int px) {
		switch (this.mode) {
			default:
				Log.e("AppCompatSpinner", "Cannot set horizontal (original) offset for MODE_DIALOG, ignoring");
		}
	}

	@Override
    public void show(int textDirection, int textAlignment) {
		switch (this.mode) {
			default:
                AppSpinner mPopup = (AppSpinner) owner;
                // Without an adapter nothing is shown and dialog keeps its previous value.
                if (listAdapter == null) {
                    return;
                }
                DialogBuilder builder = new DialogBuilder(mPopup.getPopupContext());
				AlertParams mAlert = (AlertParams) builder.params;
				if (prompt != null) {
					mAlert.title = (CharSequence) prompt;
				}
                mAlert.adapter = (ListAdapter) listAdapter;
                mAlert.onClickListener = this;
                // The spinner's current position is pre-checked, and isSingleChoice makes the list
                // show one checked row.
                mAlert.checkedItem = mPopup.getSelectedItemPosition();
                mAlert.isSingleChoice = true;
                dialog = builder.create();
                // The list view exists once create() has run, so text direction and alignment are
                // applied before show().
                View mTextView = ((LoadingDialog) dialog).controller.listView;
                mTextView.setTextDirection(textDirection);
                mTextView.setTextAlignment(textAlignment);
				((LoadingDialog) dialog).show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String BPairState, BTargetMac;
		switch (this.mode) {
			case 0:
				// Select the new item based on the position of the selected dialog item
                {
                    ((AppSpinner) this.owner).setSelection(which);
                    AppSpinner mPopup = (AppSpinner) this.owner;
                    // The item click is performed only when a listener is set, using the adapter's
                    // id for the same position; the dialog is dismissed in both cases.
                    if (mPopup.getOnItemClickListener() != null) {
                        mPopup.performItemClick(null, which, ((ListAdapter) this.listAdapter).getItemId(which));
                    }
                    dismiss();
                }
				break;
			case 2:
				Button slewLeftOBD = (Button) this.dialog;
				// Picking a different highway from the one shown clears the two dependent buttons
				// held in listAdapter and prompt; picking the same one keeps their text.
				if (!slewLeftOBD.getText().equals(((HighwayButtonListener)((ViewClickAction)owner).context).activity.highwayNames[which])) {
					((Button)this.listAdapter).setText("");
					((Button)this.prompt).setText("");
				}
				slewLeftOBD.setText(((HighwayButtonListener)((ViewClickAction)owner).context).activity.highwayNames[which]);
				break;
			case 3:
				// dialog holds the targets and listAdapter the matching messages, both indexed by
				// the clicked row.
				BTargetMac = ((String[])this.dialog)[which];
				final String BMessage = ((String[])this.listAdapter)[which];
				DialogBuilder builder = new DialogBuilder(((MainView) owner).context);
				AlertParams mAlert = (AlertParams) builder.params;
				mAlert.title = "通知";
				mAlert.message = StringUtils.concatTwo(BMessage, "\n店家出車 ? ");
				// Confirm passes the chosen target and reselect passes prompt, each through a
				// ConfirmClickListener with its own mode byte.
				builder.setPositiveButton("確定", new ConfirmClickListener(this, BTargetMac, (byte) 0));
				builder.setNegativeButton("重選", new ConfirmClickListener(this, (String)this.prompt, (byte) 1));
				Dialog mPopup = builder.show();
				// Touching outside cannot cancel, so the prompt ends through a button or the key
				// listener.
				mPopup.setCanceledOnTouchOutside(false);
				mPopup.setOnKeyListener(new KeyPressListener((byte) 15));
				break;
			case 1:
				// dialog holds the action labels, listAdapter the device's pair-state label and
				// prompt its address.
				BTargetMac = ((String[])this.dialog)[which];
				BPairState = (String)this.listAdapter;
				final String str = (String)this.prompt;

				BluetoothSearch psm = ((BluetoothDeviceClickListener)this.owner).search;

				if (BTargetMac.equals("儲存")) {

					if (BPairState.equals("已配對")) {
						CharSequence message = null;
						final String BTireSizeString = psm.tireSizeEdit.getText().toString();
						try {
							// An empty tire size is thrown so that it shares the error toast with
							// a failed parseDouble. For example "" or "abc" keeps the screen open,
							// while "0.98" is stored and closes it.
							if (BTireSizeString.length() <= 0) {
								throw new Exception();
							} else {
								Tcpservice.minAccuracyRatio = Double.parseDouble(BTireSizeString);
								Tcpservice.obdLastResult = str;
								ParcelWriter.saveSettingsToStorage(psm.context);
								message = "儲存完成。";
								Toast.makeText(psm.context, message, Toast.LENGTH_LONG).show();
								psm.finish();
							}
						} catch (Exception e) {
							message = "輪胎尺寸輸入錯誤，請重新輸入。";
							Toast.makeText(psm.context, message, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(psm.context, "請先進行配對。", Toast.LENGTH_LONG).show();
					}


				} else if (BTargetMac.equals("配對")) {
					if (BPairState.equals("已配對")) {
						Toast.makeText(psm.context, "已配對完成。", Toast.LENGTH_LONG).show();
					} else {
						boolean isPair = BluetoothHelper.pairDevice(psm.context, str);
						Tcpservice.logInfo("isPair", String.valueOf(isPair));
						Toast.makeText(psm.context, "配對完畢後請重新搜尋裝置。", Toast.LENGTH_LONG).show();
						// After a pairing attempt the device lists are emptied so that the user
						// searches again.
						psm.devices.clear();
						psm.deviceItems.clear();
						psm.deviceList.invalidateViews();
					}
				} else if (BTargetMac.equals("解除配對")) {
					if (BPairState.equals("已配對")) {
						try {
							BluetoothDevice hide = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(str);
							// removeBond is called reflectively; any failure is swallowed and the
							// steps below still run.
							Method binder = hide.getClass().getMethod("removeBond", (Class[]) null);
							binder.invoke(hide, (Object[]) null);
						} catch (Exception e) {
						}
						// The saved address is cleared and persisted only when it is the device
						// just unpaired.
						if (Tcpservice.obdLastResult.equals(str)) {
							Tcpservice.obdLastResult = "";
							ParcelWriter.saveSettingsToStorage(psm.context);
							psm.addressText.setText("目前設定為:" + '\n' + Tcpservice.obdLastResult);
						}
						// 0 is the granted value, so discovery restarts only when scan permission
						// is held; otherwise this mode does nothing further.
						if (PermissionCompat.checkSelfPermission(psm.context, android.Manifest.permission.BLUETOOTH_SCAN) == 0) {
							psm.bluetoothAdapter.startDiscovery();
							psm.searchButton.setEnabled(false);
							psm.devices.clear();
							psm.deviceItems.clear();
							psm.deviceList.invalidateViews();
						}
					} else {
						Toast.makeText(psm.context, "無法解除配對。", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				// Same field layout as mode 1, but for the payment device, whose saved address
				// lives in Tcpservice.obdStatusText.
				BTargetMac = ((String[])this.dialog)[which];
				BPairState = (String)this.listAdapter;
				final String paymentMac = (String)this.prompt;

				PaymentBluetoothSearch payment = (PaymentBluetoothSearch) ((ItemClickDispatcher)this.owner).target;

				if (BTargetMac.equals("儲存")) {
					if (BPairState.equals("已配對")) {
						try {
							Tcpservice.obdStatusText = paymentMac;
							ParcelWriter.saveSettingsToStorage(payment.context);
							// Saving also starts the payment service. An exception in any step is
							// swallowed, so a failure before the toast leaves the screen open with
							// no message.
							payment.startPaymentService();
							Toast.makeText(payment.context, "儲存完成。", Toast.LENGTH_LONG).show();
							payment.finish();
						} catch (Exception e) {
						}
					} else {
						Toast.makeText(payment.context, "請先進行配對。", Toast.LENGTH_LONG).show();
					}
				} else if (BTargetMac.equals("配對")) {
					if (BPairState.equals("已配對")) {
						Toast.makeText(payment.context, "已配對完成。", Toast.LENGTH_LONG).show();
					} else {
						// Unlike mode 1, the device lists are not cleared after pairing.
						boolean isPair = BluetoothHelper.pairDevice(payment.context, paymentMac);
						Tcpservice.logInfo("isPair", String.valueOf(isPair));
					}
				} else if (BTargetMac.equals("解除配對")) {
					if (BPairState.equals("已配對")) {
						try {
							BluetoothDevice hide = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(paymentMac);
							Method binder = hide.getClass().getMethod("removeBond", (Class[]) null);
							binder.invoke(hide, (Object[]) null);
						} catch (Exception e) {
						}
						if (Tcpservice.obdStatusText.equals(paymentMac)) {
							Tcpservice.obdStatusText = "";
							ParcelWriter.saveSettingsToStorage(payment.context);
							payment.addressText.setText("目前設定為:" + '\n' + Tcpservice.obdStatusText);
						}
						if (PermissionCompat.checkSelfPermission(payment.context, android.Manifest.permission.BLUETOOTH_SCAN) != 0) {
							// Without scan permission, a request is made with code 93001 in place
							// of restarting discovery.
							payment.requestPermissions(new String[]{android.Manifest.permission.BLUETOOTH_SCAN}, 93001);
						} else {
							payment.bluetoothAdapter.startDiscovery();
							payment.searchButton.setEnabled(false);
							payment.foundDevices.clear();
							payment.deviceLabels.clear();
							payment.deviceList.invalidateViews();
						}
					} else {
						Toast.makeText(payment.context, "無法解除配對。", Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}
}
