/*
 * Serves as one adapter for many unrelated roles: the kind byte set by each constructor tells
 * which object payload holds, and each method casts payload to the type its role expects. Kind 10
 * holds a growable byte buffer that appendBytes fills, that toByteArray, indexOfByteAfter and
 * lastIndexOfByte read and that resetBuffer clears. Kind 14 holds a content-info builder whose
 * setters configure it and whose build wraps the result as kind 15, read by the ContentInfo
 * getters. Other methods hand menu hover, selection and action events, window insets, service
 * binding, fragment action flushing, view-model lookup and a text filter to the payload, so
 * calling a method outside the payload's role throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.lanrovo.driver.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ByteAccumulator implements SelectionListener, ActionModeCallback, ItemChangeListener, HoverCallback, IntentBuilder, ContentPayload, InsetsListener, ValueFilter, BaseGmsClient.ConnectionProgressReportCallbacks {

    /**
     * Created lazily by getInstance as a kind-0 accumulator with no payload; the synchronized
     * getter makes concurrent first calls share one instance.
     */
    public static ByteAccumulator sInstance;

    public static final ParcelableSettings EMPTY_METADATA = new ParcelableSettings(0, false, false, 0, 0);

    public static final BindingProvider DEFAULT_TAG = new BindingProvider((byte) 17);

    /**
     * Fixed per constructor and selects payload's role; only the byte and (Object, byte)
     * constructors take it from the caller.
     */
    public final byte kind;
    /**
     * Not final because resetBuffer sets it to null; of the buffer readers, toByteArray,
     * indexOfByteAfter and lastIndexOfByte treat null as an empty buffer.
     */
    public Object payload;

    public ByteAccumulator(IObjectWrapper object) {
        kind = 9;
        JsonParser.checkNotNull(object);
        payload = object;
    }

    public ByteAccumulator(BaseGmsClient instance) {
        kind = 8;
        Objects.requireNonNull(instance);
        payload = instance;
    }

    public ByteAccumulator(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * A null store throws NullPointerException through getClass(); the resolver joins the store,
     * the factory and the shared empty extras.
     */
    public ByteAccumulator(ViewBehavior store, CacheFactory factory) {
        kind = 1;
        store.getClass();
        EmptyExtras udInstance = EmptyExtras.INSTANCE;
        udInstance.getClass();
        payload = new ViewModelResolver(store, factory, udInstance);
    }

    public ByteAccumulator(TextView textView) {
        kind = 21;
        payload = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView);
    }

    public ByteAccumulator(EditText editText) {
        kind = 19;
        payload = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText, false);
    }

    /**
     * From SDK level 25 the payload is an InputContentInfoWrapper; older levels get a DigitHelper
     * built from the same three values.
     */
    public ByteAccumulator(Uri contentUri, ClipDescription description, Uri context) {
        kind = 25;
        if (Build.VERSION.SDK_INT >= 25) {
            payload = new InputContentInfoWrapper(contentUri, description, context);
        } else {
            payload = new DigitHelper(contentUri, description, context);
        }
    }

    public ByteAccumulator(ContentInfo info) {
        kind = 15;
        info.getClass();
        payload = info;
    }

    /**
     * Starts a content-info builder for the clip and source; setData, setExtras and setFlags then
     * configure it and build turns it into a kind-15 accumulator.
     */
    public ByteAccumulator(ClipData clip, int source) {
        kind = 14;
        payload = ApiHelper2.newContentInfoBuilder(clip, source);
    }

    /**
     * Only kinds 10, 22 and 26 get a payload here; any other kind leaves it null. Kind 26 uses an
     * access-ordered LinkedHashMap, so each get moves its entry to the end, giving
     * least-recently-used order.
     */
    public ByteAccumulator(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                payload = new ByteArrayOutputStream(0);
                break;
            case 22:
                payload = GaloisField2.instance;
                break;
            case 26:
                payload = new LinkedHashMap(0, 0.75f, true);
                break;
        }
    }

    public static synchronized ByteAccumulator getInstance() {
        ByteAccumulator instance = sInstance;
        if (instance == null) {
            instance = new ByteAccumulator((byte) 0);
            sInstance = instance;
        }
        return instance;
    }

    /**
     * The running check and the message send happen under the controller's lock, so they act as
     * one step against other code holding that lock; nothing is sent while the worker is not
     * running.
     */
    public void notifyPreviewFailed() {
        synchronized (((WorkerController) payload).lock) {
            WorkerController supplier = (WorkerController) payload;
            if (supplier.running) {
                supplier.workerHandler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }

    /**
     * Returns a copy of the buffered bytes, or an empty array once resetBuffer has dropped the
     * stream.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream stream = (ByteArrayOutputStream) payload;
        return stream != null ? stream.toByteArray() : new byte[0];
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        Handler handler = ((StandardPopupWindow) payload).handler;
        // The null token matches every pending task on this handler, so hover tasks for all menus
        // are cancelled before a new one is planned.
        handler.removeCallbacksAndMessages(null);
        ArrayList<TaskRef> menus = ((StandardPopupWindow) payload).showingMenus;
        int menuIndex = menus.size();
        int index = -1;
        // Finds the hovered menu among the menus being shown; a menu not in the list ends the call
        // with nothing posted.
        for (int i4 = 0; i4 < menuIndex; i4++) {
            if (menuBuilder == menus.get(i4).owner) {
                index = i4;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        index += 1;
        // The menu shown after the hovered one, or null when it is the last; e.g. with three menus
        // and a hover on index 1, nextInfo is the menu at index 2.
        final TaskRef nextInfo = index < menus.size() ? menus.get(index) : null;

        Runnable runnable = new MenuItemTask(this, nextInfo, menuItemImpl, menuBuilder);


        // Posted with menuBuilder as its token so onItemHoverExit can cancel just this task; it
        // runs 200 ms after the hover unless cancelled.
        handler.postAtTime(runnable, menuBuilder, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onItemHoverExit(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((StandardPopupWindow) payload).handler.removeCallbacksAndMessages(menuBuilder);
    }

    @Override
    public void setSelected(MenuBuilder menuBuilder, boolean menuItemImpl) {
        // A selection inside a submenu first closes the menu tree from its root, then the
        // callback, if any, hears of it.
        if (menuBuilder instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menuBuilder).parentMenu.getRootMenu().close(false);
        }
        SelectionListener callback = ((ActionMenu) payload).callback;
        if (callback != null) {
            callback.setSelected(menuBuilder, menuItemImpl);
        }
    }

    @Override
    public boolean isSelected(MenuBuilder menuBuilder) {
        ActionMenu menuPresenter = ((ActionMenu) payload);
        // The presenter's own menu is reported as not selected; any other menu is cast to
        // SubMenuBuilder and passed to the callback, with false when there is no callback.
        if (menuBuilder == menuPresenter.menu) {
            return false;
        }
        MenuItemImpl menuItem = ((SubMenuBuilder) menuBuilder).item;
        SelectionListener callback = menuPresenter.callback;
        if (callback != null) {
            return callback.isSelected(menuBuilder);
        }
        return false;
    }

    @Override
    public boolean onActionItemClicked(MenuBuilder builder, MenuItem item) {
        // The served view's menu hands the click to its item listener, which offers it to the
        // toolbar's menu providers; the first that handles it wins.
        androidx.appcompat.view.menu.MenuBuilder menu = ((ActionMenuView) payload).peekMenu();
        // False when peekMenu returns no menu, so a click before the menu exists is not handled.
        return menu != null && menu.performItemAction(item, 0);
    }

    @Override
    public void onDestroyActionMode(MenuBuilder builder) {
        // The served view's menu passes a mode change on to the view's menu callback.
        androidx.appcompat.view.menu.MenuBuilder menu = ((ActionMenuView) payload).peekMenu();
        if (menu != null) {
            menu.changeMenuMode();
        }
    }

    @Override
    public void setData(Uri contentUri) {
        // Each setter changes the builder held since the (ClipData, int) constructor; the change
        // shows in the next build.
        ApiHelper2.setContentLinkUri((ContentInfo.Builder) payload, contentUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ApiHelper2.setContentExtras((ContentInfo.Builder) payload, extras);
    }

    @Override
    public void setFlags(int flags) {
        ApiHelper2.setContentFlags((ContentInfo.Builder) payload, flags);
    }

    @Override
    public ReceiveRequest build() {
        // Builds a platform ContentInfo and wraps it as a new kind-15 accumulator whose getters
        // read it.
        return new ReceiveRequest(new ByteAccumulator(((ContentInfo.Builder) payload).build()));
    }

    /**
     * Length -1 throws IOException and 0 writes nothing; a positive length copies buffer[offset,
     * offset + length) into the stream, and after resetBuffer the null payload makes the write
     * throw NullPointerException.
     */
    public void appendBytes(byte[] buffer, int offset, int length) throws IOException {
        if (length == -1) {
            throw new IOException("append length <= 0");
        } else if (length > 0) {
            ((ByteArrayOutputStream) payload).write(buffer, offset, length);
        }
    }

    /**
     * Empties, flushes and closes the stream and then drops it, so the readers return empty
     * results; a second call finds null and does nothing, and any exception here is swallowed.
     */
    public void resetBuffer() {
        try {
            ByteArrayOutputStream outputStream = (ByteArrayOutputStream) payload;
            if (outputStream != null) {
                outputStream.reset();
                ((ByteArrayOutputStream) payload).flush();
                ((ByteArrayOutputStream) payload).close();
                payload = null;
            }
        } catch (Exception t) {

        }
    }

    /**
     * Scans a fresh copy and returns the first position above index holding b, or -1. E.g. bytes
     * {7, 3, 7} with b 7 and index 0 skip position 0 and return 2; a negative index makes it a
     * plain first-match search.
     */
    public int indexOfByteAfter(byte b, int index) {
        ByteArrayOutputStream stream = (ByteArrayOutputStream) payload;
        if (stream != null) {
            byte[] bytes = stream.toByteArray();
            int i = 0;
            for (byte b1 : bytes) {
                if (b == b1 && i > index) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Searches from the end, so with bytes {7, 3, 7} and a 7 the result is 2; -1 when absent or
     * after resetBuffer.
     */
    public int lastIndexOfByte(byte a) {
        ByteArrayOutputStream stream = (ByteArrayOutputStream) payload;
        if (stream != null) {
            byte[] bs = stream.toByteArray();
            for (int i = bs.length - 1; i >= 0; --i) {
                if (a == bs[i]) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public ClipData getClipData() {
        // The getters below expect kind 15, where payload is the platform ContentInfo itself.
        return ((ContentInfo) payload).getClip();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) payload).getFlags();
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) payload;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) payload).getSource();
    }

    @Override
    public String toString() {
        // Only kind 15 gets a descriptive text around the content info's own string; other kinds
        // use Object's class-name-and-hash form.
        switch(kind) {
            case 15:
                return "ContentInfoCompat{" + ((ContentInfo) payload) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The item-change callbacks are accepted and ignored.
     */
    @Override
    public void onItemRemoved(int position) {

    }

    @Override
    public void onItemInserted(int i) {

    }

    // Builds the default ViewModel key from the class's Kotlin qualified name.
    public CacheBase getViewModel(Class klass) {
        // The Kotlin class reference is both the source of jClass below and the class handed to
        // the resolver.
        KotlinClassRef classRef = ReflectionFactoryHolder.classOf(klass);
        ViewModelResolver resolver = (ViewModelResolver) payload;
        Map fqNames = KotlinClassRef.fqNames;
        Class jClass = classRef.jClass;
        jClass.getClass();
        String canonicalName;
        // Anonymous and local classes get no name and end at the argument check below.
        if (jClass.isAnonymousClass() || jClass.isLocalClass()) {
            canonicalName = null;
        } else if (jClass.isArray()) {
            Class componentType = jClass.getComponentType();
            String componentName;
            if (componentType.isPrimitive() && (componentName = (String) fqNames.get(componentType.getName())) != null) {
                canonicalName = componentName.concat("Array");
            } else {
                canonicalName = null;
            }
            if (canonicalName == null) {
                canonicalName = "kotlin.Array";
            }
        } else {
            // Plain classes use the mapped Kotlin name when fqNames has one, else the Java
            // canonical name, which can itself be null.
            canonicalName = (String) fqNames.get(jClass.getName());
            if (canonicalName == null) {
                canonicalName = jClass.getCanonicalName();
            }
        }
        if (canonicalName != null) {
            // The key is the fixed prefix plus the name, e.g. ...DefaultKey:a.b.MyModel, so two
            // classes with the same name share a key.
            return resolver.resolve(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName));
        }
        // Reached when no name was found; null is returned only if this call comes back.
        Preconditions.throwIllegalArgumentMessage("Local and anonymous classes can not be ViewModels");
        return null;
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public void onReportServiceBinding(ConnectionResult connectionResult) {
        // A successful binding asks the client for its service, with no scopes as a client
        // without sign-in has none. The served client keeps its failure listener to itself, so a
        // failure goes no further from here.
        BaseGmsClient supplier = (BaseGmsClient) payload;
        if (connectionResult.isSuccess()) {
            supplier.getRemoteService(null, Collections.emptySet());
        }
    }

    @Override
    public void onItemChanged(int i4, float f) {

    }

    /**
     * Runs the fragment manager's queued transactions now instead of at its next scheduled pass.
     */
    public void releaseQueue() {
        ((ActivityHostDelegate) payload).fragmentManager.executePendingActions();
    }

    @Override
    public WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat wic) {
        InsetsCompat impl = wic.impl;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) payload;
        // Equal insets are ignored, so repeated dispatches cause no relayout.
        // The served layout keeps its stored insets and status-bar flag to itself; they are only
        // compared here.
        androidx.core.view.WindowInsetsCompat insets = androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(wic.toWindowInsets());
        if (!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
            // Drawing stays on when there is a top inset or a background; e.g. top 24 with no
            // background sets willNotDraw to false, top 0 with no background sets it to true.
            boolean z = wic.getTop() > 0;
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            // Children that fit system windows hand the insets to their behaviors in turn, until
            // one consumes them.
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap weakHashMap = ViewRegistry.views;
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior();
                    if (childAt.getFitsSystemWindows() && behavior != null && (insets = behavior.onApplyWindowInsets(coordinatorLayout, childAt, insets)).isConsumed()) {
                        break;
                    }
                }
            }
            // Relayout is requested only when the insets changed; the incoming insets are returned
            // unchanged either way.
            coordinatorLayout.requestLayout();
        }
        return wic;
    }

    @Override
    public boolean filter(CharSequence charSequence, int i, int i4, TableEntryReader tableEntryReader) {
        // Compares the span [i, i4) with the payload string. A match sets bit 2 of cachedLength
        // while keeping its two low bits, e.g. 9 becomes 5, and returns false; any mismatch
        // returns true.
        CharSequence subSequence = charSequence.subSequence(i, i4);
        String str = (String) payload;
        if (TextUtils.equals(subSequence, str)) {
            tableEntryReader.cachedLength = (tableEntryReader.cachedLength & 3) | 4;
            return false;
        }
        return true;
    }


}
