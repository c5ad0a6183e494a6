/*
 * Wraps a platform LocaleList, builds it from comma-separated language tags, and bases equality,
 * hashing and text on that list. Null or empty input maps to one shared empty instance.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHolder {

    /**
     * Shared instance that wraps a zero-locale list. fromLanguageTags returns it for null or empty
     * input.
     */
    public static final LocaleListHolder EMPTY;

    public final PlatformLocaleList locales;

    static {
        Locale[] localeArr = new Locale[0];
        LocaleList localeList = new LocaleList(localeArr);
        EMPTY = new LocaleListHolder(new PlatformLocaleList(localeList));
    }

    public LocaleListHolder(PlatformLocaleList locales) {
        this.locales = locales;
    }

    /**
     * Each comma-separated part becomes one Locale, in order. For example, "en-US,fr" gives a
     * two-locale list with en-US first.
     */
    public static LocaleListHolder fromLanguageTags(String tags) {
        if (tags == null || tags.isEmpty()) {
            return EMPTY;
        }
        // With a limit of -1, trailing empty parts are kept, so the number of Locales always
        // equals the number of comma-separated parts.
        String[] split = tags.split(",", -1);
        int length = split.length;
        Locale[] localeArr = new Locale[length];
        for (int i = 0; i < length; i++) {
            localeArr[i] = Locale.forLanguageTag(split[i]);
        }
        LocaleList localeList = new LocaleList(localeArr);
        return new LocaleListHolder(new PlatformLocaleList(localeList));
    }

    @Override
    public final boolean equals(Object obj) {
        // Only other holders can be equal. The comparison is passed on to the wrapped
        // PlatformLocaleList.
        if (!(obj instanceof LocaleListHolder)) {
            return false;
        }
        return this.locales.equals(((LocaleListHolder) obj).locales);
    }

    /**
     * Hashing and toString read the inner LocaleList directly, while equals goes through the
     * wrapper.
     */
    @Override
    public final int hashCode() {
        return this.locales.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.locales.localeList.toString();
    }
}
