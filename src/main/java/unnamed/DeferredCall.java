/*
 * When run, calls finish on its target for any nonzero call type, and update(false) for type 0.
 */
package unnamed;

public final class DeferredCall implements Runnable {

    public final CallbackTarget target;
    public final byte callType;

    public DeferredCall(CallbackTarget callee, byte type) {
        callType = type;
        target = callee;
    }

    @Override
    public final void run() {
        byte type = callType;
        if (type != 0) {
        	target.finish();
        	return;
        }
    	target.update(false);
   }
}
