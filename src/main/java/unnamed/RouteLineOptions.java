/*
 * Holds the settings of a drawn polyline, such as points, width, color, z-order, caps, joint type,
 * dash pattern and per-segment styles, and writes them to a safe-parcel with one numbered field
 * per setting. The full constructor keeps the default caps and style spans when it is given null
 * for them. writeToParcel rebuilds each style span so that it carries this line's width and
 * visibility.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.maps.model.StampStyle;

import java.util.ArrayList;
import java.util.List;

public final class RouteLineOptions extends AbstractSafeParcelable {
    /**
     * The creator that the Parcelable contract reads to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<RouteLineOptions> CREATOR = new SavedStateCreator((byte) 22);
    public final List points;
    public float width = 10.0F;
    public int color = -16777216;
    public float zIndex = 0.0F;
    public boolean visible = true;
    public boolean geodesic = false;
    public boolean clickable = false;
    public LineCap startCap = new RouteLineCap();
    public LineCap endCap = new RouteLineCap();
    public int jointType = 0;
    public List pattern = null;
    public List styleSpans = new ArrayList();

    /**
     * pattern is stored even when null, while a null start cap, end cap or style span list falls
     * back to the field default.
     */
    public RouteLineOptions(ArrayList points, float width, int color, float zIndex, boolean visible, boolean geodesic, boolean clickable, LineCap startCap, LineCap endCap, int jointType, ArrayList pattern, ArrayList styleSpans) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
        this.visible = visible;
        this.geodesic = geodesic;
        this.clickable = clickable;
        if (startCap != null)
            this.startCap = startCap;
        if (endCap != null)
            this.endCap = endCap;
        this.jointType = jointType;
        this.pattern = pattern;
        if (styleSpans != null)
            this.styleSpans = styleSpans;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position is handed back to finishParcelHeader after the last field, so
        // every field must be written between the two calls.
        int headerStart = ParcelWriter.startParcelHeader(out, 20293);
        ParcelWriter.writeParcelableListField(out, 2, this.points);
        float width2 = this.width;
        // Floats, ints and booleans each take a four-byte field, and booleans are written as 1 or
        // 0.
        int fieldSize = 4;
        ParcelWriter.writeHeaderInt(out, 3, fieldSize);
        out.writeFloat(width2);
        int color2 = this.color;
        ParcelWriter.writeHeaderInt(out, 4, fieldSize);
        out.writeInt(color2);
        float zIndex2 = this.zIndex;
        ParcelWriter.writeHeaderInt(out, 5, fieldSize);
        out.writeFloat(zIndex2);
        boolean visible2 = this.visible;
        ParcelWriter.writeHeaderInt(out, 6, fieldSize);
        out.writeInt(visible2 ? 1 : 0);
        boolean geodesic2 = this.geodesic;
        ParcelWriter.writeHeaderInt(out, 7, fieldSize);
        out.writeInt(geodesic2 ? 1 : 0);
        boolean clickable2 = this.clickable;
        ParcelWriter.writeHeaderInt(out, 8, fieldSize);
        out.writeInt(clickable2 ? 1 : 0);
        // Caps are converted with toParcelable before writing, so both must be non-null; the
        // constructors keep them non-null.
        ParcelWriter.writeParcelableField(out, 9, this.startCap.toParcelable(), flags);
        ParcelWriter.writeParcelableField(out, 10, this.endCap.toParcelable(), flags);
        int joinType2 = this.jointType;
        ParcelWriter.writeHeaderInt(out, 11, fieldSize);
        out.writeInt(joinType2);
        ParcelWriter.writeParcelableListField(out, 12, this.pattern);
        List styles = this.styleSpans;
        // The new list is presized to the span count, and an empty styleSpans list writes an empty
        // field 13.
        int size = styles.size();
        ArrayList list = new ArrayList(size);
        // Each span is written with this line's width and visibility, keeping its own colors and stamp
        for (SegmentStyle span : (List<SegmentStyle>) styles) {
            LineStroke stroke = span.pattern;
            int endColor = stroke.endColor;
            // startColor is unboxed through the Pair, so each stroke must have a non-null start
            // color.
            Integer startColor = stroke.startColor;
            Pair pair = new Pair<>(startColor, endColor);
            int first = (Integer) pair.first;
            int second = (Integer) pair.second;
            StampStyle stamp = stroke.stamp;
            LineStroke adjusted = new LineStroke(this.width, first, second, this.visible, stamp);
            list.add(new SegmentStyle(adjusted, span.scale));
        }
        ParcelWriter.writeParcelableListField(out, 13, list);
        ParcelWriter.finishParcelHeader(out, headerStart);
    }

    /**
     * Leaves every other setting at its field default and starts with an empty point list.
     */
    public RouteLineOptions() {
        this.points = new ArrayList();
    }
}
