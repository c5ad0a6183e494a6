/*
 * Data holder for one dex file's profile. a, b, c, f, g and i are fixed at construction, while d,
 * e and h stay writable.
 */
package unnamed;

import java.util.TreeMap;

/**
 * The profile data of one dex file. Fields: a apk name, b dex name, c dex checksum, d type id
 * count, e class set size, f hot method region size, g method id count, h class indices, i method
 * flags by method index.
 */
public final class vf {
    public final String a;
    public final String b;
    public final long c;
    public long d;
    public int e;
    public final int f;
    public final int g;
    public int[] h;
    public final TreeMap i;

    public vf(String apkName, String dexName, long dexChecksum, int classSetSize, int hotMethodRegionSize,
              int numMethodIds, int[] classes, TreeMap methods) {
        this.a = apkName;
        this.b = dexName;
        this.c = dexChecksum;
        // d is not a constructor parameter; it always starts at 0.
        this.d = 0L;
        this.e = classSetSize;
        this.f = hotMethodRegionSize;
        this.g = numMethodIds;
        this.h = classes;
        this.i = methods;
    }
}
