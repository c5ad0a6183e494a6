/*
 * Decodes four UPC/EAN barcode kinds with one class, chosen by kind. Kinds 0, 1 and 2 (EAN-13,
 * UPC-E, EAN-8) read the digits between the guards themselves, reusing one four-slot counter
 * array. Kind 3 (UPC-A) owns a kind-0 reader, forwards each row call to it and turns its 13-digit
 * result into UPC-A with toUpcA. Kind 1 also supplies its own start-guard search and the UPC-E to
 * UPC-A expansion used for the checksum; other work falls through to UpcEanReader.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;

import java.util.Map;

/**
 * Reads EAN-13, UPC-E, EAN-8 or UPC-A barcodes, depending on the kind it is created with.
 */
public final class UpcVariantReader extends UpcEanReader {

  public final byte kind;
  // Counter buffer, or for UPC-A the EAN-13 reader that decoding is delegated to.
  public final Object helper;

  /**
   * The counter array is shared by every decodeMiddle call on this instance, so one reader must
   * not decode two rows at once.
   */
  public UpcVariantReader(byte kind) {
    this.kind = kind;
    switch (kind) {
      case 0 -> helper = new int[4];
      // UPC-A reuses EAN-13 decoding, since a UPC-A code reads as an EAN-13 code whose first digit
      // is 0.
      case 3 -> helper = new UpcVariantReader((byte) 0);
      case 1 -> helper = new int[4];
      default -> helper = new int[4];
    }
  }

  /**
   * Requires a leading '0' and drops it, keeping the result points and metadata; for example,
   * "0123456789012" becomes UPC-A "123456789012", while "1234567890128" throws FormatException.
   */
  public static Result toUpcA(Result result)
      throws FormatException {
    String text = result.getText();
    if (text.charAt(0) != '0') {
      throw FormatException.getFormatInstance();
    }
    Result upcaResult = new Result(text.substring(1), null, result.getResultPoints(), BarcodeFormat.UPC_A);
    Map metadata = result.getResultMetadata();
    if (metadata != null) {
      upcaResult.putAllMetadata(metadata);
    }
    return upcaResult;
  }

  @Override
  public Result decodeRow(BinaryBitmap image, Map hints)
      throws FormatException, PreallocatedException {
    switch (kind) {
      case 3 -> {
        // Only UPC-A is redirected; the other kinds run the inherited decoding.
        return toUpcA(((UpcVariantReader) helper).decodeRow(image, hints));
      }
    }
    return super.decodeRow(image, hints);
  }

  @Override
  public Result decodeRowAt(int rowNumber, BitArray row, Map hints)
      throws FormatException, ChecksumException, PreallocatedException {
    switch (kind) {
      case 3 -> {
        return toUpcA(((UpcVariantReader) helper).decodeRowAt(rowNumber, row, hints));
      }
    }
    return super.decodeRowAt(rowNumber, row, hints);
  }

  @Override
  public boolean convertUpcE(String upce) throws FormatException {
    switch (kind) {
      case 1 -> {
        char[] upceChars = new char[6];
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        // The last of the six digits decides where the zeros go; for example, "01234505" (last
        // digit '0') builds 0, 12, 0, 0000, 345 and then check digit 5, giving "012000003455".
        switch (lastChar) {
          case '0', '1', '2' -> {
            result.append(upceChars, 0, 2);
            result.append(lastChar);
            result.append("0000");
            result.append(upceChars, 2, 3);
          }
          case '3' -> {
            result.append(upceChars, 0, 3);
            result.append("00000");
            result.append(upceChars, 3, 2);
          }
          case '4' -> {
            result.append(upceChars, 0, 4);
            result.append("00000");
            result.append(upceChars[4]);
          }
          // Last digit 5 to 9 gives five digits, four zeros, then that digit; for example,
          // "01234565" gives "012345000065".
          default -> {
            result.append(upceChars, 0, 5);
            result.append("0000");
            result.append(lastChar);
          }
        }
        // Only append check digit in conversion if supplied
        if (upce.length() >= 8) {
          result.append(upce.charAt(7));
        }
        return checkChecksum(result.toString());
      }
    }
    return super.convertUpcE(upce);
  }

  @Override
  public int[] decodeStart(BitArray row, int start) throws PreallocatedException {
    switch (kind) {
      case 1 -> {
        // The UPC-E start guard is searched with six unit-width runs, so the counter array is
        // sized 6 to match UNIT_WIDTHS.
        int[] counters = new int[6];
        return UpcEanReader.findGuardPattern(row, start, true, UNIT_WIDTHS, counters);
      }
    }
    return super.decodeStart(row, start);
  }

