/*
 * Looks up an integer resource id for a name through a Context.
 */
package unnamed;

import android.content.Context;

public interface ResourceResolver {
    int getResourceIdOrZero(Context context, String string, boolean bl);

    int getResourceId(Context context, String string);
}
