/*
 * Runnable that shows a one-button dialog about prepared orders on the main screen and updates its
 * queue state.
 */
package unnamed;


import com.lanrovo.driver.activity.MainView;

/**
 * Posted by the prepared-order check (ViewActionTask 1) to the main screen. Kind 0 tells how many
 * prepared orders wait while the passenger is still on board; kind 1 tells that a prepared order
 * passed its time (value minutes) and was removed.
 */
public final class OrderNoticeTask implements Runnable {
    public final ViewActionTask task;
    public final int value;
    public final byte kind;

    public OrderNoticeTask(ViewActionTask task, int value, byte kind) {
        this.task = task;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainView view = this.task.view;
        // Skipped when the screen is gone or not active, so no dialog opens on a hidden screen.
        if (view == null || !MainView.isActive) {
            return;
        }
        // value is inserted as a count for kind 0 and as minutes for any other kind.
        String message = this.kind == 0
                ? "\u76ee\u524d\u6709 " + this.value + " \u7b46\u5a03\u5a03\u55ae,\u4e0b\u8eca\u5f8c\u81ea\u52d5\u63a5\u7e8c\u3002"
                : "\u5a03\u5a03\u55ae\u5df2\u8d85\u904e " + this.value + " \u5206\u9418,\u5df2\u53d6\u6d88\u3002";
        // Kind 0 turns the queue state on; kind 1 and any other value turn it off.
        view.setQueueState(this.kind == 0);
        new DialogBuilder(view).setTitle("\u5a03\u5a03\u55ae").setMessage(message).setPositiveButton("\u78ba\u5b9a", null).show();
    }
}
