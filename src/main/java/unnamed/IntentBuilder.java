/*
 * Collects data, extras and flags through setters, then produces a ReceiveRequest from build.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface IntentBuilder {
    ReceiveRequest build();

    void setData(Uri uri);

    void setExtras(Bundle bundle);

    void setFlags(int flags);
}
