package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable.Creator for several parcelables, chosen by kind: 2 ActivityResult, 3
 * SavedCheckedState, 5 TypedListParcel, 15 ThumbnailSavedState, 18 LabeledId, 19
 * ParcelableIntList, 24 ParcelableStatus, 25 ReceiptMeta; DEFAULT (kind 0) reads ApiMetadata.
 * Kinds 18 to 25 and 0 read the field-numbered layout that ParcelWriter writes.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    public static final SavedStateCreator DEFAULT = new SavedStateCreator((byte) 0);

    /** Written before the fields of an ApiMetadata that is present. */
    public static final int API_METADATA_MAGIC = -204102970;

    public final byte kind;

    public SavedStateCreator(byte kind) {
        this.kind = kind;
    }

    /**
     * Reads an object header and returns the position where the object's fields end.
     */
    public static int readObjectEnd(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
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
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static int readIntField(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static long readLongField(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readLong();
    }

    public static String readStringField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static Object readParcelableField(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object value = creator.createFromParcel(parcel);
        parcel.setDataPosition(position + size);
        return value;
    }

    public static List readListField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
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
            return (Parcelable.Creator) owner.getField(field).getType().getField("CREATOR").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No CREATOR for " + owner.getName() + "." + field, e);
        }
    }

    public static void checkEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 2:
                return new ActivityResult(parcel);
            case 3:
                return new SavedCheckedState(parcel);
            case 5:
                return new TypedListParcel(parcel);
            case 15:
                return new ThumbnailSavedState(parcel);
            case 18: {
                int end = readObjectEnd(parcel);
                int id = 0;
                String label = null;
                while (parcel.dataPosition() < end) {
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
                checkEnd(parcel, end);
                return new LabeledId(id, label);
            }
            case 19: {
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
                return new ParcelableStatus(version, (cd) details, (ExtrasBundle) extras);
            }
            case 25: {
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
            default: {
                // An ApiMetadata that was left out has no magic number: step back and give EMPTY.
                int start = parcel.dataPosition();
                if (parcel.dataAvail() < 4 || parcel.readInt() != API_METADATA_MAGIC) {
                    parcel.setDataPosition(start);
                    return ApiMetadata.EMPTY;
                }
                int end = readObjectEnd(parcel);
                ComplianceOptions options = null;
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1:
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
            default:
                return new ApiMetadata[size];
        }
    }
}
