package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Adds no members to Fragment.
 */
public final class DefaultHost extends Fragment {
}
