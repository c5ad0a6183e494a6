/*
 * Supplies a shared exception with an empty stack trace, built once at class load. When
 * WRITABLE_STACK_TRACE is set, each call builds a fresh instance instead.
 */
package unnamed;

public final class PreallocatedException extends BaseThrowable {
    public static final PreallocatedException INSTANCE;

    static {
        INSTANCE = new PreallocatedException();
        INSTANCE.setStackTrace(BaseThrowable.EMPTY_STACK_TRACE);
    }

    public static PreallocatedException getInstance() {
        if (BaseThrowable.WRITABLE_STACK_TRACE) {
            return new PreallocatedException();
        }
        return INSTANCE;
    }
}
