/*
 * Pairs a bottom-sheet or side-sheet behavior with a runnable that is posted to the main looper.
 * Each constructor records which behavior type it holds and builds the matching runnable around
 * this helper. postOffsetUpdate stores the newest offset and posts at most once while postPending
 * is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Stores the latest value and posts a runnable for the main thread, at most
 * once while a post is pending.
 */
public final class SheetOffsetHelper {

    /**
     * Set to 0 by the bottom-sheet constructor and to 1 by the side-sheet constructor.
     */
    public final byte behaviorType;
    
    public final CoordinatorLayout.Behavior behavior;

    public final Runnable offsetRunnable;

    public int offset;

    public boolean postPending;

    public SheetOffsetHelper(BottomSheetBehavior sheetBehavior) {
        behaviorType = 0;
        behavior = sheetBehavior;
        offsetRunnable = new TaskRunnable(this, (byte)5);
    }
    
    public SheetOffsetHelper(SideSheetBehavior sheetBehavior) {
        behaviorType = 1;
        behavior = sheetBehavior;
        offsetRunnable = new DispatchRunnable2(this, (byte)13);
    }
    
    /**
     * The served behaviors keep their sheet views to themselves, so the update is posted for the
     * main thread rather than on the sheet view.
     */
    public final void postOffsetUpdate(int offset0) {
        offset = offset0;
        // When several calls arrive before the flag is cleared, only the first one posts. Later
        // calls only overwrite offset, so a single posted run covers all of them.
        if (!postPending) {
            new Handler(Looper.getMainLooper()).post(offsetRunnable);
            postPending = true;
        }
    }

}
