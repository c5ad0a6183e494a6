package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Content that a keyboard commits: its URI, description, optional link, and the grant of read
 * access to it.
 */
public interface InputContentSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    /**
     * The platform object, or null where there is none.
     */
    Object unwrap();

    void requestPermission();

    void releasePermission();
}
