package unnamed;

public final class ResourceGuard implements Releasable {
    public final BaseFragment target;

    public ResourceGuard(BaseFragment fragment) {
        target = fragment;
    }

    /**
     * Throws NullPointerException when target is null; otherwise it does nothing.
     */
    @Override
    public final void checkTarget() {
        target.getClass();
    }
}
