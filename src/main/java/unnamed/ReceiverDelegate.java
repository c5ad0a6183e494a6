package unnamed;

public final class ReceiverDelegate extends ReceiverHelper {


    /**
     * This adds nothing to ReceiverHelper and only forwards the config.
     */
    public ReceiverDelegate(EncoderConfig ec_cfg) {
        super(ec_cfg);
    }
}
