/*
 * Static helpers for the dispatch service: character escaping and hex encoding of text, storage
 * folders and file cleanup, day/night and GPS state read from Tcpservice fields, keyword and
 * coordinate checks, font scale from shared preferences, and drawing text into PNG files. Most
 * helpers catch their own exceptions and fall back to false, 1 or a log entry.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Environment;

import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers of the dispatch service.
 */
public final class Utils {

    /**
     * Returns the value unchanged so the check fits inside an expression; null throws with the
     * given message.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * A protocol delimiter in free text becomes its full-width form, e.g. "," gives "，".
     */
    public static String escapeChar(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Only printable ASCII from 0x21 to 0x7E that isn't a letter or digit shifts by
            // 0xFEE0, for example '$' 0x24 becomes 0xFF04. Spaces, control characters, letters,
            // digits and non-ASCII text pass through unchanged.
            result.append(c > ' ' && c < 127 && !Character.isLetterOrDigit(c) ? (char) (c + 0xFEE0) : c);
        }
        return result.toString();
    }

    /**
     * The folder that holds the app's folder: the app's external files folder when the service
     * uses it, otherwise the external storage.
     */
    public static String getStorageRoot(Context context) {
        // The service's externalDir is used first when set, then this context's external files
        // folder, then shared external storage. A null context skips the middle choice.
        if (Tcpservice.useExternalDir) {
            if (!Tcpservice.externalDir.isEmpty()) {
                return Tcpservice.externalDir;
            }
            if (context != null && context.getExternalFilesDir(null) != null) {
                return context.getExternalFilesDir(null).getAbsolutePath();
            }
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Deletes the files in folder last changed more than days ago.
     */
    public static void deleteOldFiles(int days, File folder) {
        File[] files = folder.listFiles();
        // A folder that doesn't exist or can't be listed gives null, so nothing is deleted.
        if (files == null) {
            return;
        }
        // The long literal keeps the product from overflowing int; for example, 7 days is
        // 604800000 ms. Subfolders are never removed.
        long limit = System.currentTimeMillis() - days * 86400000L;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    public static void deleteRecursively(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children are deleted first, because delete removes a folder only once it is
                // empty; failed deletes are ignored.
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Day/night setting (AppSetup): 0 day, 1 night, otherwise by the clock (night from 18:00 to
     * 06:00).
     */
    public static boolean isNightMode() {
        int mode = Tcpservice.gpsErrorCount;
        if (mode == 0) {
            return false;
        }
        if (mode == 1) {
            return true;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Night covers hours 18 to 23 and 0 to 5, so 05:59 counts as night and 06:00 as day.
        return hour >= 18 || hour < 6;
    }

    /**
     * A real GPS position is known: statusCode 1 (new fix) or 2 (fix sent), not 0 (none), 3
     * (mock) or 4 (GPS off).
     */
    public static boolean isLocationReady() {
        return Tcpservice.statusCode.equals("1") || Tcpservice.statusCode.equals("2");
    }

    /**
     * True when text holds one of the keywords, which are separated by ',' or ';'.
     */
    public static boolean containsKeyword(String keywords, String text) {
        if (keywords == null || text == null) {
            return false;
        }
        // For example, "airport;;station" splits into "airport", an empty piece and "station".
        // Pieces are trimmed and blanks skipped, and the match is case-sensitive.
        for (String keyword : keywords.split("[,;]")) {
            if (!keyword.trim().isEmpty() && text.contains(keyword.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidCoordinate(String latitude, String longitude) {
        try {
            // Null or unparsable text throws here, and the catch marks it invalid.
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            // A zero in either value fails, as do values out of range and NaN, since NaN fails
            // both range tests.
            return lat != 0.0d && lng != 0.0d && Math.abs(lat) <= 90.0d && Math.abs(lng) <= 180.0d;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The "FontSize" choice (a label such as "x1.2") while "ChangeFontSize" is on, else 1.
     */
    public static float getFontScale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TaxiKing", 0);
        if (!prefs.getBoolean("ChangeFontSize", false)) {
            return 1.0f;
        }
        String size = prefs.getString("FontSize", "");
        // Known labels map to Tcpservice.multiplierValues by index. Otherwise the "x" is removed
        // and the rest parsed, so "x1.3" gives 1.3 and empty or unreadable text gives 1.
        for (int i = 0; i < Tcpservice.multiplierLabels.length; i++) {
            if (Tcpservice.multiplierLabels[i].equals(size)) {
                return Tcpservice.multiplierValues[i];
            }
        }
        try {
            return Float.parseFloat(size.replace("x", ""));
        } catch (Exception e) {
            return 1.0f;
        }
    }

    /**
     * Draws the mission text into a PNG in the app folder's "<type>_PngFiles", which the service
     * clears when it starts.
     */
    public static void saveMissionText(Context context, String type, String text) {
        try {
            File folder = new File(getStorageRoot(context) + Tcpservice.appFolderName + "/" + type + "_PngFiles/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(40.0f);
            paint.setColor(Color.BLACK);
            // The width is the measured text plus a 10-pixel margin on each side, at least 1
            // pixel. A height of 60 with the baseline at 45 fits the 40-pixel text.
            int width = Math.max(1, (int) paint.measureText(text) + 20);
            Bitmap bitmap = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawText(text, 10.0f, 45.0f, paint);
            String name = new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".png";
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // Any failure, in drawing or in writing, is logged and not thrown.
            Tcpservice.logError("saveMissionText", String.valueOf(e.getMessage()));
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package isn't installed, which gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A log line in the protocol's hex form, so that STX and EOT never occur inside the frame.
     */
    public static String encodeLine(String line) {
        StringBuilder result = new StringBuilder();
        for (byte b : line.getBytes()) {
            if (result.length() > 0) {
                result.append(' ');
            }
            // Masking with 255 prints each byte unsigned and unpadded, separated by spaces. For
            // example, "A" followed by a newline gives "41 a", with bytes taken in the platform's
            // default charset.
            result.append(Integer.toHexString(b & 255));
        }
        return result.toString();
    }

    public static boolean checkGpsEnabled(Context context) {
        try {
            // Any failure while reading the provider state counts as GPS off.
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled("gps");
        } catch (Exception e) {
            return false;
        }
    }
}
