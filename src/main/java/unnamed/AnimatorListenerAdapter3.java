package unnamed;

/**
 * Listens to every animator of a group and tells the group's listener once: when the first one
 * starts and when the last one ends.
 */
public final class AnimatorListenerAdapter3 extends AnimatorListenerAdapter2 {
    public final ViewAnimatorGroup group;
    public boolean proxyStarted;
    public int proxyEndCount;

    public AnimatorListenerAdapter3(ViewAnimatorGroup group) {
        this.group = group;
    }

    @Override
    public void onAnimationStart() {
        if (proxyStarted) {
            return;
        }
        proxyStarted = true;
        WorkerLifecycle listener = group.listener;
        if (listener != null) {
            listener.stop();
        }
    }

    @Override
    public void onAnimationEnd() {
        int count = ++proxyEndCount;
        if (count == group.animators.size()) {
            WorkerLifecycle listener = group.listener;
            if (listener != null) {
                listener.release();
            }
            proxyEndCount = 0;
            proxyStarted = false;
            group.started = false;
        }
    }
}
