/*
 * Orders byte arrays by length first, shorter first, then by the first differing byte.
 */
package unnamed;

import java.util.Comparator;

public final class ByteArrayComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        byte[] bArr1 = (byte[]) o1;
        byte[] bArr2 = (byte[]) o2;
        if (bArr1.length != bArr2.length) {
            return bArr1.length - bArr2.length;
        }
        for (int i = 0; i < bArr1.length; i++) {
            if (bArr1[i] != bArr2[i]) {
                // Bytes compare as signed values, so (byte) 0xFF, which is -1, sorts before 0x01.
                return bArr1[i] - bArr2[i];
            }
        }
        return 0;
    }
}
