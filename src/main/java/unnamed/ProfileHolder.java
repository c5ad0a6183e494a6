package unnamed;

import android.os.IInterface;

/**
 * Remote interface of the certificate check service.
 */
public interface ProfileHolder extends IInterface {
}
