package unnamed;

/**
 * Packages of outside apps that the payment screens start.
 */
public final class ExternalApps {
    /** The NFC card-acceptance app (Taishin MCSS), the only one the files name. */
    public static final String nfcPaymentPackage = "com.tsb.mcss";
}
