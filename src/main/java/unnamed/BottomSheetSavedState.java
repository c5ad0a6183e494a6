/*
 * Saves a BottomSheetBehavior's state, peek height and three flags across view state saving, and
 * rebuilds them from a Parcel. The behavior constructor copies the live values on top of an empty
 * superstate. writeToParcel appends five ints after the superclass data, and the Parcel
 * constructor must read them back in exactly the same order. Booleans are written as the ints 1 or
 * 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends AbsSavedState {
    // BottomSheetBehavior 설정 상태 저장용
    public final int state;
    /**
     * The creator is the shared ParcelStateCreator, picked by selector byte 1.
     */
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new ParcelStateCreator((byte) 1);
    public final int peekHeight;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(state);
        dest.writeInt(peekHeight);
        dest.writeInt(fitToContents ? 1 : 0);
        dest.writeInt(hideable ? 1 : 0);
        dest.writeInt(skipCollapsed ? 1 : 0);
    }

    public BottomSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.state = source.readInt();
        this.peekHeight = source.readInt();
        // Only an exact 1 reads back as true, which matches the 1/0 written in writeToParcel.
        this.fitToContents = source.readInt() == 1;
        this.hideable = source.readInt() == 1;
        this.skipCollapsed = source.readInt() == 1;
    }

    public BottomSheetSavedState(BottomSheetBehavior behavior) {
        super(AbsSavedState.EMPTY_STATE);
        this.state = behavior.getState();
        this.peekHeight = behavior.getPeekHeight();
        this.fitToContents = behavior.isFitToContents();
        this.hideable = behavior.isHideable();
        this.skipCollapsed = behavior.getSkipCollapsed();
    }
}
