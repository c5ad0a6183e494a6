/*
 * Builder and payload at once: the setters store values, build hands this very object to the
 * ReceiveRequest constructor, and the getters read the values back.
 */
package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Builds the content to receive below API 31, where there is no platform ContentInfo; the
 * builder itself carries the values it was given.
 */
public final class ClipDataBuilderImpl implements IntentBuilder, ContentPayload {
    /**
     * clip and source have no setter here; they are assigned directly.
     */
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public ReceiveRequest build() {
        return new ReceiveRequest(this);
    }

    @Override
    public void setData(Uri uri) {
        linkUri = uri;
    }

    @Override
    public void setExtras(Bundle bundle) {
        extras = bundle;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public ClipData getClipData() {
        return clip;
    }

    @Override
    public ContentInfo getContentInfo() {
        // There is no platform ContentInfo below API 31, so this always gives null.
        return null;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public int getSource() {
        return source;
    }
}
