/*
 * Runnable that, on each run, launches at most one AsyncTask for its mode's query and stores it on
 * the session, so repeated posting cannot stack tasks of one kind. A task slot is refilled only
 * when idle() holds for it, and nothing starts unless the session's connection state contains
 * "con".
 */
package unnamed;

import android.os.AsyncTask;

/**
 * Posted on an OBD query handler: like BluetoothTaskRunnable, each mode starts its query task
 * while the link is up and the previous one of that kind has ended. Mode 0 polls TPN
 * (DevicePollTask 0), 1 VSS (ObdTask 4), 2 MAF (DevicePollTask 15), 3 ELV (16), 4 ECT (23) and
 * 5 STFT1 (29).
 */
public final class ObdWorker implements Runnable {
    public final byte mode;
    public final ObdSession session;

    public ObdWorker(ObdSession session, byte mode) {
        this.mode = mode;
        this.session = session;
    }

    /**
     * Idle means no task yet, cancelled or finished; a pending or running task keeps the slot
     * busy.
     */
    public static boolean idle(AsyncTask task) {
        return task == null || task.isCancelled() || task.getStatus().equals(AsyncTask.Status.FINISHED);
    }

    @Override
    public final void run() {
        ObdSession session = this.session;
        if (session.connectionState.indexOf("con") == -1) {
            return;
        }
        switch (this.mode) {
            case 0:
                if (idle(session.asyncPollTask)) {
                    // The new task is stored before execute(), so the next run already sees it as
                    // busy.
                    session.asyncPollTask = new DevicePollTask(session, (byte) 0);
                    session.asyncPollTask.execute(new Void[0]);
                }
                return;
            case 1:
                if (idle(session.pendingTask6)) {
                    // Mode 1 uses ObdTask rather than DevicePollTask, with its own slot
                    // pendingTask6.
                    session.pendingTask6 = new ObdTask(session, (byte) 4);
                    session.pendingTask6.execute(new Void[0]);
                }
                return;
            case 2:
                if (idle(session.pollTask15)) {
                    session.pollTask15 = new DevicePollTask(session, (byte) 15);
                    session.pollTask15.execute(new Void[0]);
                }
                return;
            case 3:
                if (idle(session.pollTask16)) {
                    session.pollTask16 = new DevicePollTask(session, (byte) 16);
                    session.pollTask16.execute(new Void[0]);
                }
                return;
            case 4:
                if (idle(session.pollTask23)) {
                    session.pollTask23 = new DevicePollTask(session, (byte) 23);
                    session.pollTask23.execute(new Void[0]);
                }
                return;
            // Mode 5 and any other value land here.
            default:
                if (idle(session.pollTask29)) {
                    session.pollTask29 = new DevicePollTask(session, (byte) 29);
                    session.pollTask29.execute(new Void[0]);
                }
        }
    }
}
