/*
 * Keeps a Fragment reference; checkTarget only dereferences it, so a null fragment fails there
 * with a NullPointerException.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class ResourceGuard implements Releasable {
    public final Fragment target;

    public ResourceGuard(Fragment fragment) {
        target = fragment;
    }

    @Override
    public final void checkTarget() {
        target.getClass();
    }
}
