/*
 * Shows or hides a fragment's view to match whether the fragment itself is hidden.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Brings a fragment's view to the state its fragment is in.
 */
public final class FragmentWrapper {
    public final Fragment base;

    public FragmentWrapper(Fragment base) {
        this.base = base;
    }

    public final void prepareView() {
        View view = this.base.getView();
        // Nothing changes when there is no view or the fragment is not added.
        if (view != null && this.base.isAdded()) {
            view.setVisibility(this.base.isHidden() ? View.GONE : View.VISIBLE);
        }
    }
}
