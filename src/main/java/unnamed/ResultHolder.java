/*
 * The result is fixed at construction and may be null.
 */
package unnamed;

/**
 * Holds a result until a listener takes it.
 */
public final class ResultHolder {
    public final Object result;

    public ResultHolder(Object result) {
        this.result = result;
    }
}
