package unnamed;

/**
 * Arithmetic in GF(size) built from a primitive polynomial, with exp and log tables. With
 * shiftedBase the generator's powers start at 1 rather than 0.
 */
public final class GaloisField {
    public static final GaloisField AZTEC_PARAM = new GaloisField(0x13, 16, true);
    public static final GaloisField DEFAULT_FIELD = new GaloisField(0x011D, 256, false);

    public final int[] expTable;
    public final int[] logTable;
    public final GenericGfPoly zero;
    public final GenericGfPoly one;
    public final int size;
    public final boolean shiftedBase;

    public GaloisField(int primitive, int size, boolean shiftedBase) {
        this.size = size;
        this.shiftedBase = shiftedBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // Repeated doubling, reduced by the polynomial. For size 16 and 0x13 the table starts 1,
        // 2, 4, 8, and then 16 becomes (16 ^ 0x13) & 15 = 3.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Stops before the last entry, which for a primitive polynomial is 1 again, so logTable[1]
        // stays 0. logTable[0] is never set.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GenericGfPoly(this, new int[]{0});
        this.one = new GenericGfPoly(this, new int[]{1});
    }

    /**
     * coefficient * x^degree.
     */
    public final GenericGfPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }
        // The coefficient goes first and the other degree entries stay zero.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GenericGfPoly(this, coefficients);
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // a^(size-1) is 1, so the inverse is exp[size-1-log a]. In GF(16), 2 maps to exp[14].
        return this.expTable[this.size - this.logTable[a] - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs add modulo size-1: in GF(16), 2 times 8 is exp[1+3] = 3.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }
}
