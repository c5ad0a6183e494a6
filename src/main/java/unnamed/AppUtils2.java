package unnamed;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PowerManager;

import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers of the app: the dispatch protocol's codec and packet builders, and others.
 */
public abstract class AppUtils2 {

    /** As an activity-result contract: the intent that a launch with this input starts. */
    public android.content.Intent createIntent(ActivityBase context, Object input) {
        throw new UnsupportedOperationException(getClass().getName() + " is not an activity-result contract");
    }

    /** As an activity-result contract: what the result of its launch gives. */
    public Object parseResult(android.content.Intent intent, int resultCode) {
        throw new UnsupportedOperationException(getClass().getName() + " is not an activity-result contract");
    }

    /**
     * A server slot is 17 digits: a 12-digit IP with zero-padded octets and a 5-digit port, e.g.
     * "21102115905505106" gives 211.21.159.55:5106. Anything else gives null.
     */
    public static InetSocketAddress parseAddress(String slot) {
        if (slot == null) {
            return null;
        }
        slot = slot.trim();
        if (slot.length() != 17) {
            return null;
        }
        try {
            StringBuilder host = new StringBuilder();
            for (int i = 0; i < 12; i += 3) {
                int octet = Integer.parseInt(slot.substring(i, i + 3));
                if (octet > 255) {
                    return null;
                }
                if (host.length() > 0) {
                    host.append('.');
                }
                host.append(octet);
            }
            int port = Integer.parseInt(slot.substring(12));
            if (port <= 0 || port > 65535) {
                return null;
            }
            return new InetSocketAddress(host.toString(), port);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The server sends each byte as lowercase hex without padding, separated by spaces, so CRLF
     * ends a packet as " d a". Gives the decoded text, or null when a token is not a hex byte.
     */
    public static String extractMessage(String packet) {
        if (packet == null) {
            return null;
        }
        String[] tokens = packet.trim().split("\\s+");
        byte[] bytes = new byte[tokens.length];
        int count = 0;
        for (String token : tokens) {
            if (token.isEmpty()) {
                continue;
            }
            if (token.length() > 2) {
                return null;
            }
            try {
                bytes[count++] = (byte) Integer.parseInt(token, 16);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return new String(bytes, 0, count);
    }

    public static String decodeCommand(String packet) {
        return extractMessage(packet);
    }

    /**
     * Lowercase hex of each byte, two digits each, e.g. "A" gives "41".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 15, 16));
            hex.append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    /**
     * Reads a reply "act=login^result=1^reason=..." (a leading '%' and the line end are dropped)
     * into a bundle of strings. A part without '=' is skipped; only the first '=' splits.
     */
    public static BaseBundle parseBundle(String reply) {
        Bundle bundle = new Bundle();
        if (reply == null) {
            return bundle;
        }
        String text = reply.trim();
        if (text.startsWith("%")) {
            text = text.substring(1);
        }
        for (String part : text.split("\\^")) {
            int index = part.indexOf('=');
            if (index > 0) {
                bundle.putString(part.substring(0, index).trim(), part.substring(index + 1).trim());
            }
        }
        return bundle;
    }

    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes a getStaffList answer of the chat host: its list becomes Tcpservice.missionList, one
     * bundle of strings per staff member. Gives false for any other message.
     */
    public static boolean handleStaffListReply(String message) {
        try {
            JSONObject reply = new JSONObject(message);
            if (!reply.optString("ActCmd").equalsIgnoreCase("getStaffList")) {
                return false;
            }
            JSONArray list = null;
            Iterator<String> keys = reply.keys();
            while (keys.hasNext() && list == null) {
                list = reply.optJSONArray(keys.next());
            }
            synchronized (Tcpservice.missionList) {
                Tcpservice.missionList.clear();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject staff = list.optJSONObject(i);
                    if (staff == null) {
                        continue;
                    }
                    Bundle bundle = new Bundle();
                    Iterator<String> names = staff.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        bundle.putString(name, staff.optString(name));
                    }
                    Tcpservice.missionList.add(bundle);
                }
            }
            return true;
        } catch (Exception e) {
            Tcpservice.logError("StaffList", String.valueOf(e.getMessage()));
            return false;
        }
    }

    /** A payment kind (e.g. 悠遊卡) is open to this driver when the server's list names it. */
    public static boolean isPaymentEnabled(String name) {
        return Tcpservice.lastBillText.indexOf(name) != -1;
    }

    /** Base64 text as UTF-8 (scanned QR contents, the upload account); bad input stays as given. */
    public static String decodeBase64(String text) {
        try {
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The photo scaled to width x height; -1, -1 gives the preview size: half the screen width,
     * keeping the photo's proportions.
     */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height) {
        if (width < 0 || height < 0) {
            width = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 2);
            height = Math.max(1, width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The power of two that decodes a photo (bounds in options) to no less than 512 x 384. */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= 512 && options.outHeight / (sampleSize * 2) >= 384) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * A car number spoken one character at a time: "AB12" gives "A B 1 2", and the speech turns
     * each space into a pause.
     */
    public static String formatName(String name) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            if (i > 0) {
                result.append(' ');
            }
            result.append(name.charAt(i));
        }
        return result.toString();
    }

    /** The package last brought to the front (needs usage access), or "" when none is known. */
    public static String getRunningPackageName(Context context) {
        UsageEvents.Event event = lastForegroundEvent(context);
        return event == null ? "" : event.getPackageName();
    }

    /** The activity last brought to the front (needs usage access), or "" when none is known. */
    public static String getRunningClassName(Context context) {
        UsageEvents.Event event = lastForegroundEvent(context);
        return event == null || event.getClassName() == null ? "" : event.getClassName();
    }

    private static UsageEvents.Event lastForegroundEvent(Context context) {
        UsageEvents.Event last = null;
        try {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            UsageEvents events = manager.queryEvents(now - 86400000L, now);
            while (events.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    last = event;
                }
            }
        } catch (Exception e) {
            Tcpservice.logError("RunningApp", String.valueOf(e.getMessage()));
        }
        return last;
    }

    /**
     * Before a navigation app that gets no position: the pickup address goes to the clipboard,
     * to be pasted into its search.
     */
    public static void beforeExternalLaunch(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null && !Tcpservice.addressText.isEmpty()) {
            manager.setPrimaryClip(ClipData.newPlainText("address", Tcpservice.addressText));
        }
    }

