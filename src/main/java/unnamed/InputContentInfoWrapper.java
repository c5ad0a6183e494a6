package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Keyboard content backed by the platform InputContentInfo (API 25 and up).
 */
public final class InputContentInfoWrapper implements InputContentSource {
    public final InputContentInfo info;

    public InputContentInfoWrapper(InputContentInfo info) {
        this.info = info;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        // Builds the platform object from the three parts, so this constructor needs API 25 at run
        // time.
        this(new InputContentInfo(contentUri, description, linkUri));
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    @Override
    public Object unwrap() {
        return info;
    }

    @Override
    public void requestPermission() {
        // Grant and release go straight to the platform object.
        info.requestPermission();
    }

    @Override
    public void releasePermission() {
        info.releasePermission();
    }
}
