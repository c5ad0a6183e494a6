/*
 * Passes each point event to delegate; events that arrive while delegate is null are dropped.
 */
package unnamed;

public final class PointEventForwarder implements SheetEventListener {
    public BaseFactory delegate;

    @Override
    public final void onEvent(FloatPoint point) {
        BaseFactory factory = this.delegate;
        if (factory != null) {
            factory.dispatch(point);
        }
    }
}
