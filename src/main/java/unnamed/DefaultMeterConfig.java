/*
 * Empty final subclass of AppUtils that adds no members of its own.
 */
package unnamed;

public final class DefaultMeterConfig extends AppUtils {
}
