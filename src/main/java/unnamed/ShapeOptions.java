/*
 * Carries a shape's point list, hole list and styling values: width, color, pattern, z-index,
 * visible, geodesic and clickable flags, priority and styles. writeToParcel emits each value as a
 * numbered field inside one outer header. That header's length is closed only after the last
 * field. CREATOR is built from ParcelCreator2 with selector 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class ShapeOptions extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ShapeOptions> CREATOR = new ParcelCreator2((byte) 0);
    public final float zIndex;
    public final boolean visible;
    public final boolean geodesic;
    public final boolean clickable;
    public final int priority;
    public final ArrayList holes;
    public final List points;
    public final List styles;
    public float width;
    public int color;
    public int pattern;

    /**
     * Defaults are width 10, pattern 0, z-index 0, visible true, geodesic and clickable false,
     * priority 0, null styles and empty point and hole lists.
     */
    public ShapeOptions() {
        width = 10.0F;
        color = -16777216;
        pattern = 0;
        zIndex = 0.0F;
        visible = true;
        geodesic = false;
        clickable = false;
        priority = 0;
        styles = null;
        points = new ArrayList();
        holes = new ArrayList();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is kept so the outer header can be finished with the total length
        // once every field has been written.
        int headerPos = ParcelWriter.startParcelHeader(parcel, 20293);
        ParcelWriter.writeParcelableListField(parcel, 2, this.points);
        // Holes go out as a raw Parcel list inside their own field header, so the start and finish
        // calls must bracket writeList exactly.
        int arrayHeaderPos = ParcelWriter.startParcelHeader(parcel, 3);
        parcel.writeList(this.holes);
        ParcelWriter.finishParcelHeader(parcel, arrayHeaderPos);
        float floatValue = this.width;
        // Each fixed-size header declares a 4-byte payload, so exactly one int or float follows
        // it; booleans are written as 1 or 0.
        ParcelWriter.writeHeaderInt(parcel, 4, 4);
        parcel.writeFloat(floatValue);
        int colorValue = this.color;
        ParcelWriter.writeHeaderInt(parcel, 5, 4);
        parcel.writeInt(colorValue);
        int patternValue = this.pattern;
        ParcelWriter.writeHeaderInt(parcel, 6, 4);
        parcel.writeInt(patternValue);
        floatValue = this.zIndex;
        ParcelWriter.writeHeaderInt(parcel, 7, 4);
        parcel.writeFloat(floatValue);
        boolean flag = this.visible;
        ParcelWriter.writeHeaderInt(parcel, 8, 4);
        parcel.writeInt(flag ? 1 : 0);
        flag = this.geodesic;
        ParcelWriter.writeHeaderInt(parcel, 9, 4);
        parcel.writeInt(flag ? 1 : 0);
        flag = this.clickable;
        ParcelWriter.writeHeaderInt(parcel, 10, 4);
        parcel.writeInt(flag ? 1 : 0);
        int priorityValue = this.priority;
        ParcelWriter.writeHeaderInt(parcel, 11, 4);
        parcel.writeInt(priorityValue);
        ParcelWriter.writeParcelableListField(parcel, 12, this.styles);
        ParcelWriter.finishParcelHeader(parcel, headerPos);
    }

    /**
     * The given lists are stored directly, not copied, so later changes by the caller show in this
     * object and in what it writes.
     */
    public ShapeOptions(ArrayList points, ArrayList holes, float width, int color, int pattern, float zIndex, boolean visible, boolean geodesic, boolean clickable, int priority, ArrayList styles) {
        this.points = points;
        this.holes = holes;
        this.width = width;
        this.color = color;
        this.pattern = pattern;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        this.priority = priority;
        this.styles = styles;
    }
}
