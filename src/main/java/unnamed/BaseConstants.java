/*
 * Abstract base type whose static initializer sets DEFAULT_VALUE to zero.
 */
package unnamed;

public abstract class BaseConstants extends ServiceStub implements ProfileHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
