/*
 * Shared abstract base for Parcelable.Creator implementations, adding no members.
 */
package unnamed;

import android.os.Parcelable;

public abstract class ParcelCreatorBase implements Parcelable.Creator {
}
