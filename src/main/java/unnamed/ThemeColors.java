/*
 * Supplies text colors from saved "r,g,b" preferences, switching between day and night pairs, and
 * starts a metadata loader on a short-lived single background thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThemeColors implements MetadataLoader {
    public final Context context;

    public ThemeColors(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    // Parses an "r,g,b" string into an opaque color; unparsable parts count as 0
    public static int parseColor(String str) {
        String[] parts = str.split(",");
        int red = 0;
        int green = 0;
        int blue = 0;
        for (int index = 0; index < parts.length; index++) {
            try {
                if (index == 0) {
                    red = Integer.parseInt(parts[index]);
                }
                if (index == 1) {
                    green = Integer.parseInt(parts[index]);
                }
                if (index == 2) {
                    blue = Integer.parseInt(parts[index]);
                }
            } catch (Exception e1) {
            }
        }
        // Each channel is cut to its low 8 bits, so 300 becomes 44 and -1 becomes 255, and alpha
        // is always 255; missing channels stay 0 and parts past the third are ignored.
        byte[] b = new byte[]{(byte) -1, (byte) red, (byte) green, (byte) blue};
        return Color.argb(b[0] & 0xFF, b[1] & 0xFF, b[2] & 0xFF, b[3] & 0xFF);
    }

    @Override
    public final void initialize(BaseCallback baseCallback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Core size 0 with at most one thread and a 15-second keep-alive; the queue is unbounded,
        // so any extra tasks wait for that single thread.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new LoaderTask(this, baseCallback, threadPoolExecutor));
    }

    public final int getTextColor(String str) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("TaxiKing", 0);
        String dayFrom = sharedPreferences.getString("DayTextColor1", "0,208,0");        String dayTo = sharedPreferences.getString("DayTextColor2", "0,160,255");
        String nightFrom = sharedPreferences.getString("NightTextColor1", "0,255,0");
        String nightTo = sharedPreferences.getString("NightTextColor2", "0,192,255");
        boolean isNight = Utils.isNightMode();
        int tmpFrom = parseColor(dayFrom);
        int tmpTo = parseColor(nightFrom);
        // Code 1 picks color 1 of the current day or night pair, codes 2 and 5 pick color 2, and
        // any other code gets day color 1 even at night.
        if (str.equals("1")) {
            if (!isNight) {
                tmpTo = parseColor(dayFrom);
            }
            return tmpTo;
        }
        if (str.equals("2") || str.equals("5")) {
            tmpTo = parseColor(nightTo);
            if (!isNight) {
                tmpTo = parseColor(dayTo);
            }
            return tmpTo;
        }
        return tmpFrom;
    }

    public ThemeColors(Context context, boolean z) {
        // This constructor stores the context as given instead of its application context.
        this.context = context;
    }
}
