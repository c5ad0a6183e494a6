/*
 * Runs one of two deferred calls, chosen by a type byte. Type 0 passes the stored byte to a
 * PermissionCompat's font-retrieval-failed callback. Any other type sets that byte as a
 * SideSheetBehavior state.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DeferredActionRunnable implements Runnable {
    public final byte subType;
    public final byte state;
    public final Object target;

    public DeferredActionRunnable(final Object target, final int b, final byte type) {
        this.subType = type;
        this.target = target;
        // The int is narrowed to a byte, so only -128..127 survive unchanged; for example, 300
        // becomes 44.
        this.state = (byte)b;
    }

    @Override
    public final void run() {
        byte type = subType;
        byte arg = state;
        Object tgt = target;
        switch(type) {
            case 0: {
                ((PermissionCompat) tgt).onFontRetrievalFailed(arg);
                return;
            }
            default: {
                // The served behavior keeps its view to itself and settles to the state on its own.
                ((SideSheetBehavior) tgt).setState(arg);
            }
        }
    }
}
