/*
 * Empty final subclass of AppUtils; it adds no members of its own.
 */
package unnamed;

public final class LegacyBase extends AppUtils {
}
