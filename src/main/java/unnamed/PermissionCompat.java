/*
 * Static helpers that forward permission checks, permission requests, rationale checks and
 * receiver registration to the AndroidX compat classes. It also holds colour math for CAM16 work:
 * fixed conversion matrices and sRGB linearization. Instances are told apart only by the kind
 * given at construction. The view and font methods are do-nothing defaults that subclasses
 * override for the role their kind plays.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission and receiver helpers, the colour-space constants, and the base of the fragment
 * containers and font callbacks; kind tells the subclasses apart.
 */
public abstract class PermissionCompat {
    /**
     * Each row turns linear sRGB into one of X, Y or Z. The middle row holds the luminance
     * weights, and 0.2126 + 0.7152 + 0.0722 = 1, so white gives Y of 1.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};
    /**
     * Maps XYZ into the cone-like RGB space of CAM16; CAM16RGB_TO_XYZ below converts the other
     * way.
     */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112547f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};
    /**
     * One-element array naming a single feature, created once and shared by every user.
     */
    public static final FeatureVersion[] telemetryFeatures = {new FeatureVersion("CLIENT_TELEMETRY")};

    public final int kind;

    public PermissionCompat(int kind) {
        this.kind = kind;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Registered as exported, as every receiver was before Android 13, so other apps reach it. */
    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /** Throws unless priority is a location request priority: 100, 102, 104 or 105. */
    public static void setPriority(int priority) {
        // Only validates: for example, 102 returns quietly and 103 throws. Nothing is stored.
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }

    /** An sRGB component (0..255) as linear light, 0..100. */
    public static float linearized(int component) {
        // Dividing by 255 puts the value in the range 0..1. The break point separates the linear
        // toe of the curve from its power segment.
        float normalized = component / 255.0f;
        if (normalized <= 0.040449936f) {
            return normalized / 12.92f * 100.0f;
        }
        // Worked values: 255 gives (1.055 / 1.055)^2.4 * 100 = 100. An input of 10 gives 0.0392,
        // which is under the break, so the result is 0.0392 / 12.92 * 100 ≈ 0.30.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** As a fragment container: the view with this id; a container without views has none. */
    public View findViewById(int id) {
        return null;
    }

    /** As a fragment container: whether it has a view. */
    public boolean hasDecorView() {
        return false;
    }

    /** As a font callback: the font has been loaded; kinds that are no font callback ignore it. */
    public void onTypefaceLoaded(Typeface typeface, boolean fromCache) {
    }

    /** As a font callback: the font could not be loaded; kinds that are no font callback ignore it. */
    public void onFontRetrievalFailed(int reason) {
    }
}
