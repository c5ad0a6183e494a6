/*
 * Handles list item clicks for four screens, chosen by the kind byte and the matching target
 * object. Kind 0 selects the row in a dropdown adapter's spinner, re-fires the click and closes
 * the popup. Kind 1 saves the Bluetooth address taken from the clicked entry, asking first if one
 * is already stored. Kind 2 puts the chosen item's text into a dropdown view and forwards the
 * click. Any other kind checks scan permission, stops discovery and offers actions for the chosen
 * device.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.meter.BusterBluetoothSearch;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final Object target;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {

            case 0: {
                DropDownAdapter popup = (DropDownAdapter) this.target;
                AdapterView adapterView = popup.spinner;
                adapterView.setSelection(position);
                // performItemClick runs only when the spinner has a click listener, so selecting a
                // row alone reports no click. The id comes from the popup's adapter at the same
                // position.
                if (adapterView.getOnItemClickListener() != null) {
                    adapterView.performItemClick(view, position, popup.adapter.getItemId(position));
                }
                popup.dismiss();
                return;
            }

            case 1: {
                BusterBluetoothSearch busterBluetoothSearch = (BusterBluetoothSearch) this.target;
                String entry = (String) busterBluetoothSearch.deviceNames.get(position);
                // Entries hold a name and an address on separate lines, so "name\naddr" gives
                // parts[1] = "addr". An entry without a newline is ignored.
                String[] parts = entry.split("\n");
                if (parts.length >= 2) {
                    String macAddress = parts[1];
                    // If no MACAddress is stored in the TaxiMeter preferences, the address is
                    // saved at once with no dialog.
                    if (busterBluetoothSearch.getSharedPreferences("TaxiMeter", 0).getString("MACAddress", "").isEmpty()) {
                        busterBluetoothSearch.saveMacAddress(macAddress);
                        return;
                    }
                    DialogBuilder builder = new DialogBuilder(busterBluetoothSearch.context);
                    AlertParams alertParams = (AlertParams) builder.params;
                    alertParams.title = "通知";
                    alertParams.message = "您已經設定MAC了,請問是否更新?";
                    // Only the positive button passes this dispatcher and the new address on to
                    // DialogClickHandler2. The negative button just closes the dialog.
                    builder.setPositiveButton("是", new DialogClickHandler2(this, macAddress, (byte) 4));
                    builder.setNegativeButton("否", null);
                    builder.show();
                    return;
                }
                return;
            }

            case 2: {
                DropdownView dropdownView = (DropdownView) this.target;
                DropdownPopup listPopup = dropdownView.listPopup;
                Object selectedItem;
                // A negative position means no row was clicked. The item then comes from the
                // list's selection while the popup shows, or is null when it is hidden.
                if (position < 0) {
                    if (listPopup.popupWindow.isShowing()) {
                        selectedItem = listPopup.dropDownList.getSelectedItem();
                    } else {
                        selectedItem = null;
                    }
                } else {
                    selectedItem = dropdownView.getAdapter().getItem(position);
                }
                CharSequence text = DropdownView.selectionToText(dropdownView, selectedItem);
                dropdownView.setText(text, false);
                AdapterView.OnItemClickListener onItemClickListener = dropdownView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // When the popup is hidden, this fallback passes the listener a null view,
                    // position -1 and id Long.MIN_VALUE.
                    if (view == null || position < 0) {
                        // Fall back to the popup's current selection
                        View selectedView = listPopup.popupWindow.isShowing() ? listPopup.dropDownList.getSelectedView() : null;
                        int selectedItemPosition = listPopup.popupWindow.isShowing() ? listPopup.dropDownList.getSelectedItemPosition() : -1;
                        long selectedItemId = listPopup.popupWindow.isShowing() ? listPopup.dropDownList.getSelectedItemId() : Long.MIN_VALUE;
                        onItemClickListener.onItemClick(listPopup.dropDownList, selectedView, selectedItemPosition, selectedItemId);
                    } else {
                        onItemClickListener.onItemClick(listPopup.dropDownList, view, position, id);
                    }
                }
                // The popup is dismissed after the listener runs, and also when no listener is
                // set.
                listPopup.dismiss();
                return;
            }

            default: {
                PaymentBluetoothSearch paymentBluetoothSearch = (PaymentBluetoothSearch) this.target;
                // On API 31 and above, BLUETOOTH_SCAN is needed at runtime. If checkSelfPermission
                // returns anything but PERMISSION_GRANTED (0), the permission is requested with
                // code 93001 and this click is dropped, so the user must tap again.
                if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(paymentBluetoothSearch.context, "android.permission.BLUETOOTH_SCAN") != 0) {
                    paymentBluetoothSearch.requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN"}, 93001);
                    return;
                }
                if (paymentBluetoothSearch.bluetoothAdapter.isDiscovering()) {
                    paymentBluetoothSearch.bluetoothAdapter.cancelDiscovery();
                }
                DeviceEntry item = (DeviceEntry) paymentBluetoothSearch.foundDevices.get(position);
                String deviceName = item.label;
                String deviceAddress = item.address;
                // The tapped option (save, pair or unpair), together with the device name and
                // address, goes to SpinnerDialogPopup.
                String[] options = {"儲存", "配對", "解除配對"};
                DialogBuilder builder2 = new DialogBuilder(paymentBluetoothSearch.context);
                ArrayAdapter arrayAdapter = new ArrayAdapter(paymentBluetoothSearch.context, android.R.layout.simple_dropdown_item_1line, options);
                ((AlertParams) builder2.params).title = "請選擇";
                builder2.setAdapter(arrayAdapter, new SpinnerDialogPopup(this, options, deviceName, deviceAddress, (byte) 4));
                builder2.setNegativeButton("返回", null);
                builder2.show();
                return;
            }
        }
    }

    /**
     * The kind decides the cast: 0 needs a DropDownAdapter, 1 a BusterBluetoothSearch, 2 a
     * DropdownView and any other value a PaymentBluetoothSearch. A mismatch throws
     * ClassCastException on the first click.
     */
    public ItemClickDispatcher(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }
}
