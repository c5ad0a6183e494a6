/*
 * Abstract font callback tagged with an int kind; onFontRetrieved receives the loaded typeface.
 * The class also holds three string keys as shared constants.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Told when a requested font has been retrieved. Also holds the keys under which a view model's
 * creation extras carry its owner, its saved-state owner and its arguments.
 */
public abstract class FontResultCallback {
    public static final Object VIEW_MODEL_OWNER_KEY = "androidx.lifecycle.SavedStateHandleSupport.VIEW_MODEL_OWNER_KEY";
    public static final Object SAVED_STATE_OWNER_KEY = "androidx.lifecycle.SavedStateHandleSupport.SAVED_STATE_OWNER_KEY";
    public static final Object ARGUMENTS_KEY = "androidx.lifecycle.SavedStateHandleSupport.DEFAULT_ARGS_KEY";

    public final int kind;

    public FontResultCallback(int kind) {
        this.kind = kind;
    }

    public abstract void onFontRetrieved(Typeface typeface);

    /**
     * Readies an owner's saved state for view models; the owner must be given.
     */
    public static void register(Object owner) {
        // The only effect is a NullPointerException when owner is null.
        owner.getClass();
    }
}
