/*
 * Builds exponent and logarithm tables once for arithmetic modulo 929 and shares them through the
 * static instance, so multiply and inverse become table lookups instead of repeated modular
 * products. It also holds the constant polynomials zero and one as DataBuffer values bound to this
 * field.
 */
package unnamed;

public final class GaloisField2 {
     public static final GaloisField2 instance = new GaloisField2();
     public final int[] expTable;
     public final int[] logTable;
     public final DataBuffer onePoly;
     public final DataBuffer zeroPoly;

     public GaloisField2() {
          this.expTable = new int[929];
          this.logTable = new int[929];
          // powers of the generator 3 modulo 929 and their logarithms
          int num = 1;
          for (int i = 0; i < 929; i++) {
               this.expTable[i] = num;
               num = num * 3 % 929;
          }
          for (int i = 0; i < 928; i++) {
               this.logTable[this.expTable[i]] = i;
          }
          this.zeroPoly = new DataBuffer(this, new int[]{0});
          this.onePoly = new DataBuffer(this, new int[]{1});
     }

     public final int add(int left, int right) {
          return (left + right) % 929;
     }

     /**
      * Returns the element whose product with value is 1 by negating its logarithm, 928 - log.
      * Example: inverse(1) reads expTable[928], which is why expTable has 929 entries and not 928.
      */
     public final int inverse(int value) {
          if (value == 0) {
               throw new ArithmeticException();
          }
          int log = 928 - this.logTable[value];
          return this.expTable[log];
     }

     /**
      * Zero has no logarithm, so it is handled first. Summing the two logarithms modulo 928 keeps
      * the index within 0..927.
      */
     public final int multiply(int left, int right) {
          if (left == 0 || right == 0) {
               return 0;
          }
          int sum = (this.logTable[left] + this.logTable[right]) % 928;
          return this.expTable[sum];
     }
}
