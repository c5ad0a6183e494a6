/*
 * Handles clicks for many different dialogs through one listener: the byte id picks the branch and
 * fixes what obj must be, and the clicked item index i selects the entry, label or reply that
 * branch uses. Several branches build a text packet from the current Tcpservice status fields and
 * a timestamp, store it in Tcpservice.lastDriverId, and then post message 8 to the MainView
 * handler. Other branches update setup, color, registration or payment screens from the chosen
 * item, restart the FTP helper thread, save settings and close a screen, or clear history tables.
 * Any id without its own case, including negative ids or ids of 20 and above, falls into the
 * payment-reason branch.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Bundle;

import com.lanrovo.driver.activity.AppSetup;
import com.lanrovo.driver.activity.ColorSetup;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.PaymentBluetoothSearch;
import com.lanrovo.driver.activity.TaxiList;
import com.lanrovo.driver.activity.TaxiRegister;
import com.lanrovo.driver.meter.BusterBluetoothSearch;
import com.lanrovo.driver.payment.TaiShiActivity;
import com.lanrovo.driver.payment.UserInputPayInfo;
import com.lanrovo.driver.service.PaymentService;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Date;
import java.util.List;
import org.apache.commons.net.ftp.FTPClient;

/**
 * A single instance serves one dialog, so id and obj are fixed at construction and must match. A
 * wrong pairing only fails as a ClassCastException when the item is clicked.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch in onClick. It also decides the runtime type obj is cast to.
     */
    public final byte id;
    public final Object obj;

    public DialogClickListener(Object obj, byte id) {
        this.id = id;
        this.obj = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // For list dialogs, i is the index of the chosen item. Branches that index an array or
        // list with it need i to be inside that array or list.
        switch (this.id) {
            // Here obj is a List of strings, and the entry at i becomes the packet's last field.
            case 0: {
                dialogInterface.dismiss();
                List list = (List) this.obj;
                Date date = new Date();
                // Each append reads a static Tcpservice field at click time, so the packet carries
                // whatever values the service last stored.
                String header = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                String withStatus = new StringBuilder(header).append(Tcpservice.statusCode).toString();
                String withDate = Logger.appendDate("ddMMyy", date, new StringBuilder(withStatus));
                String withTime = Logger.appendDate("HHmmss", date, new StringBuilder(withDate));
                String withLocation = new StringBuilder(withTime).append(Tcpservice.latitudeCode).toString();
                String withState = new StringBuilder(withLocation).append(Tcpservice.longitudeCode).toString();
                String withMeter = new StringBuilder(withState).append(Tcpservice.gpsBearingCode).toString();
                String withExtra = new StringBuilder(withMeter).append(Tcpservice.gpsSpeedCode).toString();
                // The seconds come from the same Date as the date and time fields, so every time
                // stamp in the packet agrees.
                String seconds = Logger.formatDate("ss", date, 1);
                String withSeconds = withExtra.concat(seconds);
                // Packet order: terminal, busy count, status, ddMMyy, HHmmss, latitude, longitude,
                // bearing, speed, seconds, then order status, seconds, "SA", seconds, order type,
                // serial, "!", the chosen entry and CRLF.
                String command = Logger.appendFour(new StringBuilder(withSeconds), Tcpservice.orderStatus, seconds, "SA", seconds);
                String withBody = new StringBuilder(command).append(Tcpservice.orderTypeCode).toString();
                String withTail = Logger.appendParts(new StringBuilder(withBody), Tcpservice.orderSerial, "!");
                // The packet is stored before message 8 is posted, so anything handling that
                // message already sees the new value.
                Tcpservice.lastDriverId = Logger.appendParts(new StringBuilder(withTail), (String) list.get(i), "\r\n");
                MainView.mainHandler.sendEmptyMessage(8);
                return;
            }
            // The chosen index is kept as the button's tag, and the button shows sortLabels at
            // that index.
            case 1: {
                AppSetup appSetup = ((SetupClickListener) this.obj).setup;
                appSetup.reservationSortButton.setTag(Integer.valueOf(i));
                appSetup.reservationSortButton.setText(appSetup.sortLabels[i]);
                return;
            }
            case 2: {
                dialogInterface.dismiss();
                // Item 0 replies "RJ" and item 1 replies "UL". Any other index leaves the code
                // empty, so nothing is sent.
                String replyCode = "";
                if (i == 0) {
                    replyCode = "RJ";
                } else if (i == 1) {
                    replyCode = "UL";
                }
                // If the main handler is null, no packet is built and the setup screen stays open.
                // The dialog is still dismissed.
                if (!replyCode.isEmpty() && MainView.mainHandler != null) {
                    Date date = new Date();
                    String header = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    String withStatus = new StringBuilder(header).append(Tcpservice.statusCode).toString();
                    String withDate = Logger.appendDate("ddMMyy", date, new StringBuilder(withStatus));
                    String withTime = Logger.appendDate("HHmmss", date, new StringBuilder(withDate));
                    String withLocation = new StringBuilder(withTime).append(Tcpservice.latitudeCode).toString();
                    String withState = new StringBuilder(withLocation).append(Tcpservice.longitudeCode).toString();
                    String withMeter = new StringBuilder(withState).append(Tcpservice.gpsBearingCode).toString();
                    String withExtra = new StringBuilder(withMeter).append(Tcpservice.gpsSpeedCode).toString();
                    String seconds = Logger.formatDate("ss", date, 1);
                    String withSeconds = withExtra.concat(seconds);
                    // Unlike the "SA" packet, this one ends with "0" and CRLF instead of the order
                    // type and serial.
                    Tcpservice.lastDriverId = Logger.appendFour(new StringBuilder(withSeconds), Tcpservice.orderStatus, seconds, replyCode, seconds).concat("0").concat("\r\n");
                    MainView.mainHandler.sendEmptyMessage(8);
                    ((SetupClickListener) this.obj).setup.finish();
                }
                return;
            }
            case 3:
                ((AppSetup) this.obj).requestWriteSettings();
                return;
            // Closes any existing helper connection before starting a fresh ConnectThread. Logout
            // and disconnect sit in separate try blocks, so a failed logout still lets the
            // disconnect run, and both errors are ignored.
            case 4: {
                AppSetup appSetup = ((SetupClickListener) this.obj).setup;
                ConnectThread extraHelper = appSetup.extraHelper;
                if (extraHelper != null) {
                    try {
                        FTPClient ftpClient = (FTPClient) extraHelper.client;
                        if (ftpClient != null && extraHelper.connected) {
                            // Logout is tried only while the helper reports a connection, and its
                            // boolean result is logged under "Logout".
                            Tcpservice.logError("Logout", String.valueOf(ftpClient.logout()));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        FTPClient ftpClient = (FTPClient) extraHelper.client;
                        if (ftpClient != null) {
                            ftpClient.disconnect();
                            extraHelper.client = null;
                        }
                    } catch (Exception e) {
                    }
                    // The old helper is dropped even if the disconnect threw, so the new thread
                    // always replaces it.
                    appSetup.extraHelper = null;
                }
                appSetup.extraHelper = new ConnectThread(appSetup.context);
                appSetup.extraHelper.start();
                dialogInterface.dismiss();
                return;
            }
            // Clears obdLastResult, then saves settings, then closes the search screen.
            case 5: {
                Tcpservice.obdLastResult = "";
                SipBaseActivity sipBaseActivity = ((BluetoothSearchClickListener) this.obj).activity;
                ParcelWriter.saveSettingsToStorage(sipBaseActivity.context);
                sipBaseActivity.finish();
                dialogInterface.dismiss();
                return;
            }
            // Index 0 applies day text color 1 and any other index applies color 2. The seek bar
            // listeners are removed around applyColor and reattached afterwards, so any seek bar
            // changes it makes don't reach them.
            case 6: {
                ColorSetup colorSetup = ((ColorSetupClickListener) this.obj).colorSetup;
                int mode = ColorSetup.DEFAULT_VALUE;
                colorSetup.clearSeekBarListeners();
                if (i == 0) {
                    colorSetup.applyColor(colorSetup.dayTextColor1, false);
                    Tcpservice.logError("strDayTextColor1", colorSetup.dayTextColor1);
                } else {
                    colorSetup.applyColor(colorSetup.dayTextColor2, false);
                    Tcpservice.logError("strDayTextColor2", colorSetup.dayTextColor2);
                }
                // The button label comes from typeNames at the chosen index.
                colorSetup.dayTypeButton.setText(colorSetup.typeNames[i]);
                colorSetup.setSeekBarListeners();
                return;
            }
            // Same as the day branch, but it uses the night colors and passes true to applyColor.
            case 7: {
                ColorSetup colorSetup = ((ColorSetupClickListener) this.obj).colorSetup;
                int mode = ColorSetup.DEFAULT_VALUE;
                colorSetup.clearSeekBarListeners();
                if (i == 0) {
                    colorSetup.applyColor(colorSetup.nightTextColor1, true);
                    Tcpservice.logError("strNightTextColor1", colorSetup.nightTextColor1);
                } else {
                    colorSetup.applyColor(colorSetup.nightTextColor2, true);
                    Tcpservice.logError("strNightTextColor2", colorSetup.nightTextColor2);
                }
                colorSetup.nightTypeButton.setText(colorSetup.typeNames[i]);
                colorSetup.setSeekBarListeners();
                return;
            }
            // Actions are enabled only while the fleet list holds at least one entry.
            case 8: {
                MainView mainView = ((ViewActionTask) this.obj).view;
                mainView.setActionsEnabled(!mainView.fleetList.isEmpty());
                return;
            }
            // Opens the meter Bluetooth search screen through launchIntent with request code 0.
            case 9: {
                Intent intent = new Intent();
                SipBaseActivity sipBaseActivity = ((ViewActionTask) this.obj).view;
                intent.setClass(sipBaseActivity.context, BusterBluetoothSearch.class);
                intent.setFlags(67108864);
                sipBaseActivity.launchIntent(intent, 0);
                return;
            }
            // Unlike branch 8, this enables the actions without checking the fleet list.
            case 10: {
                MainView mainView = (MainView) ((MultiTargetHandler) this.obj).target;
                MultiTargetHandler handler = MainView.mainHandler;
                mainView.setActionsEnabled(true);
                return;
            }
            // Clears obdStatusText and saves settings. PaymentService is stopped only when its
            // instance is non-null, and then the screen finishes.
            case 11: {
                Tcpservice.obdStatusText = "";
                PaymentBluetoothSearch paymentBluetoothSearch = ((BluetoothClickListener) this.obj).activity;
                ParcelWriter.saveSettingsToStorage(paymentBluetoothSearch.context);
                if (PaymentService.instance != null) {
                    Intent intent = new Intent();
                    intent.setClass(paymentBluetoothSearch.context, PaymentService.class);
                    paymentBluetoothSearch.stopService(intent);
                }
                paymentBluetoothSearch.finish();
                dialogInterface.dismiss();
                return;
            }
            // Dismisses first, then starts a background upload thread for the target's activity.
            case 12:
                dialogInterface.dismiss();
                new DocumentUploadThread(((StatusUpdateRunnable) this.obj).target.activity).start();
                return;
            // Joins every checked language name with ";". Example: checked {true, false, true}
            // with names {"A", "B", "C"} gives "A;C". Nothing checked gives an empty string, and
            // lanList must be at least as long as lanChecked.
            case 13: {
                RegisterPersonalFragment registerPersonalFragment = ((RegisterClickListener) this.obj).form;
                String joined = "";
                for (int index = 0; index < registerPersonalFragment.lanChecked.length; index++) {
                    if (registerPersonalFragment.lanChecked[index]) {
                        if (!joined.isEmpty()) {
                            joined = joined.concat(";");
                        }
                        joined = new StringBuilder(joined).append(registerPersonalFragment.lanList[index]).toString();
                    }
                }
                registerPersonalFragment.txtLanguage.setText(joined);
                return;
            }
            // Starts the payment app from the TaiShiActivity passed as obj.
            case 14: {
                TaiShiActivity activity = (TaiShiActivity) this.obj;
                MultiTargetHandler handler = TaiShiActivity.handler7;
                activity.launchPaymentApp();
                return;
            }
            // Ids 15 and 16 both just close the owning TaxiList.
            case 15:
                ((TaxiList) ((TaxiListActionListener) this.obj).owner).finish();
                return;
            case 16:
                ((TaxiList) ((TaxiListActionListener) this.obj).owner).finish();
                return;
            // Only item 0 acts. A title equal to the first escaped title clears HistoryMessage,
            // and one equal to the second clears HistoryOrder and AcceptDriverGT. Any other title,
            // or a missing one, deletes nothing.
            case 17: {
                TaxiList taxiList = ((TaxiListLongClickListener) this.obj).taxiList;
                if (i == 0) {
                    try {
                        BaseBundle extras = taxiList.intentExtras;
                        if (extras != null && extras.containsKey("title")) {
                            String title = taxiList.intentExtras.getString("title");
                            if (title.equals("\u67e5\u770b\u8a0a\u606f")) {
                                SQLiteDatabase historyDb = HistoryDatabase.database;
                                HistoryDatabase.execSql(taxiList.context, "DELETE FROM HistoryMessage");
                            } else if (title.equals("\u6d3e\u9063\u660e\u7d30")) {
                                SQLiteDatabase jobDb = JobDatabase.database;
                                JobDatabase.execSql(taxiList.context, "DELETE FROM HistoryOrder");
                                JobDatabase.execSql(taxiList.context, "DELETE FROM AcceptDriverGT");
                            }
                        }
                    } catch (Exception e) {
                        // A failed delete is logged, and handler5 still receives message 0
                        // afterwards.
                        Tcpservice.logAsync("Delete file exception:" + e.getMessage());
                    }
                    taxiList.handler5.sendEmptyMessage(0);
                }
                return;
            }
            // Same ";" join as branch 13, applied to the registration screen's language arrays.
            case 18: {
                TaxiRegister taxiRegister = ((RegisterClickListener2) this.obj).activity;
                String joined = "";
                for (int index = 0; index < taxiRegister.languageChecked.length; index++) {
                    if (taxiRegister.languageChecked[index]) {
                        if (!joined.isEmpty()) {
                            joined = joined.concat(";");
                        }
                        joined = new StringBuilder(joined).append(taxiRegister.languages[index]).toString();
                    }
                }
                taxiRegister.txtRegisterLanguage.setText(joined);
                return;
            }
            // Takes the company tax Bundle at index i. The tax ID field is filled only when the
            // key is present, but the address visibility is always updated from that Bundle.
            case 19: {
                UserInputPayInfo userInputPayInfo = ((PayInfoHolder) this.obj).payInfo;
                Bundle bundle = (Bundle) userInputPayInfo.CompanyTaxInfos.get(i);
                if (bundle.containsKey("CompanyTaxIDNumber")) {
                    userInputPayInfo.editTextCompanyTaxID.setText(bundle.getString("CompanyTaxIDNumber"));
                }
                userInputPayInfo.updateAddressVisibility(bundle);
                return;
            }
            // The chosen reason is compared with STR_VOICETEXT. A match starts speech input with
            // PAYREASON_SOUND; any other reason is copied into the pay reason field.
            default: {
                UserInputPayInfo userInputPayInfo = ((PayInfoHolder) this.obj).payInfo;
                String reason = (String) userInputPayInfo.PayReasons.get(i);
                if (reason.equals(userInputPayInfo.STR_VOICETEXT)) {
                    userInputPayInfo.startSpeechRecognition(userInputPayInfo.PAYREASON_SOUND);
                } else {
                    userInputPayInfo.editTextPayReson.setText(reason);
                }
                return;
            }
        }
    }
}
