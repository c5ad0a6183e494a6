package unnamed;

/**
 * Adds no members to BaseFragment.
 */
public final class DefaultHost extends BaseFragment {
}
