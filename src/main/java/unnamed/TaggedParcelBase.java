/*
 * Keeps the three caches it is given and leaves all positioning to subclasses: seekTag and
 * startTag go to a field by number, and nested opens a reader where the current field starts.
 */
package unnamed;

/**
 * Base of the readers and writers of tagged parcels: each field sits under its field number. The
 * caches are shared by nested readers.
 */
public abstract class TaggedParcelBase {
    /**
     * The maps are handed in rather than created here, so a nested reader can receive the same
     * instances as its parent.
     */
    public final ArrayMapCompat readCache;
    public final ArrayMapCompat writeCache;
    public final ArrayMapCompat classCache;

    public TaggedParcelBase(ArrayMapCompat readCache, ArrayMapCompat writeCache, ArrayMapCompat classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    /**
     * A reader for the object that starts at the current position.
     */
    public abstract TaggedParcelBase nested();

    /**
     * Moves to the field with this number; false when there is none.
     */
    public abstract boolean seekTag(int fieldNumber);

    /**
     * Opens the field with this number for writing.
     */
    public abstract void startTag(int fieldNumber);
}