  @Override
  public final int decodeMiddle(BitArray row, int[] startRange, StringBuilder result)
      throws PreallocatedException {
    switch (kind) {
      case 0 -> {
        // In EAN-13 the first digit is not drawn as bars; it is recovered from which of the next
        // six digits use G rather than L patterns.
        int[] UPC_FIRST_DIGIT_PARITIES = FIRST_DIGIT_PARITIES;
        int[][] L_PATTERNS = patternsA;
        int[] MIDDLE_END_PATTERN = endPattern;
        int[][] L_AND_G_PATTERNS = patternsB;
        int[] counters = (int[]) helper;
        // Counters are zeroed before the first digit; after each decodeDigit, their sum is that
        // digit's width and advances rowOffset.
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];
        int lgPatternFound = 0;

        for (int x = 0; x < 6 && rowOffset < end; x++) {
          int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
          // A match of 10 or more comes from the second pattern set, so %10 yields the digit and
          // the match sets a parity bit.
          result.append((char) ('0' + bestMatch % 10));
          for (int counter : counters) {
            rowOffset += counter;
          }
          if (bestMatch >= 10) {
            // Bits fill from the left: x 0 sets bit 5 and x 5 sets bit 0, so G digits at x 0 and x
            // 5 give 33.
            lgPatternFound |= 1 << 5 - x;
          }
        }

        // A parity value found in none of the ten entries throws; the check after comparing d 9 is
        // what ends a failed search.
        for (int d = 0; d < 10; d++) {
          if (lgPatternFound == UPC_FIRST_DIGIT_PARITIES[d]) {
            result.insert(0, (char) ('0' + d));
            break;
          }
          if (d == 9) {
            throw PreallocatedException.getInstance();
          }
        }

        // The middle guard is searched from the end of the sixth digit, and the right half starts
        // after it.
        int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_END_PATTERN, new int[5]);
        rowOffset = middleRange[1];

        for (int x = 0; x < 6 && rowOffset < end; x++) {
          int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
          result.append((char) ('0' + bestMatch));
          for (int counter : counters) {
            rowOffset += counter;
          }
        }

        return rowOffset;
      }
      case 1 -> {
        int[][] NUMSYS_AND_CHECK_DIGIT_PATTERNS = UPCE_NUMSYS_PARITIES;
        int[][] L_AND_G_PATTERNS = patternsB;
        int[] counters = (int[]) helper;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];
        int lgPatternFound = 0;

        for (int x = 0; x < 6 && rowOffset < end; x++) {
          int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
          result.append((char) ('0' + bestMatch % 10));
          for (int counter : counters) {
            rowOffset += counter;
          }
          if (bestMatch >= 10) {
            lgPatternFound |= 1 << 5 - x;
          }
        }

        // UPC-E: the parity value is looked up in two rows. The row gives the number system, 0 or
        // 1, placed first, and the column gives the check digit, placed last, making the eight
        // characters that convertUpcE reads.
        upceSysCnt:
        for (int d = 0; d <= 1; d++) {
          for (int i = 0; i < 10; i++) {
            if (lgPatternFound == NUMSYS_AND_CHECK_DIGIT_PATTERNS[d][i]) {
              result.insert(0, (char) ('0' + d));
              result.append((char) ('0' + i));
              break upceSysCnt;
            }
          }
          if (d == 1) {
            throw PreallocatedException.getInstance();
          }
        }

        return rowOffset;
      }
      case 2 -> {
        int[][] L_PATTERNS = patternsA;
        int[] MIDDLE_END_PATTERN = endPattern;
        int[] counters = (int[]) helper;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startRange[1];

        // EAN-8 has no implied digit: four L digits, then the middle guard, then four more.
        for (int x = 0; x < 4 && rowOffset < end; x++) {
          int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
          result.append((char) ('0' + bestMatch));
          for (int counter : counters) {
            rowOffset += counter;
          }
        }

        int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_END_PATTERN, new int[5]);
        rowOffset = middleRange[1];

        for (int x = 0; x < 4 && rowOffset < end; x++) {
          int bestMatch = decodeDigit(row, counters, rowOffset, L_PATTERNS);
          result.append((char) ('0' + bestMatch));
          for (int counter : counters) {
            rowOffset += counter;
          }
        }

        return rowOffset;
      }
    }
    // Kind 3 reaches here and lets its EAN-13 reader fill result; toUpcA later drops the leading
    // 0.
    return ((UpcVariantReader) helper).decodeMiddle(row, startRange, result);
  }

  @Override
  public Result decodeRowWithStart(int rowNumber, BitArray row, int[] startGuardRange, Map hints)
      throws FormatException, ChecksumException, PreallocatedException {
    switch (kind) {
      case 3 -> {
        return toUpcA(((UpcVariantReader) helper).decodeRowWithStart(rowNumber, row, startGuardRange, hints));
      }
    }
    return super.decodeRowWithStart(rowNumber, row, startGuardRange, hints);
  }

  @Override
  public final BarcodeFormat getBarcodeFormat() {
    return switch (kind) {
      case 0 -> BarcodeFormat.EAN_13;
      case 1 -> BarcodeFormat.UPC_E;
      case 2 -> BarcodeFormat.EAN_8;
      default -> BarcodeFormat.UPC_A;
    };
  }

  /**
   * The row index is the UPC-E number system and the column index is the check digit, as read in
   * case 1 of decodeMiddle.
   */
  public static final int[][] UPCE_NUMSYS_PARITIES = {{0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}};
  public static final int[] FIRST_DIGIT_PARITIES = {0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A};
  public static final int[] UNIT_WIDTHS = {1, 1, 1, 1, 1, 1};

}
