/*
 * Wraps an input connection so committed rich content reaches commitHandler first; the commit goes
 * on to the wrapped connection only when the handler returns false.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * A wrapper for {@link InputConnection} that hands committed content to a handler first.
 */
public final class ContentInputConnection extends InputConnectionWrapper {
    public final DispatchingCallback commitHandler;

    public ContentInputConnection(InputConnection target, DispatchingCallback onCommitContent) {
        // The false flag makes the wrapper non-mutable, so its target cannot be replaced later.
        super(target, false);
        this.commitHandler = onCommitContent;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        // Below API 25, or with null info, the handler receives null instead of a wrapped value.
        ByteAccumulator inputContentInfoCompat = inputContentInfo != null && Build.VERSION.SDK_INT >= 25
                ? new ByteAccumulator(new InputContentInfoWrapper(inputContentInfo), (byte) 25)
                : null;

        return this.commitHandler.onCommitContent(inputContentInfoCompat, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
