/*
 * Polynomial over a GaloisField, stored with the highest-degree coefficient first and leading
 * zeros stripped at construction. Addition XORs coefficients aligned at the constant end. Full,
 * scalar and monomial multiplication use the field's multiply, and evaluation uses Horner's
 * method. Operations on two polynomials need both to share a field and otherwise go to
 * Preconditions.throwIllegalArgumentMessage. The zero polynomial is the single coefficient 0, and
 * zero results return the field's own zero instance.
 */
package unnamed;

public final class GenericGfPoly {
    /**
     * Index length-1 is the constant term. After construction, index 0 holds 0 only in the zero
     * polynomial {0}.
     */
    public final int[] coefficients;
    public final GaloisField field;

    public final GenericGfPoly add(final GenericGfPoly genericGfPoly) {
        final GaloisField field = this.field;
        final GaloisField field2 = genericGfPoly.field;
        if (field.equals(field2)) {
            // A zero operand returns the other operand itself, not a new polynomial.
            if (this.isZero()) {
                return genericGfPoly;
            } else if (genericGfPoly.isZero()) {
                return this;
            } else {
                int[] array = genericGfPoly.coefficients;
                int[] coefficients = this.coefficients;
                // array ends up holding the longer coefficient list
                if (coefficients.length > array.length) {
                    final int[] temp = array;
                    array = coefficients;
                    coefficients = temp;
                }
                final int[] array2 = new int[array.length];
                // n is how many high-order terms exist only in the longer polynomial. Those are
                // copied, and the rest are XORed with the shorter one, aligned at the constant
                // end; e.g. {1,2,3} + {5,6}: n=1, giving {1, 2^5, 3^6} = {1,7,5}.
                final int n = array.length - coefficients.length;
                System.arraycopy(array, 0, array2, 0, n);
                for (int i = n; i < array.length; ++i) {
                    array2[i] = (coefficients[i - n] ^ array[i]);
                }
                // The constructor strips leading zeros when equal-degree terms cancel; e.g. {3,1}
                // + {3,2} gives {0,3}, which becomes {3}.
                return new GenericGfPoly(field, array2);
            }
        }
        else {
            Preconditions.throwIllegalArgumentMessage("GenericGFPolys do not have same GenericGF field");
            return null;
        }
    }

    public final int evaluateAt(final int n) {
        final int length = 0;
        // At x = 0 only the constant term remains.
        if (n == 0) {
            return this.getCoefficient(0);
        }
        final int[] coefficients = this.coefficients;
        if (n == 1) {
            // At x = 1 the value is the XOR of all coefficients.
            int length2;
            int next;
            int xor;
            // Every power of 1 is 1, so no multiplications are needed.
            for (length2 = coefficients.length, next = length, xor = 0; next < length2; ++next) {
                final int coefficient = coefficients[next];
                final GaloisField defaultField = GaloisField.DEFAULT_FIELD;
                xor ^= coefficient;
            }
            return xor;
        }
        // Horner's method starts from the leading coefficient. Each later coefficient is folded in
        // by multiplying by n and XORing it in, so {a,b,c} gives (a*n ^ b)*n ^ c.
        int i = coefficients[length];
        final int length3 = coefficients.length;
        final GaloisField field = this.field;
        for (int j = 1; j < length3; ++j) {
            i = (field.multiply(n, i) ^ coefficients[j]);
        }
        return i;
    }

