package unnamed;

import android.os.IInterface;

/**
 * Remote interface of a map shape's delegate.
 */
public interface BinderCallback extends IInterface {
}
