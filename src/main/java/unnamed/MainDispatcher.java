package unnamed;

import android.os.Looper;

public final class MainDispatcher {
    /**
     * Shared instance created once at class load; only the executor is kept.
     */
    public static final MainDispatcher MAIN;
    public final TaskExecutor dispatcher;

    static {
        TaskExecutor taskExecutor = new TaskExecutor((byte) 3);
        Looper mainLooper = Looper.getMainLooper();
        MAIN = new MainDispatcher(taskExecutor, mainLooper);
    }

    public MainDispatcher(TaskExecutor taskExecutor, Looper looper) {
        this.dispatcher = taskExecutor;
    }
}
