/*
 * Lookup data for choosing a QR segment mode: a table of alphanumeric codes and a Shift_JIS kanji
 * test.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * Character tables for QR segment modes: the alphanumeric code of each ASCII character below
 * '`' (-1 where it has none), and the Shift_JIS test for kanji.
 */
public final class ModeTables {
    public static final int[] alphanumericCodes = new int[96];

    static {
        String alphanumeric = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";
        java.util.Arrays.fill(alphanumericCodes, -1);
        for (int i = 0; i < alphanumeric.length(); i++) {
            // The code is the position in the string: '0' gives 0, 'A' gives 10, ' ' gives 36 and
            // ':' gives 44; every listed character is below 96.
            alphanumericCodes[alphanumeric.charAt(i)] = i;
        }
    }

    /**
     * True when every character is a double-byte Shift_JIS character in the QR kanji ranges.
     */
    public static boolean isKanji(String content) {
        if (!Charset.isSupported("Shift_JIS")) {
            return false;
        }
        byte[] bytes = content.getBytes(Charset.forName("Shift_JIS"));
        // Empty input or an odd byte count fails, since kanji take two bytes each.
        if (bytes.length == 0 || bytes.length % 2 != 0) {
            return false;
        }
        for (int i = 0; i < bytes.length; i += 2) {
            // Only the first byte of each pair is checked against the two lead-byte ranges.
            int first = bytes[i] & 0xFF;
            if ((first < 0x81 || first > 0x9F) && (first < 0xE0 || first > 0xEB)) {
                return false;
            }
        }
        return true;
    }
}
