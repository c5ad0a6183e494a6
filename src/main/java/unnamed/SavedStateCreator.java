/*
 * Rebuilds parcelables from a Parcel, one creator per kind, and newArray gives arrays of the
 * matching type. Kinds 2, 3, 5 and 15 pass the parcel to the type's own constructor. The other
 * listed kinds read a framed object: an object header giving the end position, then fields, each
 * with an int header holding the field number in its low 16 bits and the size in its high 16 bits
 * or the next int. The static helpers read one field after its header int, so the caller reads the
 * header first and passes it in. Unknown fields are skipped, and absent ones keep their defaults.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.StampStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable.Creator for several parcelables, chosen by kind: 2 ActivityResult, 3
 * SavedCheckedState, 5 TypedListParcel, 15 ThumbnailSavedState, 18 LabeledId, 19
 * ParcelableIntList, 24 ParcelableStatus, 25 ReceiptMeta; DEFAULT (kind 0) reads ApiMetadata.
 * Kinds 18 to 25 and 0 read the field-numbered layout that ParcelWriter writes.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    /**
     * Kind 0 has no case of its own, so DEFAULT reads ApiMetadata and makes ApiMetadata arrays.
     */
    public static final SavedStateCreator DEFAULT = new SavedStateCreator((byte) 0);

    /** Written before the fields of an ApiMetadata that is present. */
    public static final int API_METADATA_MAGIC = -204102970;

    /**
     * Fixed per instance; it picks both the type createFromParcel builds and the array type
     * newArray returns.
     */
    public final byte kind;

    public SavedStateCreator(byte kind) {
        this.kind = kind;
    }

    /**
     * Reads an object header and returns the position where the object's fields end.
     */
    public static int readObjectEnd(Parcel parcel) {
        // The header, and an extended size int when there is one, are read before start is taken,
        // so size counts only the bytes of the fields that follow.
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // The tag check comes after the size read, so a bad header may already have taken one more
        // int; the exception ends the read either way.
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        // Example: start 100 and size 40 give end 140. An extended size that is negative makes end
        // fall below start, and an end past dataSize would run beyond the data; both are rejected.
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    /**
     * A field's size is in the upper half of its header, or in the next int when that half is all
     * ones.
     */
    public static int readSize(Parcel parcel, int header) {
        // Example: header 0x00080002 is field 2 with size 8 taken from the header; header
        // 0xFFFF0003 is field 3, whose size is the next int, which this call consumes.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // The field's bytes are passed over unread; only the position moves, by size.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readIntField(Parcel parcel, int header) {
        // The size is read only to step past an extended size int; exactly four bytes are then
        // taken, whatever size says.
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static long readLongField(Parcel parcel, int header) {
        // As with ints, the size is ignored and exactly eight bytes are read.
        readSize(parcel, header);
        return parcel.readLong();
    }

    public static String readStringField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        // A zero size stands for a null string, and nothing past the header is read.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Setting the position to the field's end, not where readString stopped, puts the next
        // header exactly where the writer's size says this field ends.
        parcel.setDataPosition(position + size);
        return value;
    }

    public static Object readParcelableField(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        // A zero size stands for a null object, and the creator is not called.
        if (size == 0) {
            return null;
        }
        Object value = creator.createFromParcel(parcel);
        // The creator reads in place; the position then jumps to the field's end, as for strings,
        // so a creator that reads less than the field leaves no bytes behind.
        parcel.setDataPosition(position + size);
        return value;
    }

    public static List readListField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The field holds a count followed by the items; each item goes through readValue with
        // this class's class loader, so its classes must be loadable from there.
        int count = parcel.readInt();
        ArrayList list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            list.add(parcel.readValue(SavedStateCreator.class.getClassLoader()));
        }
        parcel.setDataPosition(position + size);
        return list;
    }

    /**
     * The CREATOR of a parcelable field's declared type.
     */
    public static Parcelable.Creator creatorOf(Class owner, String field) {
        try {
            // getField finds public fields only, inherited ones included, and the declared type's
            // CREATOR is read as a static field through get(null). Example:
            // creatorOf(ParcelableStatus.class, "details") looks up the type declared for
            // ParcelableStatus.details and returns its CREATOR.
            return (Parcelable.Creator) owner.getField(field).getType().getField("CREATOR").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No CREATOR for " + owner.getName() + "." + field, e);
        }
    }

    public static void checkEnd(Parcel parcel, int end) {
        // The field loops stop as soon as the position reaches end, so a mismatch means the last
        // field ran past it; for example, end 140 with position 144 throws.
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The cases follow no numeric order; a kind without its own case, 0 included, falls
        // through to the ApiMetadata read at the end.
        switch (kind) {
            case 2:
                // These four kinds read no object header here; each constructor reads the parcel
                // in its own layout.
                return new ActivityResult(parcel);
            case 3:
                return new SavedCheckedState(parcel);
            case 5:
                return new TypedListParcel(parcel);
            case 15:
                return new ThumbnailSavedState(parcel);
            case 18: {
                // Field 1 is the id and field 2 the label; a field that is absent leaves 0 or
                // null.
                int end = readObjectEnd(parcel);
                int id = 0;
                String label = null;
                while (parcel.dataPosition() < end) {
                    // Every loop turn starts on a field header; its low 16 bits pick the case, and
                    // the whole header goes to the helper so it can find the size.
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1:
                            id = readIntField(parcel, header);
                            break;
                        case 2:
                            label = readStringField(parcel, header);
                            break;
                        default:
                            skipField(parcel, header);
                    }
                }
                // Each kind ends with checkEnd before building its object, so a field that overran
                // fails the whole read instead of yielding a half-read value.
                checkEnd(parcel, end);
                return new LabeledId(id, label);
            }
            case 19: {
                // Field 1 is an int code and field 2 a generic list, whose items come back as
                // whatever readValue rebuilds; a zero-size list field leaves items null.
                int end = readObjectEnd(parcel);
                int code = 0;
                List items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1:
                            code = readIntField(parcel, header);
                            break;
                        case 2:
                            items = readListField(parcel, header);
                            break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ParcelableIntList(code, items);
            }
            case 24: {
                // Fields 2 and 3 find their creators by reflection on every read, through the
                // declared types of ParcelableStatus.details and ParcelableStatus.extras.
                int end = readObjectEnd(parcel);
                int version = 0;
                Object details = null;
                Object extras = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1:
                            version = readIntField(parcel, header);
                            break;
                        case 2:
                            details = readParcelableField(parcel, header, creatorOf(ParcelableStatus.class, "details"));
                            break;
                        case 3:
                            extras = readParcelableField(parcel, header, creatorOf(ParcelableStatus.class, "extras"));
                            break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                // The casts expect details to be a ConnectionResult and extras an ExtrasBundle;
                // any other object read here throws ClassCastException.
                return new ParcelableStatus(version, (ConnectionResult) details, (ExtrasBundle) extras);
            }
            case 25: {
                // Nine fields: 4 and 5 are longs, 6 and 7 strings and the rest ints, all 0 or null
                // when absent.
                int end = readObjectEnd(parcel);
                int versionCode = 0, flags = 0, type = 0, status = 0, extra = 0;
                long startTime = 0, endTime = 0;
                String title = null, subtitle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: versionCode = readIntField(parcel, header); break;
                        case 2: flags = readIntField(parcel, header); break;
                        case 3: type = readIntField(parcel, header); break;
                        case 4: startTime = readLongField(parcel, header); break;
                        case 5: endTime = readLongField(parcel, header); break;
                        case 6: title = readStringField(parcel, header); break;
                        case 7: subtitle = readStringField(parcel, header); break;
                        case 8: status = readIntField(parcel, header); break;
                        case 9: extra = readIntField(parcel, header); break;
                        default: skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ReceiptMeta(versionCode, flags, type, startTime, endTime, title, subtitle, status, extra);
            }
            case 4: {
                // Numbering starts at 2, so a field 1 is skipped like any unknown one. Field 2 is
                // a LineStroke read through LineStroke.CREATOR, and field 3 a double read through
                // SafeParcelReader.
                int end = readObjectEnd(parcel);
                LineStroke pattern = null;
                double scale = 0.0d;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 2: pattern = (LineStroke) readParcelableField(parcel, header, LineStroke.CREATOR); break;
                        case 3: scale = SafeParcelReader.readDouble(parcel, header); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new SegmentStyle(pattern, scale);
            }
            case 6: {
                // Fields 2 and 3 are booleans stored as ints, any non-zero value meaning true; the
                // other three are plain ints.
                int end = readObjectEnd(parcel);
                int typeCode = 0, count = 0, limit = 0;
                boolean enabled = false, visible = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: typeCode = readIntField(parcel, header); break;
                        case 2: enabled = readIntField(parcel, header) != 0; break;
                        case 3: visible = readIntField(parcel, header) != 0; break;
                        case 4: count = readIntField(parcel, header); break;
                        case 5: limit = readIntField(parcel, header); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ParcelableSettings(typeCode, enabled, visible, count, limit);
            }
            case 8: {
                int end = readObjectEnd(parcel);
                String name = null;
                int version = 0;
                // rawVersion starts at -1 rather than 0, so a parcel without field 3 yields -1.
                long rawVersion = -1L;
                boolean fullyRolledOut = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: name = readStringField(parcel, header); break;
                        case 2: version = readIntField(parcel, header); break;
                        case 3: rawVersion = readLongField(parcel, header); break;
                        case 4: fullyRolledOut = readIntField(parcel, header) != 0; break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new FeatureVersion(name, version, rawVersion, fullyRolledOut);
            }
            case 9: {
                // Three int fields and a boolean, any non-zero int meaning true; this type is also
                // what field 1 of the default ApiMetadata read expects.
                int end = readObjectEnd(parcel);
                int callerProductId = 0, dataOwnerProductId = 0, processingReason = 0;
                boolean isUserData = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: callerProductId = readIntField(parcel, header); break;
                        case 2: dataOwnerProductId = readIntField(parcel, header); break;
                        case 3: processingReason = readIntField(parcel, header); break;
                        case 4: isUserData = readIntField(parcel, header) != 0; break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ComplianceOptions(callerProductId, dataOwnerProductId, processingReason, isUserData);
            }
            case 16: {
                // Field 1 is a nested ParcelableSettings read with its own CREATOR; fields 4 and 6
                // are int arrays from SafeParcelReader.createIntArray, null when absent.
                int end = readObjectEnd(parcel);
                ParcelableSettings position = null;
                boolean enabled = false, active = false;
                int[] primaryIndices = null, secondaryIndices = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: position = (ParcelableSettings) readParcelableField(parcel, header, ParcelableSettings.CREATOR); break;
                        case 2: enabled = readIntField(parcel, header) != 0; break;
                        case 3: active = readIntField(parcel, header) != 0; break;
                        case 4: primaryIndices = SafeParcelReader.createIntArray(parcel, header); break;
                        case 5: count = readIntField(parcel, header); break;
                        case 6: secondaryIndices = SafeParcelReader.createIntArray(parcel, header); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new SavedOrderState(position, enabled, active, primaryIndices, count, secondaryIndices);
            }
            case 22: {
                // Field 1 is not read here. The three lists use SafeParcelReader.createTypedList
                // with the element type's CREATOR: LatLng for points, PatternItem for the pattern
                // and SegmentStyle for style spans.
                int end = readObjectEnd(parcel);
                ArrayList points = null, pattern = null, styleSpans = null;
                float width = 0.0f, zIndex = 0.0f;
                int color = 0, jointType = 0;
                boolean visible = false, geodesic = false, clickable = false;
                LineCap startCap = null, endCap = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 2: points = SafeParcelReader.createTypedList(parcel, header, LatLng.CREATOR); break;
                        case 3: width = SafeParcelReader.readFloat(parcel, header); break;
                        case 4: color = readIntField(parcel, header); break;
                        case 5: zIndex = SafeParcelReader.readFloat(parcel, header); break;
                        case 6: visible = readIntField(parcel, header) != 0; break;
                        case 7: geodesic = readIntField(parcel, header) != 0; break;
                        case 8: clickable = readIntField(parcel, header) != 0; break;
                        // Both caps are read with LineCap.CREATOR and cast to LineCap, so whatever
                        // that creator returns must be a LineCap.
                        case 9: startCap = (LineCap) readParcelableField(parcel, header, LineCap.CREATOR); break;
                        case 10: endCap = (LineCap) readParcelableField(parcel, header, LineCap.CREATOR); break;
                        case 11: jointType = readIntField(parcel, header); break;
                        case 12: pattern = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR); break;
                        case 13: styleSpans = SafeParcelReader.createTypedList(parcel, header, SegmentStyle.CREATOR); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new RouteLineOptions(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern, styleSpans);
            }
            case 23: {
                // Only field 2, a binder, is kept; without it, ProxyParcelable gets null.
                int end = readObjectEnd(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 2: binder = SafeParcelReader.readIBinder(parcel, header); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ProxyParcelable(binder);
            }
            case 26: {
                // Field 2 is a binder and field 3 a ConnectionResult read with
                // ConnectionResult.CREATOR; fields 4 and 5 are booleans from non-zero ints.
                int end = readObjectEnd(parcel);
                int version = 0;
                IBinder binder = null;
                ConnectionResult result = null;
                boolean saveDefaultAccount = false, fromCrossClientAuth = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: version = readIntField(parcel, header); break;
                        case 2: binder = SafeParcelReader.readIBinder(parcel, header); break;
                        case 3: result = (ConnectionResult) readParcelableField(parcel, header, ConnectionResult.CREATOR); break;
                        case 4: saveDefaultAccount = readIntField(parcel, header) != 0; break;
                        case 5: fromCrossClientAuth = readIntField(parcel, header) != 0; break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ExtrasBundle(version, binder, result, saveDefaultAccount, fromCrossClientAuth);
            }
            case 27: {
                // Field 3 is an Intent read with Intent.CREATOR; a zero-size field leaves
                // resolutionIntent null.
                int end = readObjectEnd(parcel);
                int versionCode = 0, connectionResultCode = 0;
                Intent resolutionIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: versionCode = readIntField(parcel, header); break;
                        case 2: connectionResultCode = readIntField(parcel, header); break;
                        case 3: resolutionIntent = (Intent) readParcelableField(parcel, header, Intent.CREATOR); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new AuthResultData(versionCode, connectionResultCode, resolutionIntent);
            }
            case 28: {
                // Field 1 is a string list from SafeParcelReader.createStringList and field 2 the
                // token; both stay null when absent.
                int end = readObjectEnd(parcel);
                ArrayList<String> grantedScopes = null;
                String token = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1: grantedScopes = SafeParcelReader.createStringList(parcel, header); break;
                        case 2: token = readStringField(parcel, header); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new CallbackPayload(grantedScopes, token);
            }
            case 29: {
                // Field 2 is a float, 3 and 4 are ints, 5 is a boolean and 6 is a StampStyle read
                // with StampStyle.CREATOR; field 1 is not read.
                int end = readObjectEnd(parcel);
                float width = 0.0f;
                int startColor = 0, endColor = 0;
                boolean visible = false;
                StampStyle stamp = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 2: width = SafeParcelReader.readFloat(parcel, header); break;
                        case 3: startColor = readIntField(parcel, header); break;
                        case 4: endColor = readIntField(parcel, header); break;
                        case 5: visible = readIntField(parcel, header) != 0; break;
                        case 6: stamp = (StampStyle) readParcelableField(parcel, header, StampStyle.CREATOR); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new LineStroke(width, startColor, endColor, visible, stamp);
            }
            case 30: {
                int end = readObjectEnd(parcel);
                int type = 0;
                IBinder descriptor = null;
                // refWidth is a Float object, so a parcel without field 4 leaves it null rather
                // than 0.
                Float refWidth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 2: type = readIntField(parcel, header); break;
                        case 3: descriptor = SafeParcelReader.readIBinder(parcel, header); break;
                        case 4: refWidth = SafeParcelReader.readFloatObject(parcel, header); break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                // Only type 3 uses the descriptor and refWidth: the binder is turned into an
                // IObjectWrapper, held in a ByteAccumulator and given to a CustomLineCap. Any
                // other type, such as 0, gives a RouteLineCap of that type without them.
                return type == 3 ? new CustomLineCap(new ByteAccumulator(IObjectWrapper.Stub.asInterface(descriptor)), refWidth)
                        : new RouteLineCap(type, null, null, (byte) type);
            }
            default: {
                // An ApiMetadata that was left out has no magic number: step back and give EMPTY.
                int start = parcel.dataPosition();
                // Example: with fewer than four bytes left, or with a next int other than the
                // magic, the position goes back to start, so whatever follows reads that int
                // again.
                if (parcel.dataAvail() < 4 || parcel.readInt() != API_METADATA_MAGIC) {
                    parcel.setDataPosition(start);
                    return ApiMetadata.EMPTY;
                }
                // After the magic, the object is framed like the other kinds: header, size, then
                // its fields.
                int end = readObjectEnd(parcel);
                ComplianceOptions options = null;
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1:
                            // Field 1 is a nested ComplianceOptions read through its CREATOR, and
                            // field 2 is a boolean from a non-zero int.
                            options = (ComplianceOptions) readParcelableField(parcel, header, ComplianceOptions.CREATOR);
                            break;
                        case 2:
                            enabled = readIntField(parcel, header) != 0;
                            break;
                        default:
                            skipField(parcel, header);
                    }
                }
                checkEnd(parcel, end);
                return new ApiMetadata(options, enabled);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // The kinds here match those of createFromParcel, so each creator's arrays hold the type
        // it builds; for example, DEFAULT.newArray(3) gives an ApiMetadata array of three nulls.
        switch (kind) {
            case 2:
                return new ActivityResult[size];
            case 3:
                return new SavedCheckedState[size];
            case 5:
                return new TypedListParcel[size];
            case 15:
                return new ThumbnailSavedState[size];
            case 18:
                return new LabeledId[size];
            case 19:
                return new ParcelableIntList[size];
            case 24:
                return new ParcelableStatus[size];
            case 25:
                return new ReceiptMeta[size];
            case 4:
                return new SegmentStyle[size];
            case 6:
                return new ParcelableSettings[size];
            case 8:
                return new FeatureVersion[size];
            case 9:
                return new ComplianceOptions[size];
            case 16:
                return new SavedOrderState[size];
            case 22:
                return new RouteLineOptions[size];
            case 23:
                return new ProxyParcelable[size];
            case 26:
                return new ExtrasBundle[size];
            case 27:
                return new AuthResultData[size];
            case 28:
                return new CallbackPayload[size];
            case 29:
                return new LineStroke[size];
            case 30:
                // Kind 30 builds a CustomLineCap or a RouteLineCap, so both must be storable in a
                // LineCap array.
                return new LineCap[size];
            default:
                return new ApiMetadata[size];
        }
    }
}
