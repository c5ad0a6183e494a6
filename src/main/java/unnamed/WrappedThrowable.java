/*
 * Unchecked exception that carries the failure only as its cause.
 */
package unnamed;

/**
 * Unchecked wrapper for a failed remote call.
 */
public final class WrappedThrowable extends RuntimeException {
    public WrappedThrowable(Throwable cause) {
        super(cause);
    }
}
