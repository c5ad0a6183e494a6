package unnamed;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class HideShowRunnable implements Runnable {
    public final byte mode;
    public final ActionBarOverlayLayout layout;

    public HideShowRunnable(ActionBarOverlayLayout layout, byte i) {
        this.mode = i;
        this.layout = layout;
    }


    /**
     * Mode 0 brings the action bar back to translationY 0; any other mode moves it up by its own
     * height. The served layout keeps its bar and animator to itself, so the offset is set at
     * once through its public setter, which stops a running animation and clamps to the bar's
     * height.
     */
    @Override
    public final void run() {
        byte b = this.mode;
        ActionBarOverlayLayout actionBarOverlayLayout = this.layout;

        switch (b) {
            case 0:
                actionBarOverlayLayout.setActionBarHideOffset(0);
                return;
            default:
                actionBarOverlayLayout.setActionBarHideOffset(Integer.MAX_VALUE);
        }
    }
}
