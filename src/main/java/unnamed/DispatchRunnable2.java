/*
 * Runs one deferred action, chosen by the opcode byte, on a target object that the constructor
 * stores untyped. Each case casts the target to the type its action needs, so a mismatched pair
 * fails with ClassCastException at run time. Opcode 0 recreates an activity and 1 steps spring
 * animations by one frame, then reposts itself through the Choreographer. 2 dispatches a pending
 * task, 3 and 4 refresh a barcode view and a carousel, 6 runs a one-shot runnable, 9 slides a
 * drawer to a peek position, and 10 loads emoji font metadata and reports it. 12 moves a lifecycle
 * to paused or stopped, any other value settles a side sheet, and the remaining opcodes each
 * forward to one method of their target.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.MetadataRepo;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.journeyapps.barcodescanner.BarcodeView;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

public final class DispatchRunnable2
implements Runnable {
    /**
     * Selects the case in run; values 0 to 12 each have their own branch, and every other value
     * takes the side-sheet default.
     */
    public final byte opcode;
    /**
     * Held untyped; its real type must match what the opcode's case casts it to.
     */
    public final Object target;

    public DispatchRunnable2(Object object, byte by) {
        this.opcode = by;
        this.target = object;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (this.opcode) {
            case 0: {
                Activity activity = (Activity) target;
                // Nothing happens for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreator.handler;
                    Method method = ActivityRecreator.method;
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 28 onward the platform recreate is used directly, with no
                    // reflection.
                    if (sdk >= 28) {
                        activity.recreate();
                    } else {
                        // Older releases relaunch through reflection; any failure falls back to a plain recreate
                        if ((sdk != 26 && sdk != 27 || method != null)
                                && (ActivityRecreator.stopMethod != null || ActivityRecreator.stopWithReason != null)) {
                            // API 26 and 27 need the reflected method. Other older releases go
                            // ahead when either stop method was found. Otherwise control falls
                            // through to the plain recreate below.
                            try {
                                // A null token or instance from the reflected fields skips the
                                // relaunch and falls through to the plain recreate after the try.
                                Object token = ActivityRecreator.tokenField.get(activity);
                                if (token != null) {
                                    Object instance = ActivityRecreator.instanceField.get(activity);
                                    if (instance != null) {
                                        Application application = activity.getApplication();
                                        // The callbacks are registered before the relaunch starts.
                                        // Every way out of the try below posts a task that
                                        // receives them along with the application.
                                        // The holder's lifecycle role needs only the activity.
                                        ActivityHolder callbacks = new ActivityHolder(activity, 0, new ArrayList<>());
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        // The mode 1 task gets the callbacks and the activity
                                        // token. It is queued on the handler ahead of the relaunch
                                        // call, so it runs only after this method returns.
                                        handler.post(new RunnableTask(callbacks, token, (byte) 1, false));
                                        boolean legacy = sdk == 26 || sdk == 27;
                                        try {
                                            if (legacy) {
                                                Integer zero = 0;
                                                Boolean no = Boolean.FALSE;
                                                // Arguments go in the fixed order of the reflected
                                                // signature: token, two nulls, zero, false, two
                                                // nulls, false, false.
                                                method.invoke(instance, token, null, null, zero, no, null, null, no, no);
                                            } else {
                                                activity.recreate();
                                            }
                                        } catch (Throwable throwable) {
                                            // On failure the mode 2 task is still posted. The
                                            // error is then rethrown to the outer catch, which
                                            // swallows it, so control reaches the plain recreate
                                            // below.
                                            handler.post(new RunnableTask(application, callbacks, (byte) 2, false));
                                            throw throwable;
                                        }
                                        // On success the mode 2 task with the application and
                                        // callbacks is posted, and the method returns without the
                                        // plain recreate.
                                        handler.post(new RunnableTask(application, callbacks, (byte) 2, false));
                                        return;
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // Reached on API 26 or 27 without the method, when neither stop method
                        // exists, when a reflected field is null, or after any reflection failure.
                        activity.recreate();
                    }
                }
                return;
            }
            case 1: {
                // Advance every running spring by one frame
                FrameAnimationHandler handler = (FrameAnimationHandler) ((FrameAnimationHandler) target).handlerRef.value;
                // frameTime becomes each spring's last frame time, while now is compared with the
                // delay end times; both come from the same uptime clock.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList animators = handler.animators;
                long now = SystemClock.uptimeMillis();
                // Index loop over a list that only gains null slots during the pass. Finished
                // springs are nulled, not removed, so indices stay valid until the cleanup after
                // the loop.
                for (int i = 0; i < animators.size(); i++) {
                    SpringMotion springMotion = (SpringMotion) animators.get(i);
                    if (springMotion != null) {
                        IndexedMapBase endTimes = handler.endTimes;
                        // An end time at or after now keeps the spring waiting this frame. Once
                        // that time has passed, the entry is removed and stepping begins.
                        Long endTime = (Long) endTimes.get(springMotion);
                        if (endTime != null) {
                            if (endTime >= now) {
                                continue;
                            }
                            endTimes.remove(springMotion);
                        }
                        long lastFrameTime = springMotion.lastFrameTime;
                        // A lastFrameTime of 0 marks a first frame: the time is recorded and the
                        // current value is published without any step.
                        if (lastFrameTime == 0L) {
                            springMotion.lastFrameTime = frameTime;
                            springMotion.updateValue(springMotion.maxValue);
                        } else {
                            springMotion.lastFrameTime = frameTime;
                            float durationScale = FrameAnimationHandler.instance().durationScale;
                            // Elapsed time is divided by the duration scale, so 16 ms at scale 0.5
                            // gives 32 ms. A scale of 0 gives a step of Integer.MAX_VALUE ms.
                            long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                            boolean running = springMotion.running;
                            // minValue holds a pending final position; Float.MAX_VALUE there means
                            // none is pending.
                            float pending = springMotion.minValue;
                            boolean finished;
                            // The running flag makes the spring jump to its final position,
                            // applying any pending target first. Velocity is set to zero and the
                            // spring ends this frame.
                            if (running) {
                                if (pending != Float.MAX_VALUE) {
                                    springMotion.springForce.finalPosition = pending;
                                    springMotion.minValue = Float.MAX_VALUE;
                                }
                                springMotion.maxValue = (float) springMotion.springForce.finalPosition;
                                springMotion.currentValue = 0.0F;
                                springMotion.running = false;
                                finished = true;
                            } else {
                                SpringConfig springForce = springMotion.springForce;
                                float value = springMotion.maxValue;
                                float velocity = springMotion.currentValue;
                                float newValue;
                                if (pending != Float.MAX_VALUE) {
                                    // A pending target splits the step: half the time runs toward
                                    // the old target, then the new target is set and the second
                                    // half runs from the midway state. Example: integer division
                                    // turns 17 ms into two 8 ms halves.
                                    long halfTime = deltaTime / 2L;
                                    MotionState firstHalf = springForce.solve(value, velocity, halfTime);
                                    SpringConfig updatedForce = springMotion.springForce;
                                    updatedForce.finalPosition = springMotion.minValue;
                                    springMotion.minValue = Float.MAX_VALUE;
                                    MotionState secondHalf = updatedForce.solve(firstHalf.value, firstHalf.velocity, halfTime);
                                    newValue = secondHalf.value;
                                    springMotion.maxValue = newValue;
                                    springMotion.currentValue = secondHalf.velocity;
                                } else {
                                    MotionState motionState = springForce.solve(value, velocity, deltaTime);
                                    newValue = motionState.value;
                                    springMotion.maxValue = newValue;
                                    springMotion.currentValue = motionState.velocity;
                                }
                                // Clamps the value to the finite float range, from
                                // -Float.MAX_VALUE to Float.MAX_VALUE.
                                springMotion.maxValue = Math.max(newValue, -3.4028235E38F);
                                float clamped = springMotion.maxValue = Math.min(springMotion.maxValue, Float.MAX_VALUE);
                                float speed = springMotion.currentValue;
                                SpringConfig currentForce = springMotion.springForce;
                                // The spring finishes only when its speed and its distance from
                                // the final position are both under the force's thresholds. The
                                // value then snaps exactly to the final position.
                                if (Math.abs(speed) < currentForce.velocityThreshold
                                        && Math.abs(clamped - (float) currentForce.finalPosition) < currentForce.displacementThreshold) {
                                    springMotion.maxValue = (float) springMotion.springForce.finalPosition;
                                    springMotion.currentValue = 0.0F;
                                    finished = true;
                                } else {
                                    finished = false;
                                }
                            }
                            springMotion.maxValue = Math.min(springMotion.maxValue, Float.MAX_VALUE);
                            springMotion.maxValue = Math.max(springMotion.maxValue, -3.4028235E38F);
                            springMotion.updateValue(springMotion.maxValue);
                            // Ending a spring clears started, drops its delay entry and nulls its
                            // slot in the shared animator list. It also sets needsCleanup so the
                            // slot is removed after the loop.
                            if (finished) {
                                ArrayList endListeners = springMotion.endListeners;
                                springMotion.started = false;
                                FrameAnimationHandler instance = FrameAnimationHandler.instance();
                                instance.endTimes.remove(springMotion);
                                ArrayList instanceAnimators = instance.animators;
                                int index = instanceAnimators.indexOf(springMotion);
                                if (index >= 0) {
                                    instanceAnimators.set(index, null);
                                    instance.needsCleanup = true;
                                }
                                // Reset to 0 so a restarted spring begins again on the first-frame
                                // path.
                                springMotion.lastFrameTime = 0L;
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        Preconditions.throwClassCast();
                                        return;
                                    }
                                }
                                // Walks backward so that removing null listeners does not skip
                                // entries.
                                for (int j = endListeners.size() - 1; j >= 0; j--) {
                                    if (endListeners.get(j) == null) {
                                        endListeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                // Compaction runs only after the pass, walking backward so that removals do not
                // shift indices not yet visited.
                if (handler.needsCleanup) {
                    for (int i = animators.size() - 1; i >= 0; i--) {
                        if (animators.get(i) == null) {
                            animators.remove(i);
                        }
                    }
                    // With no animators left on API 33 and above, the duration scale listener is
                    // unregistered and its key is cleared.
                    if (animators.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        FetchKey durationScaleKey = handler.durationScaleKey;
                        ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) durationScaleKey.value);
                        durationScaleKey.value = null;
                    }
                    handler.needsCleanup = false;
                }
                // The next frame is requested only while animators remain, so stepping stops once
                // every spring has finished. The handler's frame callback is wrapped in a
                // DelayedInitTask.
                if (animators.size() > 0) {
                    FetchKey choreographerKey = handler.choreographerKey;
                    DispatchRunnable2 frameCallback = handler.frameCallback;
                    ((Choreographer) choreographerKey.value).postFrameCallback(new DelayedInitTask(frameCallback));
                }
                return;
            }
            case 2: {
                PendingTask pendingTask = (PendingTask) ((PendingTaskHolder) target).task;
                // Cleared before dispatch, so the task counts as unscheduled while dispatch runs.
                pendingTask.scheduled = false;
                pendingTask.dispatch();
                return;
            }
            case 3: {
                // The served view keeps its opened orientation to itself: an open camera is
                // restarted for the new rotation.
                BarcodeView barcodeView = (BarcodeView) ((ByteAccumulator) target).payload;
                // With no open camera instance, nothing is restarted.
                if (barcodeView.getCameraInstance() != null) {
                    barcodeView.pause();
                    barcodeView.resume();
                }
                return;
            }
            case 4: {
                // Setting the alignment again drops the keylines and asks for a layout.
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) target;
                carouselLayoutManager.setCarouselAlignment(carouselLayoutManager.getCarouselAlignment());
                return;
            }
            // Opcodes 5, 7, 8 and 11 each forward to one method of their target:
            // invalidateOptionsMenu, finish, closeDrawers and flush.
            case 5: {
                ((ActivityBase) target).invalidateOptionsMenu();
                return;
            }
            case 6: {
                PendingRunnable pendingRunnable = (PendingRunnable) target;
                Runnable runnable = pendingRunnable.runnable;
                // One-shot: the runnable is run and then cleared, so later runs of this case do
                // nothing. If the runnable throws, the field stays set.
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.runnable = null;
                }
                return;
            }
            case 7: {
                ((FontLoader) target).finish();
                return;
            }
            case 8: {
                ((DrawerLayout) target).closeDrawers();
                return;
            }
            case 9: {
                // Slide the drawer on the tracked edge into view and cancel touches on the children
                DrawerCloseTask drawerCloseTask = (DrawerCloseTask) target;
                DrawerLayout drawerLayout = drawerCloseTask.drawerLayout;
                // The drag helper's edge size sets how much of the drawer shows at the peek
                // position.
                int minEdge = drawerCloseTask.dragHelper.getEdgeSize();
                byte gravity = drawerCloseTask.gravity;
                // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
                boolean leftEdge = gravity == 3;
                View view;
                int left;
                if (leftEdge) {
                    view = drawerWithGravity(drawerLayout, 3);
                    // A left drawer peeks with its left at minus its width plus the edge. Example:
                    // a 300 px drawer with a 20 px edge gets left -280, so 20 px show.
                    left = (view != null ? -view.getWidth() : 0) + minEdge;
                } else {
                    view = drawerWithGravity(drawerLayout, 5);
                    // A right drawer peeks with its left at the layout width minus the edge.
                    // Example: 1080 - 20 = 1060.
                    left = drawerLayout.getWidth() - minEdge;
                }
                // Slides only when the drawer is hidden further than the peek position and its
                // lock mode is 0, unlocked.
                if (view != null && (leftEdge && view.getLeft() < left || !leftEdge && view.getLeft() > left)
                        && drawerLayout.getDrawerLockMode(view) == 0) {
                    // The served layout params keep their peeking flag to themselves.
                    drawerCloseTask.dragHelper.smoothSlideViewTo(view, left, view.getTop());
                    drawerLayout.invalidate();
                    // The opposite drawer is closed, so only the peeking one is shown.
                    View otherDrawer = drawerWithGravity(drawerLayout, gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.closeDrawer(otherDrawer);
                    }
                    long uptime = SystemClock.uptimeMillis();
                    // Action 3 is ACTION_CANCEL. One synthetic event is sent to every child and
                    // then recycled; the served layout keeps its own sent flag to itself, so each
                    // peek sends one.
                    MotionEvent motionEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                    int childCount = drawerLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        drawerLayout.getChildAt(i).dispatchTouchEvent(motionEvent);
                    }
                    motionEvent.recycle();
                }
                return;
            }
            case 10: {
                // Load the emoji font and hand its metadata to the callback
                FontLoader fontLoader = (FontLoader) target;
                // With no callback, the load is skipped entirely and finish is not called.
                synchronized (fontLoader.lock) {
                    if (fontLoader.callback == null) {
                        return;
                    }
                }
                Throwable failure;
                try {
                    // fetchFontInfo runs outside the lock, so the callback may be cleared while
                    // the font is loading.
                    FontInfo fontInfo = fontLoader.fetchFontInfo();
                    int statusCode = fontInfo.getResultCode();
                    if (statusCode == 2) {
                        synchronized (fontLoader.lock) {
                        }
                    }
                    // Any nonzero status becomes an exception, so it reaches onError through the
                    // outer catch.
                    if (statusCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                    }
                    LoadedMetadata metadata;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = fontLoader.context;
                        FontInfo[] fontInfos = {fontInfo};
                        ParcelWriter.beginTraceSection("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            // Builds the typeface from the single fetched font with style 0.
                            typeface = TypefaceCompat.createFromFontInfo(context, null, fontInfos, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // Memory-maps the font file from its Uri. A missing buffer or typeface
                        // becomes an exception and reaches onError.
                        MappedByteBuffer mappedByteBuffer = (MappedByteBuffer) TypefaceCompatUtil.mmap(fontLoader.context, null, fontInfo.getUri());
                        if (mappedByteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            // MetadataRepo.create reads the emoji metadata from the typeface and
                            // the mapped buffer, and the result is wrapped for the callback.
                            metadata = new LoadedMetadata(MetadataRepo.create(typeface, mappedByteBuffer));
                        } catch (Throwable throwable) {
                            Trace.endSection();
                            throw throwable;
                        }
                        Trace.endSection();
                    } catch (Throwable throwable) {
                        Trace.endSection();
                        throw throwable;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock. If it was cleared in the
                    // meantime, no result is delivered, but finish still runs.
                    synchronized (fontLoader.lock) {
                        BaseCallback baseCallback = fontLoader.callback;
                        if (baseCallback != null) {
                            baseCallback.onSuccess(metadata);
                        }
                    }
                    fontLoader.finish();
                    return;
                } catch (Throwable throwable) {
                    // Any failure from fetching, building or parsing arrives here and is passed to
                    // onError.
                    failure = throwable;
                }
                synchronized (fontLoader.lock) {
                    BaseCallback baseCallback = fontLoader.callback;
                    if (baseCallback != null) {
                        baseCallback.onError(failure);
                    }
                }
                // Both the success path and the failure path end in finish.
                fontLoader.finish();
                return;
            }
            case 11: {
                ((ProgressImpl) target).flush();
                return;
            }
            case 12: {
                LifecycleHelper lifecycleHelper = (LifecycleHelper) target;
                LifecycleTracker dataset = lifecycleHelper.dataset;
                // With no resumed activities, the lifecycle is marked paused and ON_PAUSE is
                // dispatched.
                if (lifecycleHelper.resumedCount == 0) {
                    lifecycleHelper.paused = true;
                    dataset.dispatch(Element.ON_PAUSE);
                }
                // ON_STOP follows only when nothing is started and the paused flag is set,
                // possibly by an earlier run. Example: resumedCount 0 with startedCount 1
                // dispatches ON_PAUSE only.
                if (lifecycleHelper.startedCount == 0 && lifecycleHelper.paused) {
                    dataset.dispatch(Element.ON_STOP);
                    lifecycleHelper.stopped = true;
                }
                return;
            }
            default: {
                // Keep settling the side sheet, or commit its target state once settling stops
                SheetOffsetHelper settlingTracker = (SheetOffsetHelper) target;
                // postPending is cleared before the sheet state is checked.
                settlingTracker.postPending = false;
                SideSheetBehavior behavior = (SideSheetBehavior) settlingTracker.behavior;
                // The served behavior keeps its drag helper to itself and settles the sheet on its
                // own; a sheet still settling (state 2) is sent on to the target state.
                if (behavior.getState() == 2) {
                    behavior.setState(settlingTracker.offset);
                }
                return;
            }
        }
    }

    // The served layout's own drawer lookup is not public: the child laid at that absolute edge.
    private static View drawerWithGravity(DrawerLayout drawerLayout, int gravity) {
        // Returns the first child whose horizontal gravity, resolved for the layout direction and
        // masked with 7, equals the requested edge. A child with no horizontal gravity never
        // matches 3 or 5, and null means no match.
        for (int i = 0; i < drawerLayout.getChildCount(); i++) {
            View child = drawerLayout.getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((android.view.Gravity.getAbsoluteGravity(childGravity, drawerLayout.getLayoutDirection()) & 7) == gravity) {
                return child;
            }
        }
        return null;
    }
}
