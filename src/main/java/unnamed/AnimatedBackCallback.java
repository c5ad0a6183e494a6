package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

import androidx.activity.BackEventCompat;

/**
 * Back callback with gesture steps (API 34): each step goes to its handler, the started and
 * progressed steps with their event.
 */
public final class AnimatedBackCallback implements OnBackAnimationCallback {
    public final Parameters onStarted;
    public final Parameters onProgress;
    public final BackHandler onInvoked;
    public final BackHandler onCancelled;

    public AnimatedBackCallback(Parameters onStarted, Parameters onProgress, BackHandler onInvoked, BackHandler onCancelled) {
        this.onStarted = onStarted;
        this.onProgress = onProgress;
        this.onInvoked = onInvoked;
        this.onCancelled = onCancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        this.onStarted.transform(new BackEventCompat(backEvent));
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        this.onProgress.transform(new BackEventCompat(backEvent));
    }

    @Override
    public final void onBackInvoked() {
        this.onInvoked.invoke();
    }

    @Override
    public final void onBackCancelled() {
        this.onCancelled.invoke();
    }
}
