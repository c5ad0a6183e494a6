/*
 * A read-only view of received content: its ClipData, the platform ContentInfo, flags and source.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentPayload {
    ClipData getClipData();

    ContentInfo getContentInfo();

    int getFlags();

    int getSource();
}
