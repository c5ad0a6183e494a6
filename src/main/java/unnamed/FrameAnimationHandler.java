package unnamed;

import java.util.ArrayList;

/**
 * One per thread: steps the running spring animations each frame (DispatchRunnable2 opcode 1).
 * A finished animator's slot is set to null and needsCleanup asks for the list to be compacted;
 * endTimes holds, per animator, the time before which it is not stepped.
 */
public final class FrameAnimationHandler {
    private static final ThreadLocal<FrameAnimationHandler> handlers = new ThreadLocal<>();

    public FetchKey handlerRef;
    public final ArrayList animators = new ArrayList();
    public final IndexedMapBase endTimes = new IndexedMapBase(0);
    /**
     * Starts at 1, meaning durations are unscaled.
     */
    public float durationScale = 1.0f;
    public boolean needsCleanup;
    public FetchKey durationScaleKey;
    public FetchKey choreographerKey;
    public DispatchRunnable2 frameCallback;

    public static FrameAnimationHandler instance() {
        // Because the handler sits in a ThreadLocal, two threads never share a handler or its
        // animator list.
        FrameAnimationHandler handler = handlers.get();
        if (handler == null) {
            handler = new FrameAnimationHandler();
            handlers.set(handler);
        }
        return handler;
    }
}
