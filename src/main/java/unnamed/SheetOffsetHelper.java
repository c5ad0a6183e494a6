package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

/**
 * Stores the latest value and posts a runnable on the sheet's view, at most
 * once while a post is pending.
 */
public final class SheetOffsetHelper {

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
    
    public final void postOffsetUpdate(int offset0) {
        switch (behaviorType) {
            default: {
                BottomSheetBehavior pb = (BottomSheetBehavior)behavior;
                Reference ref = pb.Y;
                if ((ref != null) && (ref.get() != null))
                    {
                        offset = offset0;
                        if (!postPending)
                        {
                            View view = (View)pb.Y.get();
                            boolean bool1 = true;
                            Runnable localEntryCall = offsetRunnable;
                            view.postOnAnimation(localEntryCall);
                            this.postPending = bool1;
                        }
                    }
                return;
            }
            case 1: {
                SideSheetBehavior fb = (SideSheetBehavior)behavior;
                Reference ref = fb.p;
                if ((ref != null) && (ref.get() != null))
                    {
                        offset = offset0;
                        if (!postPending)
                        {
                            View view = (View)fb.p.get();
                            Runnable localEntryCall = offsetRunnable;
                            view.postOnAnimation(localEntryCall);
                            postPending = true;
                        }
                    }
                return;
            }
        }
    }

}
