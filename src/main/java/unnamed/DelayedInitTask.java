package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

/**
 * Frame callback with two modes set by the constructor. Kind 0 runs the wrapped runnable on the
 * frame. Kind 1 posts the profile write to the main looper.
 */
public final class DelayedInitTask implements Choreographer.FrameCallback {
    public final byte kind;
    public final Object payload;

    public DelayedInitTask(DispatchRunnable2 runnable) {
        this.kind = (byte) 0;
        this.payload = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                ((DispatchRunnable2) payload).run();
                break;
            default:
                Context context = (Context) payload;
                // From API 28 an async handler is used, so its messages are not held back by sync
                // barriers.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                // After a random delay between 5000 and 5999 ms the profile is written on a
                // background thread.
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(context)).start(), random.nextInt(Math.max(1000, 1)) + 5000);
                break;
        }
    }

    /**
     * Only the context is kept; the initializer argument is not stored.
     */
    public DelayedInitTask(ProfileInstallerInitializer initializer, Context context) {
        this.kind = (byte) 1;
        this.payload = context;
    }
}
