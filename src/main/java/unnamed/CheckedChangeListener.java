/*
 * Checked-change listener bound to an AppSetup screen. Every mode falls into the same default
 * branch, so the mode does not change behaviour. Only visibility changes here.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lanrovo.driver.activity.AppSetup;

/**
 * Mode 0 is the mini-address box of the settings: its line setting and add-service box show only
 * while it is ticked. The choice is stored when the settings are saved.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final byte mode;
    public final AppSetup setup;

    public CheckedChangeListener(AppSetup setup, byte mode) {
        this.mode = mode;
        this.setup = setup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSetup setup = this.setup;
        switch (this.mode) {
            default:
                if (isChecked) {
                    // Ticked shows both the line layout and the add-service box.
                    setup.miniAddressLayout.setVisibility(View.VISIBLE);
                    setup.addrAddServiceCheck.setVisibility(View.VISIBLE);
                } else {
                    // Unticked removes the line layout from the layout (GONE) but only hides the
                    // add-service box (INVISIBLE), which keeps its space so its neighbours do not
                    // shift.
                    setup.miniAddressLayout.setVisibility(View.GONE);
                    setup.addrAddServiceCheck.setVisibility(View.INVISIBLE);
                }
        }
    }
}