    public final int getCoefficient(final int n) {
        final int[] coefficients = this.coefficients;
        // Degree n maps to index length-1-n, so getCoefficient(0) is the constant term. A negative
        // n or one above the degree throws ArrayIndexOutOfBoundsException.
        return coefficients[coefficients.length - 1 - n];
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    public final boolean isZero() {
        // This holds because the constructor leaves a leading 0 only in the single-coefficient
        // zero polynomial.
        return this.coefficients[0] == 0;
    }

    public final GenericGfPoly multiplyByScalar(final int b) {
        final GaloisField field = this.field;
        // Factors 0 and 1 short-circuit, returning the field's zero or this same instance.
        if (b == 0) {
            return field.zero;
        }
        if (b == 1) {
            return this;
        }
        final int length = this.coefficients.length;
        final int[] array = new int[length];
        for (int i = 0; i < length; ++i) {
            array[i] = field.multiply(this.coefficients[i], b);
        }
        return new GenericGfPoly(field, array);
    }

    public final GenericGfPoly multiply(final GenericGfPoly genericGfPoly) {
        final GaloisField field = this.field;
        final GaloisField field2 = genericGfPoly.field;
        if (field.equals(field2)) {
            if (!this.isZero() && !genericGfPoly.isZero()) {
                final int[] coefficients = this.coefficients;
                final int length = coefficients.length;
                final int[] coefficients2 = genericGfPoly.coefficients;
                final int length2 = coefficients2.length;
                // The product's degree is the sum of the degrees, so it needs length + length2 - 1
                // slots. Each pairwise product lands at index i+j and is accumulated with XOR, the
                // field addition; e.g. {1,1}*{1,1} gives {1, 1^1, 1} = {1,0,1}.
                final int[] array = new int[length + length2 - 1];
                for (int i = 0; i < length; ++i) {
                    final int n = coefficients[i];
                    for (int j = 0; j < length2; ++j) {
                        final int n2 = i + j;
                        array[n2] ^= field.multiply(n, coefficients2[j]);
                    }
                }
                return new GenericGfPoly(field, array);
            }
            return field.zero;
        }
        else {
            Preconditions.throwIllegalArgumentMessage("GenericGFPolys do not have same GenericGF field");
            return null;
        }
    }

    /**
     * Multiplies by n2·x^n: coefficients are scaled by n2, and n zeros are left at the low end,
     * shifting every term up n degrees.
     */
    public final GenericGfPoly multiplyByMonomial(final int n, final int n2) {
        // A negative degree is rejected.
        if (n < 0) {
            Preconditions.throwIllegalArgument();
            return null;
        }
        final GaloisField field = this.field;
        if (n2 == 0) {
            return field.zero;
        }
        final int length = this.coefficients.length;
        final int[] array = new int[n + length];
        for (int i = 0; i < length; ++i) {
            array[i] = field.multiply(this.coefficients[i], n2);
        }
        return new GenericGfPoly(field, array);
    }

    @Override
    public final String toString() {
        if (this.isZero()) {
            return "0";
        }
        // Terms are printed from the highest degree down, and zero coefficients are skipped.
        final StringBuilder sb = new StringBuilder(this.getDegree() * 8);
        for (int i = this.getDegree(); i >= 0; --i) {
            int n = this.getCoefficient(i);
            if (n != 0) {
                if (n < 0) {
                    if (i == this.getDegree()) {
                        sb.append("-");
                    }
                    else {
                        sb.append(" - ");
                    }
                    n = -n;
                }
                else if (sb.length() > 0) {
                    sb.append(" + ");
                }
                // A coefficient of 1 is omitted before an x term but printed for the constant
                // term.
                if (i == 0 || n != 1) {
                    final GaloisField field = this.field;
                    if (n == 0) {
                        Preconditions.throwIllegalArgument();
                        return null;
                    }
                    // Each coefficient is printed as a power of the field generator via its log:
                    // log 0 prints 1, log 1 prints a, and log k prints a^k.
                    final int n2 = field.logTable[n];
                    if (n2 == 0) {
                        sb.append('1');
                    }
                    else if (n2 == 1) {
                        sb.append('a');
                    }
                    else {
                        sb.append("a^");
                        sb.append(n2);
                    }
                }
                // The power of x follows: nothing for degree 0, x for degree 1, and x^i above.
                if (i != 0) {
                    if (i == 1) {
                        sb.append('x');
                    }
                    else {
                        sb.append("x^");
                        sb.append(i);
                    }
                }
            }
        }
        return sb.toString();
    }

    public GenericGfPoly(final GaloisField field, final int[] array) {
        // An empty coefficient array is rejected.
        if (array.length != 0) {
            this.field = field;
            int length;
            final int n = length = array.length;
            // Strip leading zero coefficients.
            if (n > 1 && array[0] == 0) {
                int n3;
                int j = n3 = 1;
                while (j < n && array[j] == 0) {
                    ++n3;
                    ++j;
                }
                // An all-zero array collapses to the zero polynomial {0}.
                if (n3 == n) {
                    this.coefficients = new int[] { 0 };
                }
                else {
                    // E.g. {0,0,5,1}: n3 counts 2 leading zeros, leaving {5,1}.
                    length = n - n3;
                    System.arraycopy(array, n3, this.coefficients = new int[length], 0, length);
                }
            }
            else {
                // Without leading zeros, the caller's array itself is stored, not a copy.
                this.coefficients = array;
            }
            return;
        }
        Preconditions.throwIllegalArgument();
        throw null;
    }
}
