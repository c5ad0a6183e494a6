/*
 * Value wrapper around a platform LocaleList, so lists of equal locales compare and hash as equal
 * and can serve as map keys. toString prints the wrapped list itself.
 */
package unnamed;

import android.os.LocaleList;

/**
 * Wraps a platform LocaleList; equality and hash come from the wrapped list.
 */
public final class PlatformLocaleList {
    public final LocaleList localeList;

    public PlatformLocaleList(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PlatformLocaleList && localeList.equals(((PlatformLocaleList) obj).localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