    /**
     * Keeps the newest maxMessages rows of HistoryMessage (the "MessageMax" setting), by
     * CreateTime and, within one second, by arrival, and deletes the older ones.
     */
    public static void notifyUpdate(Context context, int maxMessages) {
        synchronized (HistoryDatabase.lock) {
            try {
                HistoryDatabase.getDatabase(context).execSQL("DELETE FROM HistoryMessage WHERE ID NOT IN (SELECT ID FROM HistoryMessage ORDER BY CreateTime DESC, ID DESC LIMIT ?)", new Object[]{maxMessages});
            } catch (Exception e) {
                Tcpservice.logError("MessageDB ex", String.valueOf(e.getMessage()));
            }
            HistoryDatabase.closeDatabase();
        }
    }

    /** Copies in to out and closes both. */
    public static void copyStream(InputStream in, OutputStream out) throws java.io.IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /** Writes the files into a new zip archive at zipPath, each under its own name. */
    public static void zipFiles(File[] files, String zipPath) throws java.io.IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                FileInputStream in = new FileInputStream(file);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /**
     * Copies the files of the downloaded zip archive at zipPath into folder (ending in "/"); an
     * entry that would land outside the folder is skipped.
     */
    public static void copyFile(String zipPath, String folder) throws java.io.IOException {
        File root = new File(folder);
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(target);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** True while one of the app's activities is started (ActivityTracker). */
    public static boolean isAppInForeground(Context context) {
        return ActivityTracker.instance != null && ActivityTracker.instance.startedCount > 0;
    }

    // packet builders

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static String appendFormattedDate(String pattern, Date date, StringBuilder builder) {
        builder.append(new SimpleDateFormat(pattern).format(date));
        return builder.toString();
    }

    /**
     * The formatted date from offset on: ("ss", date, 1) gives the last digit of the seconds.
     */
    public static String formatDate(String pattern, Date date, int offset) {
        return new SimpleDateFormat(pattern).format(date).substring(offset);
    }

    public static String appendBoth(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String join(String first, String second) {
        return first.concat(second);
    }

    public static String appendIntAndText(int value, StringBuilder builder, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
