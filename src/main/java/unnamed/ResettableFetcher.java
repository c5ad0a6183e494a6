/*
 * Contract for a decoder that turns a zxing BinaryBitmap and a hint map into a Result and can be
 * reset between uses.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.Result;

import java.util.Map;

public interface ResettableFetcher {
    Result fetch(BinaryBitmap buffer, Map header) throws FormatException, ChecksumException, PreallocatedException;

    void reset();
}
