/*
 * Wraps the payload of offered content; toString reads the clip data, source and flags from the
 * payload each time it is called.
 */
package unnamed;

/**
 * Content offered to a view (pasted, dropped or committed by the keyboard), read through its
 * payload.
 */
public final class ReceiveRequest {
    public final ContentPayload payload;

    public ReceiveRequest(ContentPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ContentInfo{clip=" + payload.getClipData() + ", source=" + payload.getSource() + ", flags=" + payload.getFlags() + "}";
    }
}
