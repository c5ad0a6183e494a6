package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// 延後將 BottomSheet 設為指定狀態
public final class SheetStateRunnable implements Runnable {
    public final BottomSheetBehavior behavior;
    public final View view;
    public final byte state;

    /**
     * state is narrowed to a byte, so values outside -128 to 127 wrap before reaching setState.
     */
    public SheetStateRunnable(BottomSheetBehavior b, View v, int state) {
        this.behavior = b;
        this.view = v;
        this.state = (byte) state;
    }

    @Override
    public final void run() {
        // The served behavior settles the sheet to the state itself.
        behavior.setState(state);
    }
}
