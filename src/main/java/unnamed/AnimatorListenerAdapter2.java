package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.Collections;
import java.util.Set;

/**
 * Base of view animation listeners: each hook does nothing unless overridden. It also holds
 * shared static helpers.
 */
public abstract class AnimatorListenerAdapter2 {
    /** Creation-extras key of the Application. */
    public static final Object APPLICATION_KEY = "androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY";

    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }

    public void markCancelled() {
    }

    /**
     * Loads a drawable resource, vector drawables included.
     */
    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * The emoji sequences that the system draws as text, looked up by name below API level 34:
     * an empty set when the call is missing or gives something else.
     */
    public static Set<int[]> createDefault() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null);
            if (result instanceof Set) {
                for (Object item : (Set<?>) result) {
                    if (!(item instanceof int[])) {
                        return Collections.emptySet();
                    }
                }
                return (Set<int[]>) result;
            }
        } catch (Throwable e) {
        }
        return Collections.emptySet();
    }

    /**
     * Dispatches a key event as an activity would: first to the window's views, then to the key
     * dispatcher state of the decor view. Without a component nothing is dispatched.
     */
    public static boolean dispatchKeyEvent(Object component, View root, Window.Callback callback, KeyEvent event) {
        if (component == null) {
            return false;
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decor = window.getDecorView();
            return event.dispatch(activity, decor != null ? decor.getKeyDispatcherState() : null, activity);
        }
        return root != null && root.dispatchKeyEvent(event);
    }
}
