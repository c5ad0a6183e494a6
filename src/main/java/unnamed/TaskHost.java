package unnamed;

import android.os.IInterface;

/**
 * Remote interface of a polygon's delegate.
 */
public interface TaskHost extends IInterface {
}
