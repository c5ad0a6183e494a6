/*
 * Runs one of two permission reminders for a GpsSendThread's service, chosen by the mode byte
 * fixed at construction: mode 0 only toasts a request to enable GPS or grant permissions, and any
 * other mode checks overlay and background-location permission and toasts at most one message.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanrovo.driver.service.Tcpservice;

/** Two inner Runnables of {@link GpsSendThread}, disambiguated via {@code mode}. */
public final class PermissionCheckTask implements Runnable {
    public final byte mode;
    public final GpsSendThread owner;

    public PermissionCheckTask(GpsSendThread owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Tcpservice service = owner.service;
                service.showToast("請開啟GPS或允許應用程式使用權限");
                return;
            }
            default: {
                Tcpservice service = owner.service;
                try {
                    Context context = service.getApplicationContext();
                    // A null application context counts as no overlay permission, so the overlay
                    // warning is then logged, sent as a notification and toasted.
                    boolean canDraw = context == null ? false : Settings.canDrawOverlays(context);
                    String message = "";
                    if (!canDraw) {
                        message = "浮框功能已關閉,請開啟權限";
                        Tcpservice.logAsync("浮框功能已關閉");
                        Tcpservice.showNotification(context, "浮框功能已關閉,請開啟權限");
                    }

                    // Background location is a separate grant from API 29; a nonzero check result
                    // counts as not granted, and this message replaces the overlay one, so when
                    // both are missing only the GPS text is toasted.
                    if (Build.VERSION.SDK_INT >= 29
                            && PermissionCompat.checkSelfPermission(service, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0
                            && PermissionCompat.checkSelfPermission(service, "android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
                        message = "請[一律允許]GPS權限,ˇ";
                        Tcpservice.logAsync("GPS權限不足,未一律允許");
                    }

                    // An empty message means both checks passed, so nothing is shown.
                    if (!message.isEmpty()) {
                        service.showToast(message);
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
