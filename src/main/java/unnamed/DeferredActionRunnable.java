package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * SubType 0 passes state to PermissionCompat; any other value drives the SideSheetBehavior.
 */
public final class DeferredActionRunnable implements Runnable {
    public final byte subType;
    public final byte state;
    public final Object target;

    public DeferredActionRunnable(final Object target, final int b, final byte type) {
        this.subType = type;
        this.target = target;
        // Narrowed to byte, so values outside -128 to 127 wrap; 200 becomes -56.
        this.state = (byte)b;
    }

    @Override
    public final void run() {
        byte type = subType;
        byte arg = state;
        Object tgt = target;
        switch(type) {
            case 0: {
                ((PermissionCompat) tgt).handleResult(arg);
                return;
            }
            default: {
                SideSheetBehavior behavior = (SideSheetBehavior) tgt;
                View view = behavior.p != null ? (View) behavior.p.get() : null;
                // If p yields no view, nothing happens.
                if(view == null) return;
                behavior.t(view, arg, false);
            }
        }
    }
}
