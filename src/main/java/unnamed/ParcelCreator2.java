/*
 * Rebuilds a ShapeOptions from a Parcel in the SafeParcel format. The header gives where the
 * object's data ends, and each field is read by its field id until that end. The collected values
 * then go to the ShapeOptions constructor, and newArray supplies typed arrays of the same class.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;

/**
 * Parcelable.Creator chosen by kind: 0 reads the field-numbered ShapeOptions that its
 * writeToParcel writes.
 */
public final class ParcelCreator2 implements Parcelable.Creator {
    public final byte kind;

    public ParcelCreator2(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the parcel position where this object's data stops, and the
        // loop below reads only up to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList points = null, styles = null;
        // holes starts as an empty list because readList fills a list in place. points and styles
        // stay null when their fields are absent, and the numbers and flags keep zero and false.
        ArrayList holes = new ArrayList();
        float width = 0.0f, zIndex = 0.0f;
        int color = 0, pattern = 0, priority = 0;
        boolean visible = false, geodesic = false, clickable = false;
        // Fields can arrive in any order, and a field that never arrives keeps its default.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: points = SafeParcelReader.createTypedList(parcel, header, LatLng.CREATOR); break;
                case 3: SafeParcelReader.readList(parcel, header, holes, ShapeOptions.class.getClassLoader()); break;
                case 4: width = SafeParcelReader.readFloat(parcel, header); break;
                case 5: color = SafeParcelReader.readInt(parcel, header); break;
                case 6: pattern = SafeParcelReader.readInt(parcel, header); break;
                case 7: zIndex = SafeParcelReader.readFloat(parcel, header); break;
                case 8: visible = SafeParcelReader.readBoolean(parcel, header); break;
                case 9: geodesic = SafeParcelReader.readBoolean(parcel, header); break;
                case 10: clickable = SafeParcelReader.readBoolean(parcel, header); break;
                case 11: priority = SafeParcelReader.readInt(parcel, header); break;
                case 12: styles = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR); break;
                default:
                    // Unknown ids are skipped by their declared size, so a writer with extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // ensureAtEnd throws unless the read position ended exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ShapeOptions(points, holes, width, color, pattern, zIndex, visible, geodesic, clickable, priority, styles);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ShapeOptions[size];
    }
}
