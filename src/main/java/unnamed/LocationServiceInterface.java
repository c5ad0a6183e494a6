package unnamed;

import android.os.IInterface;

/**
 * Remote interface of the location manager service.
 */
public interface LocationServiceInterface extends IInterface {
}
