/*
 * Groups static helpers around three flows, plus standalone checks. Binary profile data is read
 * from streams into vf arrays by readProfileFile, readMetadata and their helpers. writeProfile
 * writes it back in one of several version layouts, checking byte counts against precomputed
 * sizes. Parcel fields are written as an id word plus a length that finishParcelHeader patches
 * after startParcelHeader, so those two calls must always be paired. Settings held in Tcpservice
 * static fields move between text files and SharedPreferences through apply, build, load and save
 * methods that synchronize on configLock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EdgeEffect;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class ParcelWriter {
    /**
     * Monitor shared by the config load and save methods. Java monitors are reentrant, so
     * loadSettingsFromStorage and saveSettingsToStorage can call loadConfigFile, loadPrefs,
     * saveConfigFile and savePrefs while already holding it.
     */
    public static final Object configLock = new Object();

    public static final byte[] emptyBytes = {};

    public static final byte[] keyTable = {0x37, 0x38, 0x39, 0x3A, 0x3B, 0x3C, 0x31, 0x32, 0x33, 0x34
    };

    public static final byte[] keyTableShort = {0x27, 0x28, 0x29, 0x2A, 0x1F, 0x20};

    public static final byte[] keyTableLong = {0x21, 0x22, 0x23, 0x24, 0x19, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E,
            0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x0D, 0x0E, 0x0F, 0x10,
            0x11, 0x12, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x01, 0x02
    };

    public static final byte[][] keyTableMatrix = {{0x27, 0x28, 0x29, 0x2A, 0x1F, 0x20},
            {0x21, 0x22, 0x23, 0x24, 0x19, 0x1A},
            {0x1B, 0x1C, 0x1D, 0x1E, 0x13, 0x14},
            {0x15, 0x16, 0x17, 0x18, 0x0D, 0x0E},
            {0x0F, 0x10, 0x11, 0x12, 0x07, 0x08},
            {0x09, 0x0A, 0x0B, 0x0C, 0x01, 0x02}
    };

    public static final String[] charTable = {"",
            "",
            "",
            "",
            ""};

    public static Context appContext;
    public static final Object profileLock = new Object();
    public static final byte[] profileKeyBytes = {};
    public static final byte[] profileEmptyBytes = {};
    public static ProfileHolder sharedAsset;
    /**
     * Checked by checkThemeAttrs on every checkMaterialTheme call; a theme without a value for
     * this attribute raises the error naming the theme string passed alongside it.
     */
    public static final int[] primaryThemeAttrs = {R.attr.colorPrimary};
    /**
     * Checked only when the ThemeEnforcement flag at index 1 is set and the theme's
     * isMaterialTheme attribute is absent, or resolves to a type 18 value whose data is 0.
     */
    public static final int[] primaryVariantAttrs = {R.attr.colorPrimaryVariant};

    /**
     * Reflection cache for isTraceTagEnabled below API 29. traceTagApp holds the value read from
     * Trace.TRACE_TAG_APP and isTagEnabledMethod holds the looked-up method. Both are filled on
     * first use, so later calls skip the lookups.
     */
    public static long traceTagApp;
    public static Method isTagEnabledMethod;
    public static Boolean cachedFlagSecondary;
    public static Boolean cachedFlag;


    /**
     * Reads only the first line of /proc/meminfo, logs each piece of the split line and parses the
     * second piece as an integer. An IOException leaves num at 0, so the method then returns 0.
     * Parse or index failures are not caught and propagate to the caller.
     */
    public static long getTotalMemoryMb()
    {
        long num = 0;
        try
        {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String line = bufferedReader.readLine();
            String[] split = line.split("");
            for (String part : split) {
                Log.i(line, part + "\t");
            }
            // The parsed value is scaled by 1024 in long arithmetic, so it cannot overflow int,
            // and then divided by 1048576 (1024 × 1024). A parsed 2048000 becomes 2097152000 and
            // then 2000.
            num = Integer.valueOf(split[1]).intValue() * 1024L;
            bufferedReader.close();
        } catch (IOException e)
        {

        }
        return num / 1048576L;
    }



    /**
     * From API 29 the answer comes straight from TraceUtil.isTraceEnabled. Below that,
     * Trace.isTagEnabled is reached by reflection through the cached field and method.
     */
    public static boolean isTraceTagEnabled()
    {

        if (Build.VERSION.SDK_INT >= 29)
        {
            return TraceUtil.isTraceEnabled();
        }

        try {
            Method isTagEnabled = isTagEnabledMethod;
            if (isTagEnabled == null)
            {

                // The tag value is stored before the Method is cached, so a non-null
                // isTagEnabledMethod always means traceTagApp is already set.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabled = Trace.class.getMethod("isTagEnabled", long.class);
                isTagEnabledMethod = isTagEnabled;
            }

            return (Boolean) isTagEnabled.invoke(null, traceTagApp);
        } catch (Exception e)
        {
            // InvocationTargetException means isTagEnabled itself threw. A RuntimeException cause
            // is rethrown as is, and any other cause, Errors included, is wrapped in a new
            // RuntimeException. Only lookup or access failures are logged and reported as false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }

            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
            return false;
        }
    }

    /**
     * Returns the distance actually consumed. From API 31, onPullDistance reports how much of the
     * pull the effect absorbed. On older levels, onPull is applied and the full deltaDistance is
     * returned as if all of it were consumed.
     */
    public static float pullEdgeEffect(EdgeEffect edgeEffect, float deltaDistance, float displacement)
    {
        if (Build.VERSION.SDK_INT >= 31) {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        }
        edgeEffect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }





    /**
     * Turns count stored deltas, each read with width 2, into absolute indices by a running sum.
     * Deltas 3, 2 and 5 give 3, 5 and 10. A count of 0 returns an empty array without reading
     * anything.
     */
    public static int[] readDeltaIndices(ByteArrayInputStream byteArrayInputStream, int count) throws IOException
    {
        int[] indices = new int[count];
        int index = 0;
        int total = 0;
        while (index < count)
        {
            total += (int) JsonParser.readUInt(byteArrayInputStream, 2);
            indices[index] = total;
            index++;
        }
        return indices;
    }

    /**
     * Chooses the layout from metadataVersion. The singleByteMetaVersion form has a 1-byte dex
     * count and is parsed by readMetadataDexFiles. The twoByteMetaVersion form has a 2-byte count
     * and is parsed by readMetadataWithKeys. In both, the count is followed by a 4-byte
     * uncompressed size, a 4-byte compressed size and the compressed block, which is inflated and
     * parsed from memory. Any other version is rejected with "Unsupported meta version".
     */
    public static vf[] readMetadata(FileInputStream fileInputStream, byte[] metadataVersion, byte[] profileVersion, vf[] dexProfileDataArr) throws IOException
    {
        if (Arrays.equals(metadataVersion, BaseCallback.singleByteMetaVersion))
        {
            // The single-byte form is refused when the profile itself uses sectionedVersion, with
            // the rebuild message below.
            if (!Arrays.equals(BaseCallback.sectionedVersion, profileVersion))
            {
                if (!Arrays.equals(metadataVersion, BaseCallback.singleByteMetaVersion))
                {

                    Preconditions.throwIllegalState("Unsupported meta version");
                    return null;
                }
                int dexCount = (int) JsonParser.readUInt(fileInputStream, 1);
                long uncompressedSize = JsonParser.readUInt(fileInputStream, 4);
                // Java evaluates arguments left to right, so the compressed size is read here,
                // after the uncompressed size already taken above, matching the header order.
                byte[] data = JsonParser.readCompressed(fileInputStream, (int) JsonParser.readUInt(fileInputStream, 4), (int) uncompressedSize);
                // After the compressed block the stream is expected to end. A further byte with a
                // positive value is rejected as trailing content.
                if (fileInputStream.read() > 0)
                {
                    Preconditions.throwIllegalState("Content found after the end of file");
                    return null;
                }

                try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data))
                {
                    return readMetadataDexFiles(byteArrayInputStream, dexCount, dexProfileDataArr);
                }
            }

            Preconditions.throwIllegalState("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher");

            return null;
        }
        if (!Arrays.equals(metadataVersion, BaseCallback.twoByteMetaVersion))
        {
            Preconditions.throwIllegalState("Unsupported meta version");
            return null;
        }
        int dexCount2 = (int) JsonParser.readUInt(fileInputStream, 2);
        long uncompressedSize2 = JsonParser.readUInt(fileInputStream, 4);
        byte[] data2 = JsonParser.readCompressed(fileInputStream, (int) JsonParser.readUInt(fileInputStream, 4), (int) uncompressedSize2);
        if (fileInputStream.read() > 0)
        {
            Preconditions.throwIllegalState("Content found after the end of file");
            return null;
        }

        try (ByteArrayInputStream byteArrayInputStream2 = new ByteArrayInputStream(data2))
        {
            return readMetadataWithKeys(byteArrayInputStream2, profileVersion, dexCount2, dexProfileDataArr);
        }
    }

    /**
     * Parses the metadata in two passes over the same stream. The first pass reads every dex
     * header: a 2-byte name length, a 2-byte count and the UTF-8 name. The second pass reads, per
     * dex, count delta-coded indices. Entries are matched by position and compared on field b, so
     * the dex order must match profileDataArray exactly. Entries are updated in place and the same
     * array is returned.
     */
    public static vf[] readMetadataDexFiles(ByteArrayInputStream input, int dexCount, vf[] profileDataArray) throws IOException {
        int available = input.available();

        // An empty stream yields a new empty array rather than the passed array, so no entries
        // come back even though profileDataArray was supplied.
        if (available == 0) {
            return new vf[0];
        }

        if (dexCount != profileDataArray.length) {
            Preconditions.throwIllegalState("Mismatched number of dex files found in metadata");
            return null;
        }

        // First pass: Parse headers
        String[] dexNames = new String[dexCount];
        int[] dexMethodCounts = new int[dexCount];

        for (int i = 0; i < dexCount; i++) {
            int nameLength = (int) JsonParser.readUInt(input, 2);
            dexMethodCounts[i] = (int) JsonParser.readUInt(input, 2);

            byte[] nameBytes = JsonParser.readBytes(input, nameLength);
            dexNames[i] = new String(nameBytes, StandardCharsets.UTF_8);
        }

        // Second pass: Parse data sections
        for (int i = 0; i < dexCount; i++) {
            vf profileData = profileDataArray[i];

            if (!profileData.b.equals(dexNames[i])) {
                Preconditions.throwIllegalState("Order of dexfiles in metadata did not match baseline");
                return null;
            }

            // e is assigned before readDeltaIndices reads e values, so the stored count and the
            // length of h always agree.
            profileData.e = dexMethodCounts[i];
            profileData.h = readDeltaIndices(input, profileData.e);
        }

        return profileDataArray;
    }
    /**
     * Each record carries its own name, so entries are matched by name rather than position. A
     * record holds 2 skipped bytes, a 2-byte name length, the name, a 4-byte value stored in d and
     * a 2-byte count. d is set on every matched entry; e and h are replaced only when resultName
     * equals keyedVersion.
     */
    public static vf[] readMetadataWithKeys(ByteArrayInputStream input, byte[] resultName, int dexCount, vf[] profileDataArray) throws IOException {
        int available = input.available();

        if (available == 0) {
            return new vf[0];
        }

        if (dexCount != profileDataArray.length) {
            Preconditions.throwIllegalState("Mismatched number of dex files found in metadata");

            return null;
        }

        for (int i = 0; i < dexCount; i++) {

            JsonParser.readUInt(input, 2);
            int nameLength = (int) JsonParser.readUInt(input, 2);
            byte[] nameBytes = JsonParser.readBytes(input, nameLength);
            String name = new String(nameBytes, StandardCharsets.UTF_8);

            long checksum = JsonParser.readUInt(input, 4);
            int methodCount = (int) JsonParser.readUInt(input, 2);

            vf matchedProfile = null;
            if (profileDataArray.length > 0) {
                // Matching drops everything up to the first "!" or, if there is none, the first
                // ":". So "base.apk!classes2.dex" is compared as "classes2.dex". A separator at
                // position 0, or none at all, leaves the full name in use.
                int nameLenToEndpos = name.indexOf("!");
                if (nameLenToEndpos < 0) {
                    nameLenToEndpos = name.indexOf(":");
                }
                String shortName = nameLenToEndpos > 0 ? name.substring(nameLenToEndpos + 1) : name;

                for (int k = 0; k < profileDataArray.length; k++) {
                    if (profileDataArray[k].b.equals(shortName)) {
                        matchedProfile = profileDataArray[k];
                        break;
                    }
                }
            }

            // A record that matches no entry rejects the whole read with the full name in the
            // message, and later records are not read.
            if (matchedProfile == null) {
                Preconditions.throwIllegalState("Missing profile key: ".concat(name));
                return null;
            }

            matchedProfile.d = checksum;
            // The indices are read even when they are not stored, because they must be consumed to
            // reach the next record.
            int[] methodIndices = readDeltaIndices(input, methodCount);

            if (Arrays.equals(resultName, BaseCallback.keyedVersion)) {
                matchedProfile.e = methodCount;
                matchedProfile.h = methodIndices;
            }
        }

        return profileDataArray;
    }

    /**
     * Accepts only compressedVersion. The header is a 1-byte line count, a 4-byte uncompressed
     * size and a 4-byte compressed size. The block is inflated and the stream must end there.
     * readProfileLines then parses the result, passing profileKey as every entry's first
     * constructor argument.
     */
    public static vf[] readProfileFile(FileInputStream fileInput, byte[] expectedVersion, String profileKey) throws IOException {
        if (!Arrays.equals(expectedVersion, BaseCallback.compressedVersion)) {
            Preconditions.throwIllegalState("Unsupported version");
            return null;
        }

        int profileCount = (int) JsonParser.readUInt(fileInput, 1);
        long uncompressedSize = JsonParser.readUInt(fileInput, 4);
        int compressedSize = (int) JsonParser.readUInt(fileInput, 4);
        byte[] compressedData = JsonParser.readCompressed(fileInput, compressedSize, (int) uncompressedSize);

        if (fileInput.read() > 0) {
            Preconditions.throwIllegalState("Content found after the end of file");
            return null;
        }

        try (ByteArrayInputStream byteStream = new ByteArrayInputStream(compressedData)) {
            return readProfileLines(byteStream, profileKey, profileCount);
        }
    }

    /**
     * Reads all line headers first and then each line's body, so bodies must appear in header
     * order. A header is a 2-byte key length, a 2-byte count, three 4-byte values and the UTF-8
     * key. A body is a method section, count delta-coded indices and a flag bitmap. Each result
     * starts with an int array sized by the count and an empty TreeMap that the body fills.
     */
    public static vf[] readProfileLines(ByteArrayInputStream byteStream, String useTypeIds, int profileCount) throws IOException {
        int available = byteStream.available();
        if (available == 0) {
            return new vf[0];
        }

        vf[] results = new vf[profileCount];

        for (int i = 0; i < profileCount; i++) {
            int profileLineSize = (int) JsonParser.readUInt(byteStream, 2);
            int numMethods = (int) JsonParser.readUInt(byteStream, 2);
            long classSetSize = JsonParser.readUInt(byteStream, 4);
            long hash = JsonParser.readUInt(byteStream, 4);
            long numClasses = JsonParser.readUInt(byteStream, 4);
            byte[] profileLineData = JsonParser.readBytes(byteStream, profileLineSize);
            String profileLine = new String(profileLineData, StandardCharsets.UTF_8);

            // The constructor order differs from the read order: the hash goes third, the 2-byte
            // count fourth, and the first and third 4-byte values fifth and sixth.
            results[i] = new vf(
                    useTypeIds,
                    profileLine,
                    hash,
                    numMethods,
                    (int) classSetSize,
                    (int) numClasses,
                    new int[numMethods],
                    new TreeMap<>()
            );
        }

        for (int i = 0; i < profileCount; i++) {
            vf result = results[i];

            // The method section has no entry count; its end is found by bytes consumed. With 500
            // bytes available and f equal to 120, entries are read until 380 bytes remain.
            int iAval = byteStream.available();
            int profileLineSize = result.f;
            int useTypeIdCountForLine = result.g;
            TreeMap<Integer, Integer> methodHotnessFlags = result.i;

            int leftToRead = iAval - profileLineSize;
            int currentMethodIndex = 0;

            while (byteStream.available() > leftToRead) {
                // Method indices are delta-coded, so deltas 4 then 3 mark methods 4 and 7 with
                // flag 1.
                int methodNumMapIndex = (int) JsonParser.readUInt(byteStream, 2);
                currentMethodIndex += methodNumMapIndex;
                methodHotnessFlags.put(currentMethodIndex, 1);

                // The rest of each entry is parsed only to skip it. A 2-byte count of groups
                // follows, each group holding 2 bytes and a 1-byte value. Values 6 and 7 end the
                // group; any other value n is followed by n blocks of 1 byte, a 1-byte count q and
                // q two-byte values.
                int numTypeIds = (int) JsonParser.readUInt(byteStream, 2);
                for (int j = 0; j < numTypeIds; j++) {
                    JsonParser.readUInt(byteStream, 2);

                    int arrayDim = (int) JsonParser.readUInt(byteStream, 1);
                    if (arrayDim != 6 && arrayDim != 7) {
                        for (int k = 0; k < arrayDim; k++) {
                            JsonParser.readUInt(byteStream, 1);

                            int q = (int) JsonParser.readUInt(byteStream, 1);
                            for (int l = 0; l < q; l++) {
                                JsonParser.readUInt(byteStream, 2);
                            }
                        }
                    }
                }
            }

            // Consuming more than f bytes means the data and f disagree, so the parse is rejected
            // rather than continuing at a wrong offset.
            if (byteStream.available() != leftToRead) {
                Preconditions.throwIllegalState("Read too much data during profile line parse");
                return null;
            }

            result.h = readDeltaIndices(byteStream, result.e);

            // The bitmap holds two bits per method for g methods, rounded up to whole bytes. For g
            // = 10 that is 20 bits, (20 + 7) & ~7 = 24, so 3 bytes are read.
            int bitsBuffer = (useTypeIdCountForLine * 2 + 7) & ~7;
            byte[] bits = JsonParser.readBytes(byteStream, bitsBuffer / 8);
            // BitSet.valueOf numbers bits from the low bit of the first byte, the same order
            // writeDexData uses, so bit j is bit j % 8 of byte j / 8.
            BitSet bitSet = BitSet.valueOf(bits);
            int numMethods = useTypeIdCountForLine;
            // Bit j adds flag 2 and bit j + g adds flag 4 to method j, merged with any flag 1 from
            // the method section. Methods with neither bit set are not added to the map.
            for (int j = 0; j < numMethods; j++) {
                int mask = 0;
                if (bitSet.get(j)) {
                    mask |= 2;
                }
                if (bitSet.get(j + numMethods)) {
                    mask |= 4;
                }
                if (mask != 0) {
                    Integer existing = methodHotnessFlags.get(j);
                    if (existing == null) {
                        existing = 0;
                    }
                    methodHotnessFlags.put(j, mask | existing.intValue());
                }
            }
        }

        return results;
    }
    /**
     * Serialises entries into object in the layout chosen by io_writer: sectionedVersion,
     * compressedVersion, pairedKeyVersion, interleavedVersion or keyedVersion. It returns false,
     * writing nothing, only for an unrecognised version. Any exception, checked or not, is
     * rethrown through sneakyThrow.
     */
    public static boolean writeProfile(ByteArrayOutputStream object, byte[] io_writer, vf[] m_ex) {

        try {
            byte[] object_klass = BaseCallback.keyedVersion;
            byte[] primitive = BaseCallback.pairedKeyVersion;
            byte[] profileFileHeader = BaseCallback.sectionedVersion;
            if (Arrays.equals(io_writer, profileFileHeader)) {
                // The sectioned layout builds each section fully in memory first, because the
                // table written before the bodies needs every section's final, possibly
                // compressed, size and offset.
                List<ProfileSection> sections = new ArrayList<>(3);
                List<byte[]> sectionsData = new ArrayList<>(3);

                ProfileSection metadataSection;
                try (ByteArrayOutputStream metadata = new ByteArrayOutputStream()) {
                    // Starts at 2 for the dex count. Each dex adds 14 bytes (three 4-byte values
                    // and a 2-byte key length) plus its key, so one dex with a 12-byte key gives
                    // 28.
                    int expectedSize = 2;
                    JsonParser.writeUInt16(metadata, m_ex.length);
                    for (int i = 0; i < m_ex.length; i++) {
                        vf m_exi = m_ex[i];
                        JsonParser.writeUInt(metadata, m_exi.c, 4);
                        JsonParser.writeUInt(metadata, m_exi.d, 4);
                        JsonParser.writeUInt(metadata, m_exi.g, 4);
                        String key = profileKey(m_exi.a, m_exi.b, profileFileHeader);
                        expectedSize += (4 * 3) + 2;
                        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
                        JsonParser.writeUInt16(metadata, keyBytes.length);
                        expectedSize += keyBytes.length;
                        metadata.write(keyBytes);
                    }
                    byte[] metadataContents = metadata.toByteArray();

                    // The size check catches any drift between the fields written and the layout
                    // assumed by expectedSize before the section is used.
                    if (expectedSize != metadataContents.length) {
                        throw new IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + metadataContents.length);
                    }
                    // Metadata is section type 1 and is stored uncompressed, unlike the two
                    // sections that follow.
                    metadataSection = new ProfileSection(1, metadataContents, false);
                }

                sections.add(metadataSection);

                ProfileSection classsetSection;
                ByteArrayOutputStream class_set = new ByteArrayOutputStream();
                try {
                    int expectedSize = 0;
                    for (int i = 0; i < m_ex.length; i++) {
                        vf m_exi = m_ex[i];
                        JsonParser.writeUInt16(class_set, i);
                        // Each dex adds 4 bytes for its index and count plus 2 per index. h is
                        // written as differences from the previous value, starting from 0, so 3,
                        // 5, 10 become 3, 2, 5 and e = 3 costs 10 bytes.
                        expectedSize += 4;
                        JsonParser.writeUInt16(class_set, m_exi.e);
                        expectedSize += 2 * m_exi.e;

                        int prevIndex = 0;
                        for (int index : m_exi.h) {
                            JsonParser.writeUInt16(class_set, index - prevIndex);
                            prevIndex = index;
                        }
                    }
                    byte[] classsetContents = class_set.toByteArray();
                    if (expectedSize != classsetContents.length) {
                        throw new IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + classsetContents.length);
                    }
                    classsetSection = new ProfileSection(3, classsetContents, true);
                } finally {
                    try {
                        class_set.close();
                    } catch (Throwable th) {
                    }
                }
                sections.add(classsetSection);

                ProfileSection methodsSection;
                ByteArrayOutputStream methods = new ByteArrayOutputStream();
                try {
                    int expectedSize = 0;
                    for (int i = 0; i < m_ex.length; i++) {
                        vf m_exi = m_ex[i];
                        // flagsUnion is the OR of every method's flags. It decides which bitmaps
                        // writeMethodBitmap emits, and therefore their size, so it is written in
                        // front of them for readers.
                        int flagsUnion = 0;
                        for (Map.Entry<Integer, Integer> entry : (Set<Map.Entry<Integer, Integer>>) m_exi.i.entrySet()) {
                            flagsUnion |= entry.getValue();
                        }

                        byte[] methodBitmap;
                        try (ByteArrayOutputStream methodBitmapOutputStream = new ByteArrayOutputStream()) {
                            writeMethodBitmap(methodBitmapOutputStream, flagsUnion, m_exi);
                            methodBitmap = methodBitmapOutputStream.toByteArray();
                        }
                        byte[] methodsData;
                        try (ByteArrayOutputStream methodsOutputStream = new ByteArrayOutputStream()) {
                            writeHotMethods(methodsOutputStream, m_exi);
                            methodsData = methodsOutputStream.toByteArray();
                        }

                        JsonParser.writeUInt16(methods, i);
                        // methodsDataSize counts the 2-byte flags field plus the bitmap and
                        // hot-method data. It excludes the 2-byte index and the 4-byte size
                        // itself, which the 2 + 4 added to expectedSize cover.
                        int methodsDataSize = 2 + methodBitmap.length + methodsData.length;
                        expectedSize += 2 + 4;
                        JsonParser.writeUInt(methods, methodsDataSize, 4);
                        JsonParser.writeUInt16(methods, flagsUnion);
                        methods.write(methodBitmap);
                        methods.write(methodsData);
                        expectedSize += methodsDataSize;
                    }

                    byte[] methodsContents = methods.toByteArray();
                    if (expectedSize != methodsContents.length) {
                        throw new IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + methodsContents.length);
                    }
                    methodsSection = new ProfileSection(4, methodsContents, true);
                } finally {
                    try {
                        methods.close();
                    } catch (Throwable th) {
                    }
                }
                sections.add(methodsSection);

                // Offsets begin after 12 bytes plus a 16-byte table row per section (type, offset,
                // size and uncompressed size, 4 bytes each). Three sections therefore start at 60,
                // and each later offset moves by the bytes actually stored for the previous
                // section.
                long fileSectionsOffset = 12L + sections.size() * 16;
                JsonParser.writeUInt(object, sections.size(), 4);
                for (int i = 0; i < sections.size(); i++) {
                    ProfileSection section = sections.get(i);
                    int type;
                    // The stored type is the section's type minus one, so metadata (1), class set
                    // (3) and methods (4) are written as 0, 2 and 3.
                    switch (section.type) {
                        case 1:
                            type = 0;
                            break;
                        case 2:
                            type = 1;
                            break;
                        case 3:
                            type = 2;
                            break;
                        case 4:
                            type = 3;
                            break;
                        case 5:
                            type = 4;
                            break;
                        default:
                            throw null;
                    }

                    JsonParser.writeUInt(object, type, 4);
                    JsonParser.writeUInt(object, fileSectionsOffset, 4);
                    byte[] sectionData = section.contents;
                    // A compressed section records its compressed length and then its original
                    // length. An uncompressed one records its length and 0 in the last field.
                    if (section.needsCompression) {
                        long len = sectionData.length;
                        byte[] compressedData = JsonParser.compress(sectionData);
                        sectionsData.add(compressedData);
                        JsonParser.writeUInt(object, compressedData.length, 4);
                        JsonParser.writeUInt(object, len, 4);
                        fileSectionsOffset += compressedData.length;
                    } else {
                        sectionsData.add(sectionData);
                        JsonParser.writeUInt(object, sectionData.length, 4);
                        JsonParser.writeUInt(object, 0L, 4);
                        fileSectionsOffset += sectionData.length;
                    }
                }
                // Bodies follow the table in the same order as its rows, which is what keeps the
                // running offsets correct.
                for (int i = 0; i < sectionsData.size(); i++) {
                    object.write(sectionsData.get(i));
                }
            } else if (Arrays.equals(io_writer, BaseCallback.compressedVersion)) {
                // Compressed layout: a 1-byte dex count, the 4-byte uncompressed length, the
                // 4-byte compressed length, then the deflated output of buildProfileBytes.
                byte[] profileData = buildProfileBytes(m_ex, BaseCallback.compressedVersion);
                JsonParser.writeUInt(object, m_ex.length, 1);
                JsonParser.writeUInt(object, profileData.length, 4);
                byte[] compressed = JsonParser.compress(profileData);
                JsonParser.writeUInt(object, compressed.length, 4);
                object.write(compressed);
            } else if (Arrays.equals(io_writer, primitive)) {
                // Uncompressed layout. It starts with a 1-byte count. Per dex come key length, h
                // length, method byte length and c, then the key, a 4-byte entry per map key
                // (index then 0), and h as absolute values rather than deltas.
                JsonParser.writeUInt(object,  m_ex.length, 1);
                for (vf m_exi : m_ex) {
                    // Four bytes per map entry, because each entry is written as two 2-byte
                    // values.
                    int methoFlagsLength = m_exi.i.size() * 4;
                    String key = profileKey(m_exi.a, m_exi.b, primitive);
                    byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
                    JsonParser.writeUInt16(object, keyBytes.length);
                    JsonParser.writeUInt16(object, m_exi.h.length);
                    JsonParser.writeUInt(object, methoFlagsLength, 4);
                    JsonParser.writeUInt(object, m_exi.c, 4);
                    object.write(keyBytes);
                    for (Integer i : (Set<Integer>) m_exi.i.keySet()) {
                        JsonParser.writeUInt16(object, i);
                        JsonParser.writeUInt16(object, 0);
                    }
                    for (int i : m_exi.h) {
                        JsonParser.writeUInt16(object, i);
                    }
                }
            } else if (Arrays.equals(io_writer, BaseCallback.interleavedVersion)) {
                byte[] interleavedData = buildProfileBytes(m_ex, BaseCallback.interleavedVersion);
                JsonParser.writeUInt(object,  m_ex.length, 1);
                JsonParser.writeUInt(object, interleavedData.length, 4);
                byte[] compressed = JsonParser.compress(interleavedData);
                JsonParser.writeUInt(object, compressed.length, 4);
                object.write(compressed);
            } else if (Arrays.equals(io_writer, object_klass)) {
                // keyedVersion layout: a 2-byte count, then per dex the key length, number of map
                // entries, h length and c, followed by the key. After that come the map keys and
                // h, both as absolute 2-byte values; flags are not written.
                JsonParser.writeUInt16(object,  m_ex.length);
                for (vf m_exi : m_ex) {
                    String sourceFile = m_exi.a;
                    TreeMap<Integer, Integer> flags = m_exi.i;
                    String key = profileKey(sourceFile, m_exi.b, object_klass);
                    byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

                    JsonParser.writeUInt16(object, keyBytes.length);
                    JsonParser.writeUInt16(object, flags.size());
                    JsonParser.writeUInt16(object, m_exi.h.length);
                    JsonParser.writeUInt(object, m_exi.c, 4);
                    object.write(keyBytes);
                    for (Integer i : flags.keySet()) {
                        JsonParser.writeUInt16(object, i);
                    }
                    for (int index : m_exi.h) {
                        JsonParser.writeUInt16(object, index);
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (Throwable t) {
            // sneakyThrow itself throws, so this throw statement only satisfies the compiler's
            // need for a returned exception.
            throw sneakyThrow(t);
        }
    }

    /**
     * Relies on generic erasure: the cast to T is unchecked, so a checked exception is thrown
     * without being declared. The RuntimeException return type exists only so callers can write
     * throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Compares the main Looper with the calling thread's Looper. A thread without a Looper gets
     * null there and is rejected as well.
     */
    public static void ensureMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Preconditions.throwIllegalState("Must be called from the main thread.");
        }
    }
    /**
     * Packs a field id into the low 16 bits and a byte size into the high 16 bits of one int, so
     * id 3 with size 4 gives 0x00040003. It is used for fixed-size values such as the float below.
     */
    public static void writeHeaderInt(Parcel parcel, int id, int size)
    {
        parcel.writeInt(id | (size << 16));
    }
    public static void writeFloatField(Parcel parcel, int id, Float f)
    {
        // A null value writes nothing at all, so the field is absent rather than encoded as null.
        if (f == null)
        {
            return;
        }
        writeHeaderInt(parcel, id, 4);
        parcel.writeFloat(f.floatValue());
    }

    /**
     * Length-prefixed field: startParcelHeader reserves the length and finishParcelHeader fills in
     * the bytes written by writeStrongBinder. A null binder writes nothing.
     */
    public static void writeBinderField(Parcel parcel, int id, IBinder iBinder)
    {
        if (iBinder == null)
        {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcel.writeStrongBinder(iBinder);
        finishParcelHeader(parcel, start);
    }

    public float getCurrentValue(AnimatedTarget animatedTarget)
    {
        ProgressImpl progressImpl = (ProgressImpl) (Object) animatedTarget;
        throw null;
    }
    public void setCurrentValue(AnimatedTarget animatedTarget, float f)
    {
        ProgressImpl progressImpl = (ProgressImpl) (Object) animatedTarget;
        throw null;
    }

    public void setEnabledState(boolean z)
    {
    }

    public abstract void onToggle(boolean z);

    /**
     * Casts both listener arguments to the internal callback types and forwards.
     * buildClientWithCallbacks throws UnsupportedOperationException unless a subclass overrides
     * one of the two methods.
     */
    public BaseGmsClient buildClient(Context context, Looper looper, ClientSettings settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener)
    {
        return buildClientWithCallbacks(context, looper, settings, options, (ConnectionCallbacks) callbacks, (OnConnectionFailedListener) listener);
    }

    public BaseGmsClient buildClientWithCallbacks(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener)
    {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    /**
     * Computes the radius as size × scale and hands it to setArcBounds with 180 and 90. It then
     * draws a line to (sin 90° × r, sin 0° × r), which is (r, 0); size 4 and scale 2 give a line
     * to (8, 0).
     */
    public void buildCornerPath(MapCamera path, float scale, float size)
    {
        float radius = size * scale;
        path.setArcBounds(radius, 180.0F, 90.0F);
        double sin = Math.sin(Math.toRadians(90.0));
        double d = radius;
        path.lineTo((float) (sin * d), (float) (Math.sin(Math.toRadians(0.0)) * d));
    }

    /**
     * Writes one dex's data block in the order buildProfileBytes counts: hot methods, then h as
     * deltas, then a bitmap of two bits per method for g methods.
     */
    public static void writeDexData(ByteArrayOutputStream byteArrayOutputStream, vf dexProfileData) throws IOException
    {
        writeHotMethods(byteArrayOutputStream, dexProfileData);
        int numMethods = dexProfileData.g;
        int prevClass = 0;
        for (int classIndex : dexProfileData.h)
        {
            JsonParser.writeUInt16(byteArrayOutputStream, classIndex - prevClass);
            prevClass = classIndex;
        }
        // Same rounding as the reader: g = 10 needs 20 bits, which round to 3 bytes. The trailing
        // * 1 leaves the value unchanged.
        byte[] barr = new byte[((((numMethods * 2) + 7) & (-8)) / 8) * 1];
        Set<Map.Entry<Integer, Integer>> setEntrySet = (Set<Map.Entry<Integer, Integer>>) dexProfileData.i.entrySet();
        for (Map.Entry<Integer, Integer> entry : setEntrySet)
        {
            int methodIndex = entry.getKey().intValue();
            int methodFlags = entry.getValue().intValue();
            // Flag 2 sets bit m and flag 4 sets bit g + m, low bit first within each byte. With g
            // = 10, method 3 carrying both sets bit 3 of byte 0 (0x08) and bit 13, which is bit 5
            // of byte 1 (0x20). Method indices must be below g or the byte index runs past the
            // array.
            if ((methodFlags & 2) != 0)
            {
                int byteIndex = methodIndex / 8;
                barr[byteIndex] = (byte) ((1 << (methodIndex % 8)) | barr[byteIndex]);
            }
            if ((methodFlags & 4) != 0)
            {
                int byteIndex = (numMethods + methodIndex) / 8;
                barr[byteIndex] = (byte) ((1 << ((numMethods + methodIndex) % 8)) | barr[byteIndex]);
            }
        }
        byteArrayOutputStream.write(barr);
    }


    /**
     * Writes one bitmap of g bits for each of flags 2 and 4 present in flags; flag 1 never gets a
     * bitmap. Bitmaps are stored back to back in flag order. So flags = 6 with g = 10 gives 20
     * bits (3 bytes), while flags = 4 alone gives 10 bits (2 bytes), with flag 4 then taking slot
     * 0.
     */
    public static void writeMethodBitmap(ByteArrayOutputStream byteArrayOutputStream, int flags, vf dexProfileData) throws IOException
    {


        int numMethods = dexProfileData.g;
        int bitmapBits = Integer.bitCount(flags & ~1) * numMethods;
        int bitmapSize = ((bitmapBits + 7) & ~7) / 8;
        byte[] b = new byte[bitmapSize];

        for (Map.Entry<Integer, Integer> entry : (Set<Map.Entry<Integer, Integer>>) dexProfileData.i.entrySet())
        {
            int methodIdx = entry.getKey();
            int methodFlags = entry.getValue();
            int hotFlagIdx = 0;
            for (int bit = 1; bit <= 4; bit <<= 1) {
                // hotFlagIdx counts only the flags present in flags. A method's bit position
                // therefore depends on which other flags are present, not on the flag's numeric
                // value.
                if (bit != 1 && (bit & flags) != 0) {
                    if ((bit & methodFlags) == bit) {
                        int bitPosition = (hotFlagIdx * numMethods) + methodIdx;
                        int byteIndex = bitPosition / 8;
                        b[byteIndex] = (byte) (b[byteIndex] | (1 << (bitPosition % 8)));
                    }
                    hotFlagIdx++;
                }

            }
        }
        byteArrayOutputStream.write(b);
    }

    /**
     * Writes only map entries carrying flag 1, each as a 2-byte delta from the previously written
     * key followed by a 2-byte 0. The map is a TreeMap, so keys arrive in ascending order. Keys 4
     * (flag 1), 6 (flag 2) and 9 (flag 1) produce 4, 0, 5, 0. Each hot method costs 4 bytes, which
     * buildProfileBytes counts through f.
     */
    public static void writeHotMethods(ByteArrayOutputStream byteArrayOutputStream, vf dexProfileData) throws IOException
    {


        int index = 0;
        for (Map.Entry<Integer, Integer> entry : (Set<Map.Entry<Integer, Integer>>) dexProfileData.i.entrySet())
        {
            int method_key = entry.getKey();
            int hotness = entry.getValue();
            if ((hotness & 1) == 0) {
                continue;
            }
            JsonParser.writeUInt16(byteArrayOutputStream, method_key - index);
            JsonParser.writeUInt16(byteArrayOutputStream, 0);

            index = method_key;
        }
    }

    /**
     * Writes the Parcelable inside a length-prefixed field so a reader can skip it by size; null
     * writes nothing.
     */
    public static void writeParcelableField(Parcel parcel, int id, Parcelable parcelable, int flags)
    {
        if (parcelable == null)
        {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishParcelHeader(parcel, start);
    }


    /**
     * Same length-prefixed framing for a String; null writes nothing, which differs from writing a
     * null string value.
     */
    public static void writeStringField(Parcel parcel, int id, String str)
    {
        if (str == null)
        {
            return;
        }
        int start = startParcelHeader(parcel, id);
        parcel.writeString(str);
        finishParcelHeader(parcel, start);
    }

    /**
     * Writes the element count, then per element either 0 for null or a byte length followed by
     * the element's data. The 1 written first only reserves the slot. It is overwritten with
     * endPosition - startPosition once the element is written, and the position then returns to
     * the end.
     */
    public static void writeParcelableArrayField(Parcel parcel, int id, Parcelable[] parcelableArr, int flags)
    {
        if (parcelableArr == null)
        {
            return;
        }
        int start = startParcelHeader(parcel, id);
        int length = parcelableArr.length;
        parcel.writeInt(length);
        for (Parcelable parcelable : parcelableArr)
        {
            if (parcelable == null)
            {
                parcel.writeInt(0);
            } else
            {
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int startPosition = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int endPosition = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(endPosition - startPosition);
                parcel.setDataPosition(endPosition);
            }
        }
        finishParcelHeader(parcel, start);
    }

    /**
     * Same layout as writeParcelableArrayField but for a List, always passing flags 0 to each
     * element. Elements must be Parcelable or the cast fails.
     */
    public static void writeParcelableListField(Parcel parcel, int id, List list)
    {
        if (list == null)
        {
            return;
        }
        int start = startParcelHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++)
        {
            Parcelable parcelable = (Parcelable) list.get(index);
            if (parcelable == null)
            {
                parcel.writeInt(0);
            } else
            {
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int startPosition = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int endPosition = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(endPosition - startPosition);
                parcel.setDataPosition(endPosition);
            }
        }
        finishParcelHeader(parcel, start);
    }

    /**
     * Writes id OR 0xFFFF0000 (-65536), marking the size as stored separately, then a 0
     * placeholder for that size. The returned position is where the field's data starts; id 5
     * becomes 0xFFFF0005.
     */
    public static int startParcelHeader(Parcel parcel, int param)
    {
        parcel.writeInt(param | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * param must be a position returned by startParcelHeader. The placeholder 4 bytes before it is
     * overwritten with the number of bytes written since, and the position returns to the end so
     * later writes append.
     */
    public static void finishParcelHeader(Parcel parcel, int param)
    {
        int endPosition = parcel.dataPosition();
        parcel.setDataPosition(param - 4);
        parcel.writeInt(endPosition - param);
        parcel.setDataPosition(endPosition);
    }

    /**
     * Applies key=value lines to Tcpservice static fields, ignoring unknown keys. It returns false
     * on the first parse failure, with fields from earlier lines already changed. Otherwise it
     * returns true, even when no key matched.
     */
    public static boolean applyConfigLines(String[] lines) {
        try {
            for (String stra4 : lines) {

                if (stra4.trim().indexOf("=") == -1) {
                    continue;
                }
                // The trimmed line is split on every "=", so only the text between the first and
                // second "=" is the value. "ZoomLV=15" sets zoomLevel to 15, "ZoomLV=" yields one
                // piece and is skipped, and "IPPORT=a=b" stores only "a". "ZoomLV =15" matches no
                // key, and "ZoomLV= 15" fails to parse, returning false.
                String[] stras4 = stra4.trim().split("=");

                if (stras4.length < 2) {
                    continue;
                }
                if (stras4.length >= 2) {
                    String key = stras4[0];
                    String value = stras4[1];
                    // Keys are compared exactly and case-sensitively, with a few keys accepting
                    // two spellings. isPort is stored inverted into isLandscape, and isDebug and
                    // FontSizeText are recognised but change nothing.
                    if (key.equals("")) Tcpservice.firstIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.secondIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.thirdIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.fourthIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.fifthIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.sixthIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.seventhIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.eighthIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.ninthIntSetting = Integer.valueOf(value);
                    else if (key.equals("")) Tcpservice.tenthIntSetting = Integer.valueOf(value);
                    else if (key.equals("CallMinsEnableMillisSecs"))
                        Tcpservice.delayMs = Integer.valueOf(value);
                    else if (key.equals("ReSendTimes"))
                        Tcpservice.minRetryCount = Integer.valueOf(value);
                    else if (key.equals("OrderMax"))
                        Tcpservice.zoneHeight = Integer.valueOf(value);
                    else if (key.equals("MessageMax"))
                        Tcpservice.zoneWidth = Integer.valueOf(value);
                    else if (key.equals("isInputOrder"))
                        Tcpservice.gpsRequested = Boolean.parseBoolean(value);
                    else if (key.equals("ZoomLV"))
                        Tcpservice.zoomLevel = Integer.valueOf(value);
                    else if (key.equals("IPPORT"))
                        Tcpservice.obdDeviceCode = value;
                    else if (key.equals("IPPORT2"))
                        Tcpservice.obdDeviceCodeAlt = stras4[1];
                    else if (key.equals("IPPORT3"))
                        Tcpservice.obdRawData = value;
                    else if (key.equals("IPPORT4"))
                        Tcpservice.obdLastCommand = value;
                    else if (key.equals("ADPAddress"))
                        Tcpservice.obdLastResult = value;
                    else if (key.equals("PaymentBthAddress"))
                        Tcpservice.obdStatusText = value;
                    else if (key.equals("reportstring") || key.equals("Reportstring"))
                        Tcpservice.reportString = value;
                    else if (key.equals("min1"))
                        Tcpservice.min1 = value;
                    else if (key.equals("min2"))
                        Tcpservice.min2 = value;
                    else if (key.equals("StationOrderDefault"))
                        Tcpservice.stationOrderDefault = Integer.parseInt(value);
                    else if (key.equals("CancelMission"))
                        Tcpservice.displayModeB = Integer.parseInt(value);
                    else if (key.equals("NoSeeCust"))
                        Tcpservice.displayModeOne = Integer.parseInt(value);
                    else if (key.equals("NoSeeCustPlus"))
                        Tcpservice.displayModeTwo = Integer.parseInt(value);
                    else if (key.equals("connectchecktime") || key.equals("ConnectCheckTime"))
                        Tcpservice.connectCheckSeconds = Integer.parseInt(value);
                    else if (key.equals("MaxReportTime"))
                        Tcpservice.maxReportTime = Integer.parseInt(value);
                    else if (key.equals("MissionNotifyTime"))
                        Tcpservice.timeoutSchedule = value;
                    else if (key.equals("AltMsgTimeout"))
                        Tcpservice.maxRetryPerSend = Integer.parseInt(value);
                    else if (key.equals("isForwardCanCancel"))
                        Tcpservice.isCallEnabled = Boolean.parseBoolean(value);
                    else if (key.equals("Day_and_NightMode"))
                        Tcpservice.gpsErrorCount = Integer.parseInt(value);
                    else if (key.equals("TireSize"))
                        Tcpservice.tireSize = Double.parseDouble(value);
                    else if (key.equals("MapMode"))
                        Tcpservice.mapMode = Integer.parseInt(value);
                    else if (key.equals("isOnlyStation"))
                        Tcpservice.pickupDistanceA = Boolean.parseBoolean(value);
                    else if (key.equals("isWakeup"))
                        Tcpservice.sendBroadcastOnStart = Boolean.parseBoolean(value);
                    else if (key.equals(""))
                        Tcpservice.textAfterWakeup = value;
                    else if (key.equals("IsAutoNavi") || key.equals("isAutoNavi"))
                        Tcpservice.isGpsLocked = Boolean.parseBoolean(value);
                    else if (key.equals("Vibrator") || key.equals("isVibrator"))
                        Tcpservice.isOrderPending = Boolean.parseBoolean(value);
                    else if (key.equals("isPort"))
                        Tcpservice.isLandscape = !Boolean.parseBoolean(value);
                    else if (key.equals("isMiniAddress"))
                        Tcpservice.isMiniAddressOn = Boolean.parseBoolean(value);
                    else if (key.equals(""))
                        Tcpservice.flagAfterMiniAddress = Boolean.parseBoolean(value);
                    else if (key.equals("useWifi") || key.equals("isUseWifi"))
                        Tcpservice.isAutoStart = Boolean.parseBoolean(value);
                    else if (key.equals(""))
                        Tcpservice.isDeviceBound = Boolean.parseBoolean(value);
                    else if (key.equals("isDebug")) {
                        // recognised, but not applied
                    }
                    else if (key.equals("isReconnectCloseGSM"))
                        Tcpservice.isAlarmOn = Boolean.parseBoolean(value);
                    else if (key.equals("isPlaySound"))
                        Tcpservice.sendOnStart = Boolean.parseBoolean(value);
                    else if (key.equals("isPlaySoundLoop"))
                        Tcpservice.isNotifyEnabled = Boolean.parseBoolean(value);
                    else if (key.equals("isReverse"))
                        Tcpservice.isTaskWaiting = Boolean.parseBoolean(value);
                    else if (key.equals("isOnlinePayRejectMsg"))
                        Tcpservice.pickupDistanceB = Boolean.parseBoolean(value);
                    else if (key.equals("OnlinePayRejectMsgSecs"))
                        Tcpservice.statusRefreshSeconds = Integer.parseInt(value);
                    else if (key.equals("isInputActualTaxiFee"))
                        Tcpservice.isTaskRunning = Boolean.parseBoolean(value);
                    else if (key.equals("ActualTaxiFee"))
                        Tcpservice.depositLabel = value;
                    else if (key.equals("BillTaxiFee"))
                        Tcpservice.payLabel = value;
                    else if (key.equals("ReservationSort"))
                        Tcpservice.reservationSort = Integer.parseInt(value);
                    else if (key.equals("StationCancelSecs"))
                        Tcpservice.obdRetryCount = Integer.parseInt(value);
                    else if (key.equals("isOtherFunction"))
                        Tcpservice.isObdOn = Boolean.parseBoolean(value);
                    else if (key.equals("isMiniAddrAddService"))
                        Tcpservice.isMiniAddrAddService = Boolean.parseBoolean(value);
                    else if (key.equals("isShowCallDistance"))
                        Tcpservice.isShowCallDistance = Boolean.parseBoolean(value);
                    else if (key.equals("WaitDispatchSecs"))
                        Tcpservice.operationIntervalSeconds = Integer.parseInt(value);
                    else if (key.equals("isRejcetBack"))
                        Tcpservice.isRejectBack = Boolean.parseBoolean(value);
                    else if (key.equals("ReservationMins"))
                        Tcpservice.reservationMins = Integer.parseInt(value);
                    else if (key.equals("BackToStationMins"))
                        Tcpservice.backToStationMins = Integer.parseInt(value);
                    else if (key.equals("DriverCancelBackToStationMins"))
                        Tcpservice.driverCancelBackToStationMins = Integer.parseInt(value);
                    else if (key.equals("NoSeeCustMode"))
                        Tcpservice.noSeeCustMode = Integer.parseInt(value);
                    else if (key.equals("FontSizeText")) {
                        // recognised, but not applied
                    }
                    else if (key.equals("LeaveStationAsk"))
                        Tcpservice.isFirstRun = Boolean.parseBoolean(value);
                    else if (key.equals("ScreenOffLock"))
                        Tcpservice.isManualMode = Boolean.parseBoolean(value);
                    else if (key.equals("DoubleClickLock"))
                        Tcpservice.isSoundOn = Boolean.parseBoolean(value);
                    else if (key.equals("SlideLock"))
                        Tcpservice.isUnlockSlide = Boolean.parseBoolean(value);
                    else if (key.equals("ArriveShowMiniAddress"))
                        Tcpservice.isAutoReply = Boolean.parseBoolean(value);
                    else if (key.equals("CallMissionDouble"))
                        Tcpservice.isDriverLocked = Boolean.parseBoolean(value);
                    else if (key.equals("NewMissionLayout"))
                        Tcpservice.isNewLayout = Boolean.parseBoolean(value);
                    else if (key.equals("VolPercent"))
                        Tcpservice.fontScaleA = Float.parseFloat(value);
                    else if (key.equals(""))
                        Tcpservice.fontScaleB = Float.parseFloat(value);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a number that fails to parse, ends the loop, so lines after
            // it are not applied.
            return false;
        }
        return true;
    }
    /**
     * Reads Config.txt from the app's external files directory under configLock and applies it
     * with applyConfigLines. The bytes are decoded with the platform default charset and split on
     * CRLF, the line ending buildConfigText writes. Returns true only if the file exists, holds at
     * least 50 bytes and every line applied. A missing or short file, or any exception while
     * reading, returns false.
     */
    public static boolean loadConfigFile(Context context) {
        boolean result = false;
        synchronized (configLock) {
            File sdcard = context.getExternalFilesDir(null);
            File file = new File(sdcard.getAbsoluteFile() + "/Config.txt");
            ByteArrayOutputStream baostream = new ByteArrayOutputStream(0);
            if (file.exists()) {
                try {
                    FileInputStream fostream = new FileInputStream(file);
                    byte[] buffer = new byte[1024];
                    int c;
                    while ((c = fostream.read(buffer)) != -1) {
                        if (c == -1) {
                            throw new IOException("append length <= 0");
                        } else if (c > 0) {
                            baostream.write(buffer, 0, c);
                        }
                    }
                    fostream.close();
                    Tcpservice.logInfo("Local FileLen", String.valueOf(baostream.toByteArray().length));
                    // Files under 50 bytes are treated as broken and only logged, so a truncated
                    // file never changes the current settings.
                    if (baostream.toByteArray().length < 50) {
                        Tcpservice.logAsync("Local File Broken." + String.valueOf(baostream.toByteArray().length));

                    } else {
                        String str = new String(baostream.toByteArray());

                        String[] lines = str.trim().split("\r\n");
                        result = ParcelWriter.applyConfigLines(lines);
                    }
                } catch (Exception ex) {
                }
            }
            // The buffer is reset and closed whether or not the file was read, and any failure
            // there is ignored.
            try {
                baostream.reset();
                baostream.flush();
                baostream.close();
            } catch (Exception ex) {
            }
        }
        return result;
    }
    /**
     * Accepts 0 ≤ index < size and returns silently. A negative index is reported first. Otherwise
     * a negative size goes to throwIllegalArgumentWithCapacity, and any other overflow throws
     * IndexOutOfBoundsException, so index 5 with size 3 gives "index (5) must be less than size
     * (3)". The + 15 covers the 15-character "negative size: " prefix.
     */
    public static void checkIndex(int index, int size)
    {
        String info;
        if (index < 0 || index >= size)
        {
            if (index >= 0)
            {
                if (size < 0)
                {
                    Preconditions.throwIllegalArgumentWithCapacity(String.valueOf(size).length() + 15, "negative size: ", size);
                    return;
                } else
                {
                    info = BaseCallback.formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
                }
            } else
            {
                info = BaseCallback.formatMessage("%s (%s) must not be negative", "index", index);
            }
            throw new IndexOutOfBoundsException(info);
        }
    }



    /**
     * Reads the "TaxiValues" SharedPreferences into Tcpservice. Each field's current value is
     * passed as the default, so missing keys leave fields unchanged. TireSize is kept as a string
     * and parsed. A bad stored string or a mistyped value throws, and like any exception here it
     * silently stops the loads after it. Keys follow the spellings savePrefs writes, such as
     * "isAutoNavi" and "RejcetBack".
     */
    public static void loadPrefs(Context context) {
        synchronized (configLock) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("TaxiValues", Context.MODE_PRIVATE);


                Tcpservice.firstIntSetting = prefs.getInt("", Tcpservice.firstIntSetting);
                Tcpservice.secondIntSetting = prefs.getInt("", Tcpservice.secondIntSetting);
                Tcpservice.thirdIntSetting = prefs.getInt("", Tcpservice.thirdIntSetting);
                Tcpservice.fourthIntSetting = prefs.getInt("", Tcpservice.fourthIntSetting);
                Tcpservice.fifthIntSetting = prefs.getInt("", Tcpservice.fifthIntSetting);
                Tcpservice.sixthIntSetting = prefs.getInt("", Tcpservice.sixthIntSetting);
                Tcpservice.seventhIntSetting = prefs.getInt("", Tcpservice.seventhIntSetting);
                Tcpservice.eighthIntSetting = prefs.getInt("", Tcpservice.eighthIntSetting);
                Tcpservice.ninthIntSetting = prefs.getInt("", Tcpservice.ninthIntSetting);
                Tcpservice.tenthIntSetting = prefs.getInt("", Tcpservice.tenthIntSetting);
                Tcpservice.delayMs = prefs.getInt("CallMinsEnableMillisSecs", Tcpservice.delayMs);
                Tcpservice.minRetryCount = prefs.getInt("ReSendTimes", Tcpservice.minRetryCount);
                Tcpservice.zoneHeight = prefs.getInt("OrderMax", Tcpservice.zoneHeight);
                Tcpservice.zoneWidth = prefs.getInt("MessageMax", Tcpservice.zoneWidth);
                Tcpservice.displayModeB = prefs.getInt("CancelMission", Tcpservice.displayModeB);
                Tcpservice.displayModeOne = prefs.getInt("NoSeeCust", Tcpservice.displayModeOne);
                Tcpservice.displayModeTwo = prefs.getInt("NoSeeCustPlus", Tcpservice.displayModeTwo);
                Tcpservice.textAfterWakeup = prefs.getString("", Tcpservice.textAfterWakeup);
                Tcpservice.obdDeviceCode = prefs.getString("IPPORT", Tcpservice.obdDeviceCode);
                Tcpservice.obdDeviceCodeAlt = prefs.getString("IPPORT2", Tcpservice.obdDeviceCodeAlt);
                Tcpservice.obdRawData = prefs.getString("IPPORT3", Tcpservice.obdRawData);
                Tcpservice.obdLastCommand = prefs.getString("IPPORT4", Tcpservice.obdLastCommand);
                Tcpservice.obdLastResult = prefs.getString("ADPAddress", Tcpservice.obdLastResult);
                Tcpservice.obdStatusText = prefs.getString("PaymentBthAddress", Tcpservice.obdStatusText);
                Tcpservice.mapMode = prefs.getInt("MapMode", Tcpservice.mapMode);
                Tcpservice.isGpsLocked = prefs.getBoolean("isAutoNavi", Tcpservice.isGpsLocked);
                Tcpservice.isOrderPending = prefs.getBoolean("isVibrator", Tcpservice.isOrderPending);
                Tcpservice.reportString = prefs.getString("Reportstring", Tcpservice.reportString);
                Tcpservice.min1 = prefs.getString("min1", Tcpservice.min1);
                Tcpservice.min2 = prefs.getString("min2", Tcpservice.min2);
                Tcpservice.stationOrderDefault = prefs.getInt("StationOrderDefault", Tcpservice.stationOrderDefault);
                Tcpservice.gpsRequested = prefs.getBoolean("isInputOrder", Tcpservice.gpsRequested);
                Tcpservice.connectCheckSeconds = prefs.getInt("ConnectCheckTime", Tcpservice.connectCheckSeconds);
                Tcpservice.maxReportTime = prefs.getInt("MaxReportTime", Tcpservice.maxReportTime);
                Tcpservice.timeoutSchedule = prefs.getString("MissionNotifyTime", Tcpservice.timeoutSchedule);
                Tcpservice.maxRetryPerSend = prefs.getInt("AltMsgTimeout", Tcpservice.maxRetryPerSend);
                Tcpservice.zoomLevel = prefs.getInt("ZoomLV", Tcpservice.zoomLevel);
                Tcpservice.sendBroadcastOnStart = prefs.getBoolean("isWakeup", Tcpservice.sendBroadcastOnStart);
                Tcpservice.isCallEnabled = prefs.getBoolean("isForwardCanCancel", Tcpservice.isCallEnabled);
                // isPort is stored inverted, so both the default and the result are negated. With
                // isLandscape false and no stored key, the default is true and the result false,
                // leaving the field unchanged.
                Tcpservice.isLandscape = !prefs.getBoolean("isPort", !Tcpservice.isLandscape);
                Tcpservice.pickupDistanceA = prefs.getBoolean("isOnlyStation", Tcpservice.pickupDistanceA);
                Tcpservice.isMiniAddressOn = prefs.getBoolean("isMiniAddress", Tcpservice.isMiniAddressOn);
                Tcpservice.flagAfterMiniAddress = prefs.getBoolean("", Tcpservice.flagAfterMiniAddress);
                Tcpservice.isAutoStart = prefs.getBoolean("isUseWifi", Tcpservice.isAutoStart);
                Tcpservice.isDeviceBound = prefs.getBoolean("", Tcpservice.isDeviceBound);
                Tcpservice.gpsErrorCount = prefs.getInt("Day_and_NightMode", Tcpservice.gpsErrorCount);
                // A stored non-numeric TireSize makes parseDouble throw here, which skips every
                // load below this line.
                Tcpservice.tireSize = Double.parseDouble(prefs.getString("TireSize", String.valueOf(Tcpservice.tireSize)));

                Tcpservice.isAlarmOn = prefs.getBoolean("isReconnectCloseGSM", Tcpservice.isAlarmOn);
                Tcpservice.sendOnStart = prefs.getBoolean("isPlaySound", Tcpservice.sendOnStart);
                Tcpservice.isNotifyEnabled = prefs.getBoolean("isPlaySoundLoop", Tcpservice.isNotifyEnabled);
                Tcpservice.isTaskRunning = prefs.getBoolean("isInputActualTaxiFee", Tcpservice.isTaskRunning);
                Tcpservice.isTaskWaiting = prefs.getBoolean("isReverse", Tcpservice.isTaskWaiting);
                Tcpservice.pickupDistanceB = prefs.getBoolean("isOnlinePayRejectMsg", Tcpservice.pickupDistanceB);
                Tcpservice.statusRefreshSeconds = prefs.getInt("OnlinePayRejectMsgSecs", Tcpservice.statusRefreshSeconds);
                Tcpservice.depositLabel = prefs.getString("ActualTaxiFee", Tcpservice.depositLabel);
                Tcpservice.payLabel = prefs.getString("BillTaxiFee", Tcpservice.payLabel);
                Tcpservice.reservationSort = prefs.getInt("ReservationSort", Tcpservice.reservationSort);
                Tcpservice.obdRetryCount = prefs.getInt("StationCancelSecs", Tcpservice.obdRetryCount);
                Tcpservice.isObdOn = prefs.getBoolean("isOtherFunction", Tcpservice.isObdOn);
                Tcpservice.isMiniAddrAddService = prefs.getBoolean("isMiniAddrAddService", Tcpservice.isMiniAddrAddService);
                Tcpservice.isShowCallDistance = prefs.getBoolean("isShowCallDistance", Tcpservice.isShowCallDistance);
                Tcpservice.operationIntervalSeconds = prefs.getInt("WaitDispatchSecs", Tcpservice.operationIntervalSeconds);
                Tcpservice.isRejectBack = prefs.getBoolean("RejcetBack", Tcpservice.isRejectBack);
                Tcpservice.reservationMins = prefs.getInt("ReservationMins", Tcpservice.reservationMins);
                Tcpservice.backToStationMins = prefs.getInt("BackToStationMins", Tcpservice.backToStationMins);
                Tcpservice.driverCancelBackToStationMins = prefs.getInt("DriverCancelBackToStationMins", Tcpservice.driverCancelBackToStationMins);
                Tcpservice.noSeeCustMode = prefs.getInt("NoSeeCustMode", Tcpservice.noSeeCustMode);
                Tcpservice.prefsOnlyFlag = prefs.getBoolean("", Tcpservice.prefsOnlyFlag);
                Tcpservice.isFirstRun = prefs.getBoolean("LeaveStationAsk", Tcpservice.isFirstRun);
                Tcpservice.isManualMode = prefs.getBoolean("ScreenOffLock", Tcpservice.isManualMode);
                Tcpservice.isSoundOn = prefs.getBoolean("DoubleClickLock", Tcpservice.isSoundOn);
                Tcpservice.isUnlockSlide = prefs.getBoolean("SlideLock", Tcpservice.isUnlockSlide);
                Tcpservice.isAutoReply = prefs.getBoolean("ArriveShowMiniAddress", Tcpservice.isAutoReply);
                Tcpservice.isDriverLocked = prefs.getBoolean("CallMissionDouble", Tcpservice.isDriverLocked);
                Tcpservice.isNewLayout = prefs.getBoolean("NewMissionLayout", Tcpservice.isNewLayout);
                Tcpservice.fontScaleA = prefs.getFloat("VolPercent", Tcpservice.fontScaleA);
                // defaults to the volume percent just read
                Tcpservice.fontScaleB = prefs.getFloat("", Tcpservice.fontScaleA);

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Serialises the Tcpservice settings as key=value lines ending in CRLF, the form
     * applyConfigLines reads back, and ends with a "#" line that the reader skips because it has
     * no "=". ADPAddress, PaymentBthAddress and the textAfterWakeup line are written only when
     * non-empty, and TireSize only when non-zero. Omitted keys keep their previous in-memory
     * values when the text is read back.
     */
    public static String buildConfigText() {
        StringBuilder configText = new StringBuilder("");
        configText.append("").append(Tcpservice.firstIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.secondIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.thirdIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.fourthIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.fifthIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.sixthIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.seventhIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.eighthIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.ninthIntSetting).append("\r\n");
        configText.append("").append(Tcpservice.tenthIntSetting).append("\r\n");

        configText.append("CallMinsEnableMillisSecs=").append(Tcpservice.delayMs).append("\r\n");
        configText.append("ReSendTimes=").append(Tcpservice.minRetryCount).append("\r\n");
        configText.append("OrderMax=").append(Tcpservice.zoneHeight).append("\r\n");
        configText.append("MessageMax=").append(Tcpservice.zoneWidth).append("\r\n");

        configText.append("CancelMission=").append(Tcpservice.displayModeB).append("\r\n");
        configText.append("NoSeeCust=").append(Tcpservice.displayModeOne).append("\r\n");
        configText.append("NoSeeCustPlus=").append(Tcpservice.displayModeTwo).append("\r\n");

        configText.append("IPPORT=").append(Tcpservice.obdDeviceCode).append("\r\n");
        configText.append("IPPORT2=").append(Tcpservice.obdDeviceCodeAlt).append("\r\n");
        configText.append("IPPORT3=").append(Tcpservice.obdRawData).append("\r\n");
        configText.append("IPPORT4=").append(Tcpservice.obdLastCommand).append("\r\n");

        if (!Tcpservice.obdLastResult.isEmpty())
            configText.append("ADPAddress=").append(Tcpservice.obdLastResult).append("\r\n");
        if (!Tcpservice.obdStatusText.isEmpty())
            configText.append("PaymentBthAddress=").append(Tcpservice.obdStatusText).append("\r\n");

        configText.append("MapMode=").append(Tcpservice.mapMode).append("\r\n");
        configText.append("Reportstring=").append(Tcpservice.reportString).append("\r\n");
        configText.append("min1=").append(Tcpservice.min1).append("\r\n");
        configText.append("min2=").append(Tcpservice.min2).append("\r\n");
        configText.append("StationOrderDefault=").append(Tcpservice.stationOrderDefault).append("\r\n");

        configText.append("isInputOrder=").append(Tcpservice.gpsRequested).append("\r\n");
        configText.append("ConnectCheckTime=").append(Tcpservice.connectCheckSeconds).append("\r\n");
        configText.append("MaxReportTime=").append(Tcpservice.maxReportTime).append("\r\n");
        configText.append("MissionNotifyTime=").append(Tcpservice.timeoutSchedule).append("\r\n");
        configText.append("AltMsgTimeout=").append(Tcpservice.maxRetryPerSend).append("\r\n");

        configText.append("ZoomLV=").append(Tcpservice.zoomLevel).append("\r\n");
        configText.append("isForwardCanCancel=").append(Tcpservice.isCallEnabled).append("\r\n");
        configText.append("isOnlyStation=").append(Tcpservice.pickupDistanceA).append("\r\n");
        String noWAK = "isWakeup=";
        configText.append(noWAK).append(Tcpservice.sendBroadcastOnStart).append("\r\n");

        if (!Tcpservice.textAfterWakeup.isEmpty())
            configText.append("").append(Tcpservice.textAfterWakeup).append("\r\n");
        noWAK = "isAutoNavi=";
        configText.append(noWAK).append(Tcpservice.isGpsLocked).append("\r\n");
        configText.append("isVibrator=").append(Tcpservice.isOrderPending).append("\r\n");
        // isLandscape is written inverted as isPort, matching the inversion applied when the key
        // is read.
        configText.append("isPort=").append(!Tcpservice.isLandscape).append("\r\n");
        configText.append("isMiniAddress=").append(Tcpservice.isMiniAddressOn).append("\r\n");
        configText.append("").append(Tcpservice.flagAfterMiniAddress).append("\r\n");
        noWAK = "isUseWifi=";
        configText.append(noWAK).append(Tcpservice.isAutoStart).append("\r\n");
        configText.append("").append(Tcpservice.isDeviceBound).append("\r\n");

        configText.append("isReconnectCloseGSM=").append(Tcpservice.isAlarmOn).append("\r\n");
        configText.append("isPlaySound=").append(Tcpservice.sendOnStart).append("\r\n");
        configText.append("isPlaySoundLoop=").append(Tcpservice.isNotifyEnabled).append("\r\n");
        configText.append("isReverse=").append(Tcpservice.isTaskWaiting).append("\r\n");

        configText.append("isOnlinePayRejectMsg=").append(Tcpservice.pickupDistanceB).append("\r\n");
        noWAK = "OnlinePayRejectMsgSecs=";
        configText.append(noWAK).append(Tcpservice.statusRefreshSeconds).append("\r\n");
        noWAK = "Day_and_NightMode=";
        configText.append(noWAK).append(Tcpservice.gpsErrorCount).append("\r\n");
        // A TireSize of 0 is treated as unset and omitted. A value such as 26.5 is written as
        // "26.5", which Double.parseDouble reads back unchanged.
        if (Tcpservice.tireSize != 0) {
            configText.append("TireSize=").append(String.valueOf(Tcpservice.tireSize)).append("\r\n");
        }

        configText.append("isInputActualTaxiFee=").append(Tcpservice.isTaskRunning).append("\r\n");
        configText.append("ActualTaxiFee=").append(Tcpservice.depositLabel).append("\r\n");
        configText.append("BillTaxiFee=").append(Tcpservice.payLabel).append("\r\n");

        configText.append("ReservationSort=").append(Tcpservice.reservationSort).append("\r\n");

        configText.append("StationCancelSecs=").append(Tcpservice.obdRetryCount).append("\r\n");
        configText.append("isOtherFunction=").append(Tcpservice.isObdOn).append("\r\n");
        noWAK = "isMiniAddrAddService=";
        configText.append(noWAK).append(Tcpservice.isMiniAddrAddService).append("\r\n");
        configText.append("isShowCallDistance=").append(Tcpservice.isShowCallDistance).append("\r\n");
        noWAK = "WaitDispatchSecs=";
        configText.append(noWAK).append(Tcpservice.operationIntervalSeconds).append("\r\n");
        configText.append("isRejcetBack=").append(Tcpservice.isRejectBack).append("\r\n");
        configText.append("ReservationMins=").append(Tcpservice.reservationMins).append("\r\n");
        noWAK = "BackToStationMins=";
        configText.append(noWAK).append(Tcpservice.backToStationMins).append("\r\n");
        noWAK = "DriverCancelBackToStationMins=";
        configText.append(noWAK).append(Tcpservice.driverCancelBackToStationMins).append("\r\n");
        noWAK = "NoSeeCustMode=";
        configText.append(noWAK).append(Tcpservice.noSeeCustMode).append("\r\n");

        configText.append("LeaveStationAsk=").append(Tcpservice.isFirstRun).append("\r\n");
        configText.append("ScreenOffLock=").append(Tcpservice.isManualMode).append("\r\n");
        configText.append("DoubleClickLock=").append(Tcpservice.isSoundOn).append("\r\n");
        configText.append("SlideLock=").append(Tcpservice.isUnlockSlide).append("\r\n");
        configText.append("ArriveShowMiniAddress=").append(Tcpservice.isAutoReply).append("\r\n");

        configText.append("CallMissionDouble=").append(Tcpservice.isDriverLocked).append("\r\n");
        configText.append("NewMissionLayout=").append(Tcpservice.isNewLayout).append("\r\n");
        noWAK = "VolPercent=";
        configText.append(noWAK).append(Tcpservice.fontScaleA).append("\r\n");
        configText.append("").append(Tcpservice.fontScaleB).append("\r\n");
        configText.append("#\r\n");
        return configText.toString();
    }

    /**
     * Applies device-based overrides, then loads settings from the first source that works. With
     * skipExternalConfig set, only SharedPreferences are read. Otherwise, with external storage
     * mounted, TaxiValues.txt is tried first, then Config.txt through loadConfigFile, then
     * SharedPreferences. If storage is not mounted nothing is loaded. The overrides run before
     * loading, so loaded values for isLandscape and mapMode can replace them.
     */
    public static void loadSettingsFromStorage(Context context)
    {
        SharedPreferences connPrefs = context.getSharedPreferences("TaxiKing", Context.MODE_PRIVATE);
        // This override is applied outside configLock and before any load, so a loaded
        // isMiniAddrAddService value replaces it.
        if (connPrefs.getString("FleetCode", "").equals("6041"))
            Tcpservice.isMiniAddrAddService = true;

        synchronized (configLock) {
            if (Build.MODEL.trim().indexOf("") != -1) {
                Tcpservice.isLandscape = true;
                if (Utils.isAppInstalled(context, "com.kingwaytek"))
                    Tcpservice.mapMode = 1;
            }
            // A tablet-size resource forces landscape before loading, for the same reason as the
            // model check above.
            if (context.getResources().getBoolean(R.bool.isTabletSize))
                Tcpservice.isLandscape = true;
            if (Tcpservice.skipExternalConfig) {
                ParcelWriter.loadPrefs(context);
                return;
            }
            if (Environment.getExternalStorageState().equals("mounted")) {
                String sysName = Utils.getStorageRoot(context);
                // TaxiValues.txt lives under the storage root plus appFolderName, the same path
                // saveSettingsToStorage writes to.
                File file = new File(sysName + Tcpservice.appFolderName + "/TaxiValues.txt");
                ByteArrayOutputStream baostream = new ByteArrayOutputStream(0);
                if (file.exists()) {
                    try {
                        FileInputStream fostream = new FileInputStream(file);
                        byte[] buffer = new byte[1024];
                        int c;
                        while ((c = fostream.read(buffer)) != -1) {
                            if (c == -1) {
                                throw new IOException("append length <= 0");
                            } else if (c > 0) {
                                baostream.write(buffer, 0, c);
                            }
                        }
                        fostream.close();
                        Tcpservice.logInfo("FileLen", String.valueOf(baostream.toByteArray().length));
                        // A short TaxiValues.txt falls back to Config.txt and, if that also fails,
                        // to SharedPreferences.
                        if (baostream.toByteArray().length < 50) {
                            Tcpservice.logAsync("File is Broken." + String.valueOf(baostream.toByteArray().length));
                            boolean  result_1 = ParcelWriter.loadConfigFile(context);
                            String ReadResult = String.valueOf(result_1);
                            Tcpservice.logAsync("Local is Read:" + ReadResult);
                            if (!result_1) {
                                ParcelWriter.loadPrefs(context);
                            }
                        } else {
                            String str = new String(baostream.toByteArray());
                            String[] lines = str.trim().split("\r\n");
                            boolean result_2 = ParcelWriter.applyConfigLines(lines);
                            // Only a fully applied file is copied to Config.txt and
                            // SharedPreferences. When applying fails partway, fields already set
                            // stay in memory and no other source is loaded.
                            if (result_2) {
                                result_2 = ParcelWriter.saveConfigFile(context);
                                ParcelWriter.savePrefs(context);
                                Tcpservice.logInfo("SD Load Local is Save",String.valueOf(result_2));
                            }
                        }
                    } catch (Exception ex) {

                    }
                } else {
                    // With no TaxiValues.txt, Config.txt is tried and then SharedPreferences.
                    boolean  result_2 = ParcelWriter.loadConfigFile(context);
                    String ReadResult = String.valueOf(result_2);
                    Tcpservice.logAsync("SD Local is Read:" + ReadResult);
                    if (!result_2) {
                        ParcelWriter.loadPrefs(context);
                    }
                }
                try {
                    baostream.reset();
                    baostream.flush();
                    baostream.close();
                } catch (Exception ex) {

                }
            }
        }
    }


    /**
     * Accepts 0 ≤ start ≤ end ≤ size. The message names the first bound at fault: a start outside
     * 0..size, then an end outside 0..size, otherwise the order. Start 2, end 1, size 5 gives "end
     * index (1) must not be less than start index (2)".
     */
    public static void checkRangeBounds(int start, int end, int size)
    {
        if (start < 0 || end < start || end > size)
        {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size ? end >= 0 && end <= size ? BaseCallback.formatMessage("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)) : badSizeMessage("end index", end, size) : badSizeMessage("start index", start, size));
        }
    }

    /**
     * Sends a broadcast carrying only SipBaseActivity.screenOffAction. Failures are ignored, so
     * callers get no signal that it was not sent.
     */
    public static void sendRefreshBroadcast(Context ctx)
    {
        try
        {
            Intent intent1 = new Intent();
            intent1.setAction(SipBaseActivity.screenOffAction);
            ctx.sendBroadcast(intent1);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the message for an index outside 0..size, checking a negative index first and then,
     * for a non-negative size, an index greater than size. A negative size goes to
     * throwIllegalArgumentWithCapacity instead of producing text.
     */
    public static String badSizeMessage(String desc, int index, int size)
    {
        if (index < 0)
        {
            return BaseCallback.formatMessage("%s (%s) must not be negative", desc, Integer.valueOf(index));
        }
        if (size >= 0)
        {
            return BaseCallback.formatMessage("%s (%s) must not be greater than size (%s)", desc, Integer.valueOf(index), Integer.valueOf(size));
        }
        Preconditions.throwIllegalArgumentWithCapacity(String.valueOf(size).length() + 15, "negative size: ", size);
        return null;
    }


    /**
     * Writes buildConfigText to Config.txt in the external files directory under configLock,
     * replacing the file and using the platform default charset. It returns true only when the
     * write and close finish. An exception is logged with its message and gives false. This is the
     * file loadConfigFile reads.
     */
    public static boolean saveConfigFile(Context context) {
        boolean result = false;
        synchronized (configLock) {
            String buffer = buildConfigText();
            File sdcard = context.getExternalFilesDir(null);
            File file = new File(sdcard.getAbsoluteFile() + "/Config.txt");
            try {
                FileOutputStream fostream = new FileOutputStream(file);
                fostream.write(buffer.getBytes());
                fostream.flush();
                fostream.close();
                result = true;
            } catch (Exception ex) {
                Tcpservice.logInfo("Local File ex", ex.getMessage());
            }
        }
        return result;
    }
    /**
     * Mirror of loadPrefs: every setting is written to the "TaxiValues" SharedPreferences and
     * committed synchronously. isPort is stored inverted. TireSize is stored only when non-zero,
     * so a zero leaves any earlier stored value for loadPrefs to read. Any exception drops the
     * whole edit, because commit is never reached.
     */
    public static void savePrefs(Context context)
    {

        synchronized (ParcelWriter.configLock)
        {
            try {
                SharedPreferences prefs = context.getSharedPreferences("TaxiValues", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("", Tcpservice.firstIntSetting);
                editor.putInt("", Tcpservice.secondIntSetting);
                editor.putInt("", Tcpservice.thirdIntSetting);
                editor.putInt("", Tcpservice.fourthIntSetting);
                editor.putInt("", Tcpservice.fifthIntSetting);
                editor.putInt("", Tcpservice.sixthIntSetting);
                editor.putInt("", Tcpservice.seventhIntSetting);
                editor.putInt("", Tcpservice.eighthIntSetting);
                editor.putInt("", Tcpservice.ninthIntSetting);
                editor.putInt("", Tcpservice.tenthIntSetting);

                editor.putInt("CallMinsEnableMillisSecs", Tcpservice.delayMs);
                editor.putInt("ReSendTimes", Tcpservice.minRetryCount);
                editor.putInt("OrderMax", Tcpservice.zoneHeight);
                editor.putInt("MessageMax", Tcpservice.zoneWidth);
                editor.putInt("CancelMission", Tcpservice.displayModeB);
                editor.putInt("NoSeeCust", Tcpservice.displayModeOne);
                editor.putInt("NoSeeCustPlus", Tcpservice.displayModeTwo);

                editor.putString("", Tcpservice.textAfterWakeup);
                editor.putString("IPPORT", Tcpservice.obdDeviceCode);
                editor.putString("IPPORT2", Tcpservice.obdDeviceCodeAlt);
                editor.putString("IPPORT3", Tcpservice.obdRawData);
                editor.putString("IPPORT4", Tcpservice.obdLastCommand);
                editor.putString("ADPAddress", Tcpservice.obdLastResult);
                editor.putString("PaymentBthAddress", Tcpservice.obdStatusText);
                editor.putInt("MapMode", Tcpservice.mapMode);
                editor.putBoolean("isAutoNavi", Tcpservice.isGpsLocked);
                editor.putBoolean("isVibrator", Tcpservice.isOrderPending);
                editor.putString("Reportstring", Tcpservice.reportString);
                editor.putString("min1", Tcpservice.min1);
                editor.putString("min2", Tcpservice.min2);
                editor.putInt("StationOrderDefault", Tcpservice.stationOrderDefault);

                editor.putBoolean("isInputOrder", Tcpservice.gpsRequested);
                editor.putInt("ConnectCheckTime", Tcpservice.connectCheckSeconds);
                editor.putInt("MaxReportTime", Tcpservice.maxReportTime);
                editor.putString("MissionNotifyTime", Tcpservice.timeoutSchedule);
                editor.putInt("AltMsgTimeout", Tcpservice.maxRetryPerSend);

                editor.putInt("ZoomLV", Tcpservice.zoomLevel);
                editor.putBoolean("isWakeup", Tcpservice.sendBroadcastOnStart);
                editor.putBoolean("isForwardCanCancel", Tcpservice.isCallEnabled);
                editor.putBoolean("isPort", !Tcpservice.isLandscape);
                editor.putBoolean("isOnlyStation", Tcpservice.pickupDistanceA);
                editor.putBoolean("isMiniAddress", Tcpservice.isMiniAddressOn);
                editor.putBoolean("", Tcpservice.flagAfterMiniAddress);
                editor.putBoolean("isUseWifi", Tcpservice.isAutoStart);
                editor.putBoolean("", Tcpservice.isDeviceBound);
                editor.putInt("Day_and_NightMode", Tcpservice.gpsErrorCount);

                if (Tcpservice.tireSize != 0) {
                    editor.putString("TireSize", String.valueOf(Tcpservice.tireSize));
                }
                editor.putBoolean("isReconnectCloseGSM", Tcpservice.isAlarmOn);
                editor.putBoolean("isPlaySound", Tcpservice.sendOnStart);
                editor.putBoolean("isPlaySoundLoop", Tcpservice.isNotifyEnabled);
                editor.putBoolean("isInputActualTaxiFee", Tcpservice.isTaskRunning);
                editor.putBoolean("isReverse", Tcpservice.isTaskWaiting);
                editor.putBoolean("isOnlinePayRejectMsg", Tcpservice.pickupDistanceB);
                editor.putInt("OnlinePayRejectMsgSecs", Tcpservice.statusRefreshSeconds);
                editor.putString("ActualTaxiFee", Tcpservice.depositLabel);
                editor.putString("BillTaxiFee", Tcpservice.payLabel);
                editor.putInt("ReservationSort", Tcpservice.reservationSort);
                editor.putBoolean("isOtherFunction", Tcpservice.isObdOn);
                editor.putBoolean("isMiniAddrAddService", Tcpservice.isMiniAddrAddService);
                editor.putBoolean("isShowCallDistance", Tcpservice.isShowCallDistance);
                editor.putInt("WaitDispatchSecs", Tcpservice.operationIntervalSeconds);
                editor.putBoolean("RejcetBack", Tcpservice.isRejectBack);
                editor.putInt("ReservationMins", Tcpservice.reservationMins);
                editor.putInt("BackToStationMins", Tcpservice.backToStationMins);
                editor.putInt("DriverCancelBackToStationMins", Tcpservice.driverCancelBackToStationMins);
                editor.putInt("NoSeeCustMode", Tcpservice.noSeeCustMode);

                editor.putBoolean("", Tcpservice.prefsOnlyFlag);
                editor.putBoolean("LeaveStationAsk", Tcpservice.isFirstRun);
                editor.putBoolean("ScreenOffLock", Tcpservice.isManualMode);
                editor.putBoolean("DoubleClickLock", Tcpservice.isSoundOn);
                editor.putBoolean("SlideLock", Tcpservice.isUnlockSlide);
                editor.putBoolean("ArriveShowMiniAddress", Tcpservice.isAutoReply);
                editor.putBoolean("CallMissionDouble", Tcpservice.isDriverLocked);
                editor.putBoolean("NewMissionLayout", Tcpservice.isNewLayout);
                editor.putFloat("VolPercent", Tcpservice.fontScaleA);
                editor.putFloat("", Tcpservice.fontScaleB);
                editor.commit();
            } catch (Exception ex) {

            }

        }

    }

    /**
     * Writes Config.txt and SharedPreferences on every call. It also writes TaxiValues.txt under
     * the storage root when skipExternalConfig is off and storage is mounted, so
     * loadSettingsFromStorage finds it first next time. Failures of that external write are
     * ignored, and the Config.txt result is only logged.
     */
    public static void saveSettingsToStorage(Context context) {

        synchronized (configLock) {
            String buffer = buildConfigText();
            boolean result = saveConfigFile(context);
            savePrefs(context);
            String resultString = "";
            if (!Tcpservice.skipExternalConfig) {

                resultString = String.valueOf(result);
                Tcpservice.logAsync("Local is Save:" + resultString);

                if (Environment.getExternalStorageState().equals("mounted")) {
                    String sysName = Utils.getStorageRoot(context);
                    // The folder is created first because FileOutputStream does not create missing
                    // directories.
                    File file = new File(sysName + Tcpservice.appFolderName + "/");
                    FileOutputStream fostream = null;
                    try {
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        fostream = new FileOutputStream(sysName + Tcpservice.appFolderName + "/TaxiValues.txt");
                        fostream.write(buffer.getBytes());
                        fostream.flush();
                        fostream.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Scores runs of equal values along rows when isHorizontal, otherwise along columns. Every run
     * of 5 or more adds 3 plus its length beyond 5, so a run of 7 adds 5 and runs of 4 add
     * nothing. Each line starts fresh, so runs do not continue across lines.
     */
    public static int computeMaskPenalty(ByteGrid matrix, boolean isHorizontal) {
        int penalty = 0;
        int iLimit = isHorizontal ? matrix.height : matrix.width;
        int jLimit = isHorizontal ? matrix.width : matrix.height;
        byte[][] array = (byte[][]) matrix.data;

        for (int i = 0; i < iLimit; i++) {
            int consecutive = 0;
            // Even when the first cell is -1 and matches this start value, consecutive goes from 0
            // to 1, so the first run is still counted correctly.
            byte lastValue = -1; // initial state mismatch

            for (int j = 0; j < jLimit; j++) {
                byte currentValue = isHorizontal ? array[i][j] : array[j][i];
                if (currentValue == lastValue) {
                    consecutive++;
                } else {
                    if (consecutive >= 5) {
                        penalty += 3 + (consecutive - 5);
                    }
                    consecutive = 1;
                    lastValue = currentValue;
                }
            }

            // The last run in a line has no following change to close it, so it is scored here.
            if (consecutive >= 5) {
                penalty += 3 + (consecutive - 5);
            }
        }

        return penalty;
    }

    /**
     * Two nulls are equal and a single null is not; otherwise a.equals(b) decides.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    /**
     * Labels longer than 127 characters are cut to their first 127, the platform limit for section
     * names. Each call must be matched by Trace.endSection on the same thread.
     */
    public static void beginTraceSection(String label)
    {
        if (label.length() > 127)
        {
            label = label.substring(0, 127);
        }
        Trace.beginSection(label);
    }
    /**
     * When the ThemeEnforcement boolean at index 1 is true, the theme must define
     * colorPrimaryVariant unless isMaterialTheme resolves to something other than a type 18 value
     * with data 0. colorPrimary is required in every case. The TypedArray is recycled before the
     * theme lookups.
     */
    public static void checkMaterialTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean isMaterialTheme = a.getBoolean(1, false);
        a.recycle();
        if (isMaterialTheme)
        {
            TypedValue typedValue = new TypedValue();

            if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, typedValue, true) || (typedValue.type == 18 && typedValue.data == 0))
            {
                checkThemeAttrs(context, primaryVariantAttrs, "Theme.MaterialComponents");
            }
        }
        checkThemeAttrs(context, primaryThemeAttrs, "Theme.AppCompat");
    }

    /**
     * Bounds are checked before order. fromIndex 4, toIndex 2, size 5 gives
     * IllegalArgumentException, while fromIndex -1 gives IndexOutOfBoundsException whatever
     * toIndex is. An empty range with equal indices passes.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }

        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Does nothing unless the ThemeEnforcement boolean at index 2 is true. With indices given,
     * every listed styleableAttrs entry must resolve to a resource id. With none given, index 0 of
     * ThemeEnforcement must. Otherwise the TextAppearance error is raised after both arrays are
     * recycled.
     */
    public static void checkTextAppearance(Context context, AttributeSet attrs, int[] styleableAttrs, int defStyleAttr, int defStyleRes, int... relevantStyleableAttributeIndices)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean isMaterialTheme = a.getBoolean(2, false);
        if (!isMaterialTheme)
        {
            a.recycle();
            return;
        }
        boolean valid = false;
        if (relevantStyleableAttributeIndices.length != 0)
        {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, styleableAttrs, defStyleAttr, defStyleRes);
            int length = relevantStyleableAttributeIndices.length;
            int i = 0;
            while (true)
            {
                if (i >= length)
                {
                    styledAttrs.recycle();
                    valid = true;
                    break;
                }
                // The first unresolved index stops the scan with valid still false; the array is
                // recycled on this exit as on the success exit.
                if (styledAttrs.getResourceId(relevantStyleableAttributeIndices[i], -1) == -1)
                {
                    styledAttrs.recycle();
                    break;
                }
                i++;
            }
        } else if (a.getResourceId(0, -1) != -1)
        {
            valid = true;
        }
        a.recycle();
        if (!valid)
        {
            Preconditions.throwIllegalArgumentMessage("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /**
     * Reads attrs from the context's theme and reports the first one without a value, recycling
     * the array before reporting. str names the required theme in the message.
     */
    public static void checkThemeAttrs(Context context, int[] attrs, String str)
    {
        TypedArray a = context.obtainStyledAttributes(attrs);
        for (int i = 0; i < attrs.length; i ++ )
        {
            if (!a.hasValue(i))
            {
                a.recycle();
                Preconditions.throwIllegalArgumentMessage(StringUtils.concatThree("The style on this component requires your app theme to be ", str, " (or a descendant)."));
                return;
            }
        }
        a.recycle();
    }


    /**
     * Limits value to min..max: clampInt(15, 0, 10) is 10 and clampInt(-3, 0, 10) is 0. min is
     * tested first, so when min > max a value below min returns min.
     */
    public static int clampInt(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }


    /**
     * Serialises every entry's header and data block. interleavedVersion uses the order header,
     * data, header, data; any other version writes all headers and then all data. The expected
     * length is computed first and compared with the output, so a disagreement between the fields
     * and what is written throws instead of returning bytes.
     */
    public static byte[] buildProfileBytes(vf[] m_ex, byte[] io_writer) throws IOException {
        int profile_length = 0;
        for (vf m_exi : m_ex) {
            String key = profileKey(m_exi.a, m_exi.b, io_writer);
            byte[] profile_key;
            profile_key = key.getBytes(StandardCharsets.UTF_8);
            // Per entry: 16 header bytes (three 4-byte and two 2-byte values) plus the key, 2 × e
            // bytes of index deltas (matching only when h has e entries), and f bytes of
            // hot-method data (matching only when f is 4 × the flag-1 methods). g × 2 bits,
            // rounded up to bytes, are added below. A 12-byte key with e = 2, f = 8 and g = 10
            // gives 16 + 12 + 4 + 8 + 3 = 43.
            profile_length += (4 * 3) + (2 * 2) + profile_key.length;
            profile_length += (2 * m_exi.e) + m_exi.f;
            profile_length += (((((m_exi.g * 2) + 7) & (~7)) / 8) * 1);
        }

        // The expected length is only a capacity hint here; the size check below is what enforces
        // it.
        ByteArrayOutputStream profile = new ByteArrayOutputStream(profile_length);
        if (Arrays.equals(io_writer, BaseCallback.interleavedVersion)) {
            for (vf m_exi : m_ex) {
                String key = profileKey(m_exi.a, m_exi.b, io_writer);
                writeDexFileHeader(profile, m_exi, key);
                writeDexData(profile, m_exi);
            }
        } else {
            // Write dex file headers up front and data second section.
            for (vf m_exi : m_ex) {
                String key = profileKey(m_exi.a, m_exi.b, io_writer);
                writeDexFileHeader(profile, m_exi, key);
            }
            for (vf m_exi : m_ex) {
                writeDexData(profile, m_exi);
            }
        }
        if (profile.size() != profile_length) {
            throw new IllegalStateException("The bytes saved do not match expectation. actual="
                    + profile.size() + " expected=" + profile_length);
        }
        return profile.toByteArray();
    }
    /**
     * Writes the 16-byte header and key in the order key length, e, f, c, g, key bytes.
     * buildProfileBytes counts exactly these widths, so the two must change together.
     */
    public static void writeDexFileHeader(ByteArrayOutputStream out, vf m_ex, String resultName) throws IOException {
        byte[] key = resultName.getBytes(StandardCharsets.UTF_8);
        JsonParser.writeUInt16(out, key.length);
        JsonParser.writeUInt16(out, m_ex.e);
        JsonParser.writeUInt(out, m_ex.f, 4);
        JsonParser.writeUInt(out, m_ex.c, 4);
        JsonParser.writeUInt(out, m_ex.g, 4);
        out.write(key);
    }


    /**
     * The separator is ":" for keyedVersion and pairedKeyVersion and "!" otherwise. With an empty
     * alternativeClasses, className is returned with its separators converted. "classes.dex" maps
     * to alternativeClasses alone, a name already containing a separator is converted, and an
     * ".apk" name is kept. Anything else becomes prefix, separator and name, so ("base.apk",
     * "classes2.dex", keyedVersion) gives "base.apk:classes2.dex".
     */
    public static String profileKey(String alternativeClasses, String className, byte[] tmpResm) {

        String str = "!";
        if (Arrays.equals(tmpResm, BaseCallback.keyedVersion) || Arrays.equals(tmpResm, BaseCallback.pairedKeyVersion)) {
            str = ":";
        }
        if (alternativeClasses.length() <= 0) {
            if ("!".equals(str)) {
                return className.replace(":", "!");
            }
            if (":".equals(str)) {
                return className.replace("!", ":");
            }
            return className;
        }
        if (className.equals("classes.dex")) {
            return alternativeClasses;
        } else if (className.contains("!") || className.contains(":")) {
            if ("!".equals(str)) {
                return className.replace(":", "!");
            }
            if (":".equals(str)) {
                return className.replace("!", ":");
            }
            return className;
        } else if (className.endsWith(".apk")) {
            return className;
        } else {
            StringBuilder resm = new StringBuilder(alternativeClasses);
            if (Arrays.equals(tmpResm, BaseCallback.keyedVersion) || Arrays.equals(tmpResm, BaseCallback.pairedKeyVersion)) {
                str = ":";
            }
            return resm.append(str).append(className).toString();
        }
    }

    /**
     * Returns -1 with a warning when there are no cameras. A non-negative requestedId is returned
     * if it is below the camera count, and -1 otherwise. With no request, if no camera has facing
     * 0 the loop leaves cameraId at the count and 0 is returned. With two cameras where only
     * camera 1 has facing 0, requestedId -1 gives 1.
     */
    public static int findCameraId(int requestedId) {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 0) {
            Log.w("", "No cameras!");
            return -1;
        }
        boolean explicitRequest = requestedId >= 0;
        int cameraId = requestedId;
        if (!explicitRequest) {
            // no id requested: pick the first back-facing camera
            for (cameraId = 0; cameraId < numberOfCameras; cameraId++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                if (info.facing == 0) {
                    break;
                }
            }
        }

        if (cameraId < numberOfCameras) {
            return cameraId;
        }
        if (explicitRequest) {

            return -1;
        }
        return 0;
    }

    /**
     * Below API 31 the effect exposes no distance, so 0 is returned.
     */
    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? edgeEffect.getDistance() : 0.0f;
    }

    /**
     * Gathers the bits named by bitLocations into an int, taking the first location as the most
     * significant bit. Locations are 1-based across 6-bit units, one unit per byte, with each
     * unit's first bit at mask 32. Location 1 is byte 0 mask 32 and location 7 is byte 1 mask 32.
     * With {1, 7} and both bits set the result is 2 + 1 = 3.
     */
    public static int decodeBits(byte[] base56, byte[] bitLocations)
    {
        int val = 0;
        for (int i=0 ; i < bitLocations.length ; i++)
        {
            int bitLoc = bitLocations[i]-1;  // base-1
            int byteLoc = bitLoc / 6;
            int bitMap = (1 << (5-(bitLoc%6)));
            int bitState = (base56[byteLoc] & bitMap);
            int bitVal = bitState != 0 ? 1 : 0;
            bitVal <<= (bitLocations.length-i-1);  // LSB <- MSB
            val += bitVal;
        }
        return val;
    }

    public static String decodeString(byte[] data, int offset, int len)
    {
        StringBuilder ascii = new StringBuilder();
        int currTable = 0;
        int prevTable = 0;
        int singleShift = -1;

        for (int i=offset ; i < offset+len ; i++)
        {
            // Each byte is used as an index into the table string, so it must be non-negative and
            // below that table's length.
            char c = ParcelWriter.charTable[currTable].charAt((int) data[i]);
            switch (c) {
                case '\ufff0':
                case '\ufff1':
                case '\ufff2':
                case '\ufff3':
                case '\ufff4':
                    prevTable = currTable;
                    currTable = c - 65520;
                    singleShift = 1;
                    break;
                case '\ufff5':
                    singleShift = 2;
                    prevTable = currTable;
                    currTable = 0;
                    break;
                case '\ufff6':
                    singleShift = 3;
                    prevTable = currTable;
                    currTable = 0;
                    break;
                case '\ufff7':
                    singleShift = -1;
                    currTable = 0;
                    break;
                case '\ufff8':
                    singleShift = -1;
                    currTable = 1;
                    break;
                case '\ufff9':
                    singleShift = -1;
                    break;
                case '\ufffb': {
                    // The five following bytes are combined as 6-bit digits, most significant
                    // first, and printed as nine digits with leading zeros. Bytes 0, 0, 0, 1, 2
                    // give 1 × 64 + 2 = 66, shown as "000000066". The index then skips those five
                    // bytes.
                    int s = (data[i + 1] << 24) +
                            (data[i + 2] << 18) +
                            (data[i + 3] << 12) +
                            (data[i + 4] << 6) + data[i + 5];
                    i += 5;
                    DecimalFormat f = new DecimalFormat("000000000");
                    ascii.append(f.format(s));
                    break;
                }
                default:
                    ascii.append(c);
                    break;
            }
            // return to the previous table once the shift has run out
            if (singleShift-- == 0)
                currTable = prevTable;
        }

        while (ascii.length() > 0 && ascii.charAt(ascii.length()-1) == '\ufffc')
            ascii.setLength(ascii.length()-1);  // remove chars from end

        return ascii.toString();
    }

}
