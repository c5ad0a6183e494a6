/*
 * Runnable for a ServiceThread of the TCP service, with kind choosing the job. Kind 0 checks the
 * network provider's last known location. The fix goes to a LocationChangeTask tagged "Network"
 * unless it is too soon after the last GPS fix or too inaccurate. A rejected, inaccurate fix is
 * only logged, rate-limited by a time kept in the TaxiKing preferences. Kind 1 toasts that it
 * cannot connect and asks to turn off airplane mode, then opens wireless settings. Kinds 2 and 3
 * toast a failed connection and a wrong IP or connection order. Any other kind toasts a login
 * timeout.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.widget.Toast;

import com.lanrovo.driver.service.Tcpservice;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TcpServiceTask implements Runnable {

    public final byte kind;

    public final ServiceThread owner;

    public TcpServiceTask(ServiceThread owner, byte b) {
        this.kind = b;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Tcpservice service = this.owner.service;
                try {
                    // Needs either location permission and a non-null network fix. Otherwise, or
                    // on any exception, the task returns without acting.
                    if ((service.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 || service.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) && service.locationManager.getLastKnownLocation("network") != null) {
                        Location lastKnownLocation = service.locationManager.getLastKnownLocation("network");
                        Location location = Tcpservice.lastGpsLocation;
                        // elapsed starts at agpsIntervalMs, so the time test passes when no GPS
                        // fix exists yet. Otherwise it is the network fix time minus the last GPS
                        // fix time.
                        float elapsed = service.agpsIntervalMs;
                        if (location != null) {
                            elapsed = lastKnownLocation.getTime() - location.getTime();
                        }
                        boolean accurate = false;
                        if (lastKnownLocation.getAccuracy() <= service.agpsMeterRange) {
                            accurate = true;
                        }
                        // The network fix is used only if at least agpsIntervalMs passed since the
                        // GPS fix and its accuracy is within agpsMeterRange. With interval 60000
                        // and range 100, a fix 90 s later with accuracy 50 is used, but accuracy
                        // 150 is not.
                        if (elapsed < service.agpsIntervalMs || !accurate) {
                            SharedPreferences sharedPreferences = service.getBaseContext().getSharedPreferences("TaxiKing", 0);
                            long networkLocationTime = sharedPreferences.getLong("NetworkLocationTime", 0L);
                            // An inaccurate fix is logged only when its time differs by at least
                            // agpsIntervalMs from the last logged one, and its time is then saved.
                            // An accurate fix that came too soon is dropped without logging.
                            if (Math.abs(lastKnownLocation.getTime() - networkLocationTime) >= service.agpsIntervalMs && !accurate) {
                                Tcpservice.logAsync("NetworkLocationTime:" + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(lastKnownLocation.getTime())) + " Accuracy:" + lastKnownLocation.getAccuracy() + " " + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.putLong("NetworkLocationTime", lastKnownLocation.getTime());
                                // commit writes synchronously, so the saved time is in place
                                // before the next run reads it.
                                edit.commit();
                                return;
                            }
                            return;
                        }
                        LocationChangeTask locationChangeTask = new LocationChangeTask(service, service, lastKnownLocation);
                        locationChangeTask.provider = "Network";
                        locationChangeTask.start();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                return;
            case 1: {
                Tcpservice tcpservice3 = this.owner.service;
                String[] historyFolders = Tcpservice.historyFolders;
                tcpservice3.showToast("無法連線\n請關閉飛航模式");
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which an activity started from a
                // Service context needs.
                intent.setFlags(268435456);
                tcpservice3.startActivity(intent);
                return;
            }
            case 2:
                // Duration 0 is Toast.LENGTH_SHORT, as in the next case.
                Toast.makeText(this.owner.context, "連線失敗,請確認網路狀態", 0).show();
                return;
            case 3:
                Toast.makeText(this.owner.context, "連線IP或連線順序設定錯誤。", 0).show();
                return;
            default: {
                Tcpservice tcpservice4 = this.owner.service;
                String[] historyFolders = Tcpservice.historyFolders;
                tcpservice4.showToast("登入逾時,請重試");
                return;
            }
        }
    }
}
