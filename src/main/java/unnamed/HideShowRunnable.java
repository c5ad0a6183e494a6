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
     * Mode 0 animates the view back to translationY 0; any other mode slides it up by its own
     * height. The animator is kept in z with listener A attached.
     */
    @Override
    public final void run() {
        byte b = this.mode;
        ActionBarOverlayLayout actionBarOverlayLayout = this.layout;

        switch (b) {
            case 0:
                actionBarOverlayLayout.g();
                actionBarOverlayLayout.z = actionBarOverlayLayout.d.animate().translationY(0.0f).setListener(actionBarOverlayLayout.A);
                return;
            default:
                actionBarOverlayLayout.g();
                actionBarOverlayLayout.z = actionBarOverlayLayout.d.animate().translationY(-actionBarOverlayLayout.d.getHeight()).setListener(actionBarOverlayLayout.A);
        }
    }
}
