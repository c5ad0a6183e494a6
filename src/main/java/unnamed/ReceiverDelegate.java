/*
 * Passes a BitArray straight to ReceiverHelper, adding no behavior.
 */
package unnamed;

import com.google.zxing.common.BitArray;

public final class ReceiverDelegate extends ReceiverHelper {


    public ReceiverDelegate(BitArray ec_cfg) {
        super(ec_cfg);
    }
}
