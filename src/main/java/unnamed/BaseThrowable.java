/*
 * Abstract base for the checked reading exceptions, holding one shared empty trace array and a
 * global, mutable stack-trace switch.
 */
package unnamed;

/**
 * Base of the checked barcode-reading exceptions. Shared instances carry no stack trace unless
 * WRITABLE_STACK_TRACE is set.
 */
public abstract class BaseThrowable extends Exception {
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];
    public static boolean WRITABLE_STACK_TRACE = false;
}
