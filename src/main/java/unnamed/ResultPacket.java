/*
 * An immutable pair of an ActivityResult and the request code it answers, both set at
 * construction.
 */
package unnamed;

/**
 * The result of a LaunchRequest, handed to SipBaseActivity.onActivityResult with its request code.
 */
public final class ResultPacket {
    public final ActivityResult result;
    public final int requestCode;

    public ResultPacket(ActivityResult result, int requestCode) {
        this.result = result;
        this.requestCode = requestCode;
    }
}
