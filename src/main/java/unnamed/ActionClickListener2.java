/*
 * Runs one of several actions on a click, chosen by the action code fixed at construction. The
 * actions are: build a GP or SN status line and signal the main view's handler, open the card
 * reader app, send a hashed JSON payment request to an external activity, open the payment screen,
 * launch an installed app named in Tcpservice, open a tutorial URL, or dismiss the loading dialog.
 * Both status branches read shared static values from Tcpservice. They store the finished line in
 * Tcpservice.lastDriverId before signalling the handler.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.activity.Ability;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.payment.TaiShiActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 6 each pick an action, and any other value
     * dismisses the loading dialog.
     */
    public final byte action;
    /**
     * The activity serves as the context for intents and preferences, and a status send finishes
     * it only when it is an Ability.
     */
    public final SipBaseActivity activity;

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        String request = "";
        SipBaseActivity activity = this.activity;
        switch (action) {
            case 0:
                Logger.logClick(view);
                // Without the main handler nothing is built or signalled, and the activity stays
                // open.
                if (MainView.mainHandler != null) {
                    // Builds a "GP" status message and hands it to the main handler for sending
                    Date now = new Date();
                    StringBuilder builder = new StringBuilder();
                    // The status fields are joined in a fixed order: terminal id, busy count,
                    // status code, date, time, latitude, longitude, bearing and speed; the
                    // seconds, order status and GP tag follow.
                    String message = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.statusCode).toString();
                    // Date, time and seconds all come from the single Date taken above, so every
                    // part of the line describes the same instant.
                    message = Logger.appendDate("ddMMyy", now, new StringBuilder(message));
                    message = Logger.appendDate("HHmmss", now, new StringBuilder(message));
                    message = (new StringBuilder(message)).append(Tcpservice.latitudeCode).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.longitudeCode).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.gpsBearingCode).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.gpsSpeedCode).toString();
                    String seconds = Logger.formatDate("ss", now, 1);
                    builder = builder.append(message.concat(seconds));
                    message = Tcpservice.orderStatus;
                    message = Logger.appendFourToString(builder, message, seconds, "GP", seconds);
                    // The GP line ends with a literal 0 and CRLF, while the SN line instead ends
                    // with the order type code, serial and CRLF.
                    message = message.concat("0").concat("\r\n");
                    // The line goes through this shared static field rather than with the message,
                    // so it is written before the handler is signalled with code 8.
                    Tcpservice.lastDriverId = message;
                    MainView.mainHandler.sendEmptyMessage(8);
                    // Only an Ability screen is closed after the signal; any other activity stays
                    // open.
                    if (activity instanceof Ability) {
                        activity.finish();
                    }
                }

                return;
            case 1:
                Logger.logClick(view);
                BaseHelper.openCardReaderApp(activity);
                return;
            case 2:
                Logger.logClick(view);

                try {
                    // The seventeen-digit stamp, down to milliseconds, is the order id; the
                    // transaction timestamp keeps its first fourteen digits and drops the
                    // milliseconds.
                    String timestamp = (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date());
                    JSONObject json = new JSONObject();
                    json.put("Trans_Amount", 2);
                    json.put("Trans_Orderid", timestamp);
                    json.put("Trans_Timestamp", timestamp.substring(0, 14));
                    json.put("Trans_Type", "01");
                    json.put("Trans_Wallet_Code", "NFC");
                    json.put("Trans_Wallet_Type", "03");
                    Tcpservice.logError("jsonStr", "");
                    request = json.toString();
                    // SHA-256 is taken over the JSON text before Trans_Hmac is added, and its hex
                    // form is then stored as Trans_Hmac, so the field covers every other request
                    // field.
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] hash = digest.digest(("" + request).getBytes(StandardCharsets.UTF_8));
                    String hex = AppUtils2.bytesToHex(hash);
                    Tcpservice.logError("jsonStr", request);
                    Tcpservice.logError("Hex", hex);
                    json.put("Trans_Hmac", hex);
                    request = "{" + request + ",\"Trans_Hmac\":\"" + hex + "\"}";
                    request = json.toString();
                } catch (Exception e) {
                }

                // If any step above throws, request keeps its last assigned value, possibly the
                // empty string, and the intent is still built and launched.
                Tcpservice.logAsync((new StringBuilder("setPackage:")).append(activity.getPackageName()).toString());
                Tcpservice.logAsync((new StringBuilder("MCSS_REQUEST jsonStr:")).append(request).toString());
                Intent mcssIntent = new Intent();
                mcssIntent.setPackage(activity.getPackageName());
                mcssIntent.setClassName("com.tsb.mcss", "com.tsb.mcss.activity.LoginActivity");
                Bundle mcssExtras = new Bundle();
                mcssExtras.putString("MCSS_REQUEST", request);
                mcssIntent.putExtras(mcssExtras);
                activity.launchIntent(mcssIntent, 200);
                return;
            case 3:
                Logger.logClick(view);
                Intent paymentIntent = new Intent();
                paymentIntent.setClass(activity, TaiShiActivity.class);
                activity.startActivity(paymentIntent);
                return;
            case 4:
                Logger.logClick(view);

                try {
                    String packageName = Tcpservice.ctPackageName;
                    String className = Tcpservice.ctMainActivityName;
                    // Nothing starts when the configured package is not installed, and any
                    // exception here is swallowed, so the click can end with no visible effect.
                    boolean installed = Utils.isAppInstalled(activity, packageName);
                    if (installed) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent launchIntent = new Intent();
                        Bundle launchExtras = new Bundle();
                        launchExtras.putBoolean("isStart", true);
                        launchIntent.putExtras(launchExtras);
                        launchIntent.setComponent(component);
                        launchIntent.setClassName(packageName, className);
                        launchIntent.setFlags(335544320);
                        activity.startActivity(launchIntent);
                    }
                } catch (Exception e) {
                }

                return;
            case 5:
                Logger.logClick(view);
                // An unset or empty driverTutorURL leaves this click with no effect beyond the
                // logged click.
                SharedPreferences prefs = activity.getSharedPreferences("TaxiKing", 0);
                String url = prefs.getString("driverTutorURL", "");
                if (!url.isEmpty()) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    activity.startActivity(viewIntent);
                    return;
                }

                return;
            case 6:
                Logger.logClick(view);
                if (MainView.mainHandler != null) {
                    // Builds an "SN" status message and hands it to the main handler for sending
                    Date now = new Date();
                    StringBuilder builder = new StringBuilder();
                    String message = Logger.newBuilder(Tcpservice.terminalId).append(Tcpservice.busyCount).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.statusCode).toString();
                    message = Logger.appendDate("ddMMyy", now, new StringBuilder(message));
                    message = Logger.appendDate("HHmmss", now, new StringBuilder(message));
                    message = (new StringBuilder(message)).append(Tcpservice.latitudeCode).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.longitudeCode).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.gpsBearingCode).toString();
                    message = (new StringBuilder(message)).append(Tcpservice.gpsSpeedCode).toString();
                    String seconds = Logger.formatDate("ss", now, 1);
                    builder = builder.append(message.concat(seconds));
                    message = Tcpservice.orderStatus;
                    message = Logger.appendFourToString(builder, message, seconds, "SN", seconds);
                    // The SN line appends the order type code, then the order serial and CRLF.
                    message = (new StringBuilder(message)).append(Tcpservice.orderTypeCode).toString();
                    String serial = Tcpservice.orderSerial;
                    message = Logger.appendTwoToString(new StringBuilder(message), serial, "\r\n");
                    Tcpservice.lastDriverId = message;
                    MainView.mainHandler.sendEmptyMessage(8);
                    if (activity instanceof Ability) {
                        activity.finish();
                    }
                }

                return;
            default:
                // The dialog is dismissed and the field cleared, so a later default-branch click
                // finds null and does nothing.
                LoadingDialog dialog = activity.lpDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    activity.lpDialog = null;
                }

                return;
        }
    }

    /**
     * The action code is not range-checked, so any code outside 0 to 6 reaches the default branch.
     */
    public ActionClickListener2(SipBaseActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }
}
