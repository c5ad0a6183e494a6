/*
 * Counts started and resumed activities and holds a tracker whose owner is this helper. paused and
 * stopped begin true while both counts begin at zero.
 */
package unnamed;

/**
 * The lifecycle of the whole process: started while any activity is started, resumed while any
 * is resumed. paused and stopped tell whether ON_PAUSE and ON_STOP have been sent since.
 */
public final class LifecycleHelper implements LifecycleHolder {
    public final LifecycleTracker dataset = new LifecycleTracker(this);
    public int startedCount;
    public int resumedCount;
    public boolean paused = true;
    public boolean stopped = true;

    @Override
    public final LifecycleTracker getLifecycle() {
        return this.dataset;
    }
}
