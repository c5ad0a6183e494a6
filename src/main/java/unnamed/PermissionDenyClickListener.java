/*
 * Click handler for the decline button of the microphone prompt in SipActivity. The superclass
 * click handling runs first, and then the activity shows its message. mode is stored, but every
 * click follows the same path.
 */
package unnamed;

import android.view.View;

import com.lanrovo.driver.activity.SipActivity;

/**
 * Mode 0, "不用了" on the microphone prompt: closes the prompt and tells that calls stay off.
 */
public final class PermissionDenyClickListener extends TaggedClickListener {
    public final SipActivity activity;
    public final byte mode;

    public PermissionDenyClickListener(SipActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        this.activity.showMessage("\u672a\u5141\u8a31\u9304\u97f3\u6b0a\u9650,\u7121\u6cd5\u4f7f\u7528\u7db2\u8def\u96fb\u8a71");
    }
}
