/*
 * Base class whose hooks are empty or return 0 or false, so subclasses override only what they
 * need. The three compare-and-set methods are the update step of a PendingResult: each locks the
 * result object, compares one field by reference and swaps it. Every update of those fields must
 * therefore take the same lock. The static helpers build log messages and Bundles.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.security.cert.X509Certificate;

/**
 * Base of several callbacks, each hook doing nothing until overridden: the result of loading
 * emoji metadata, the moves of a view dragged by the user, and the atomic updates of a pending
 * result (here done under the result's lock). Also holds shared constants and helpers.
 */
public abstract class BaseCallback {
    /**
     * Shared zero-length array, so callers that need an empty certificate array allocate nothing.
     * Having no elements, it cannot be changed.
     */
    public static final X509Certificate[] NO_ISSUERS = new X509Certificate[0];

    /** Profile file versions: 0.0.1, 0.0.5, 0.0.9, 0.1.0 and 0.1.5. */
    public static final byte[] keyedVersion = {48, 48, 49, 0};
    public static final byte[] pairedKeyVersion = {48, 48, 53, 0};
    public static final byte[] interleavedVersion = {48, 48, 57, 0};
    public static final byte[] compressedVersion = {48, 49, 48, 0};
    public static final byte[] sectionedVersion = {48, 49, 53, 0};
    /** Profile metadata versions: 0.0.1 (one-byte counts) and 0.0.2. */
    public static final byte[] singleByteMetaVersion = {48, 48, 49, 0};
    public static final byte[] twoByteMetaVersion = {48, 48, 50, 0};

    public void onSuccess(LoadedMetadata metadata) {
    }

    public void onError(Throwable error) {
    }

    public boolean tryCaptureView(View child, int pointerId) {
        // By default no view is taken for dragging.
        return false;
    }

    public void onStateChanged(int state) {
    }

    public void onViewPositionChanged(View changedView, int left, int top) {
    }

    public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
    }

    public int clampViewPositionHorizontal(View child, int left) {
        // The clamp hooks return 0 as the position, whatever position is asked for.
        return 0;
    }

    public int clampViewPositionVertical(View child, int top) {
        return 0;
    }

    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public int getViewVerticalDragRange() {
        return 0;
    }

    /**
     * Unlike the compare-and-set methods, setNext and setThread write their fields without taking
     * the result's lock.
     */
    public void setNext(Waiter waiter, Waiter next) {
        waiter.next = next;
    }

    public void setThread(Waiter waiter, Thread thread) {
        waiter.thread = thread;
    }

    /**
     * Takes the listener list (leaving REMOVED) if it still is the expected one.
     */
    public boolean compareAndSetState(PendingResult future, ListenerNode expected) {
        // The comparison is by reference, so only the exact expected node wins. A concurrent
        // change makes this return false, and the caller must read the field again.
        synchronized (future) {
            if (future.listeners == expected) {
                future.listeners = ListenerNode.REMOVED;
                return true;
            }
            return false;
        }
    }

    public boolean compareAndSetItem(PendingResult future, Object expected, Object update) {
        synchronized (future) {
            // Because == is used, an equal but distinct object does not count as a match.
            if (future.value == expected) {
                future.value = update;
                return true;
            }
            return false;
        }
    }

    public boolean compareAndSetHead(PendingResult future, Waiter expected, Waiter update) {
        synchronized (future) {
            if (future.waiters == expected) {
                future.waiters = update;
                return true;
            }
            return false;
        }
    }

    /**
     * Puts each argument in place of the next "%s"; arguments left over are added in brackets.
     */
    public static String formatMessage(String template, Object... args) {
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        int index = 0;
        while (index < args.length) {
            int placeholder = template.indexOf("%s", start);
            // When there are more arguments than placeholders, the rest go into the bracketed
            // tail.
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder).append(args[index++]);
            // Skips the two characters of the placeholder.
            start = placeholder + 2;
        }
        builder.append(template, start, template.length());
        if (index < args.length) {
            builder.append(" [").append(args[index++]);
            while (index < args.length) {
                builder.append(", ").append(args[index++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * A bundle of the pairs: strings, numbers, booleans and parcelables go in under their type;
     * null values go in as null.
     */
    public static Bundle createBundle(KeyValuePair... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (KeyValuePair pair : pairs) {
            // Every key must be a String or null, or the cast throws ClassCastException.
            String key = (String) pair.key;
            Object value = pair.value;
            if (value == null) {
                // A null value is stored as a null String entry, whatever type the reader expects.
                bundle.putString(key, null);
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof android.os.Parcelable) {
                bundle.putParcelable(key, (android.os.Parcelable) value);
            } else if (value instanceof java.io.Serializable) {
                bundle.putSerializable(key, (java.io.Serializable) value);
            } else {
                // Any other type is refused rather than silently dropped, and the error names the
                // type and the key.
                throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + "\"");
            }
        }
        return bundle;
    }
}
