/*
 * Checked exception carrying a message and, optionally, a cause.
 */
package unnamed;

public final class ProcessingException extends Exception {
    public ProcessingException(String errorMessage) {
        super(errorMessage);
    }

    public ProcessingException(String errorMessage, Throwable throwable) {
        super(errorMessage, throwable);
    }
}
