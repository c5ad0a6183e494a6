/*
 * A multi-use holder whose meaning depends on kind. Both constructors store kind, and the second
 * also stores a host. loadFromAttributes and deliver each cast a field to the type that their role
 * needs. loadFromAttributes expects host to be a ProgressBar, and deliver expects callback to be a
 * Consumer. Calling either one on a holder of another role throws ClassCastException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.util.Consumer;

/**
 * One class plays several roles; kind records which constructor ran:
 * kind 22 is the service's fused-location holder (client and callback), kind 0 reads a progress
 * bar's drawables for SeekBarDrawHelper, and other kinds hold a value for their host (an animation
 * handler's frame clock or duration-scale listener).
 */
public class FetchKey {
    /** The fused-location holder, made by Tcpservice when location updates are first requested. */
    public static FetchKey instance;

    public final byte kind;
    public Object host;
    public Object value;
    /** The FusedLocationProviderClient of the location holder. */
    public Object client;
    /** The LocationCallback that the client reports to; a consumer of results for deliver. */
    public Object callback;

    /**
     * The flag only tells this constructor apart from the others.
     */
    public FetchKey(byte kind, boolean flag) {
        this.kind = kind;
    }

    public FetchKey(Object host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Sets the indeterminate and progress drawables that the attributes name on the host bar.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        ProgressBar bar = (ProgressBar) this.host;
        int[] attrs = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
        // The attributes are read as indexes 0 and 1 of attrs, so their order in the array decides
        // which getDrawableIfKnown call gets which drawable.
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(bar.getContext(), attributeSet, attrs, defStyleAttr, 0);
        Drawable indeterminate = typedArray.getDrawableIfKnown(0);
        // An attribute that the style leaves unset keeps the bar's current drawable.
        if (indeterminate != null) {
            bar.setIndeterminateDrawable(indeterminate);
        }
        Drawable progress = typedArray.getDrawableIfKnown(1);
        if (progress != null) {
            bar.setProgressDrawable(progress);
        }
        // Recycling comes after the last read, since a recycled array must not be read again.
        typedArray.recycle();
    }

    /**
     * Hands a request's outcome to the callback.
     */
    public void deliver(Object outcome) {
        ((Consumer) this.callback).accept(outcome);
    }
}
