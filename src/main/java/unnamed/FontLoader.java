/*
 * Fetches fonts through a font provider in two ways. The static load tries each request in turn,
 * caches the first typeface it makes under the tag, and otherwise reports the last failure code.
 * An instance stores a callback and an executor under its lock and then queues its work on that
 * executor. finish clears both fields and shuts the executor down. fetchFontInfo gives the first
 * font of the instance's own request, or throws.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.LruCache;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Fonts from a font provider. Statically, load gives the typeface of a font request, cached by
 * tag. An instance loads the emoji font of its request and the emoji metadata in it for a
 * callback, on the callback's executor (DispatchRunnable2 opcode 10).
 */
public final class FontLoader {
    /**
     * Shared by all calls. It holds at most 16 typefaces and drops the least recently used one
     * past that.
     */
    private static final LruCache<String, Typeface> typefaces = new LruCache<>(16);

    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public BaseCallback callback;
    public ThreadPoolExecutor executor;

    public FontLoader(Context context, FontRequest request) {
        // The application context is kept so that the loader does not hold on to a shorter-lived
        // context it was given.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /**
     * The typeface of the first request that the provider gives one for, in style. A failure gives
     * -1 when there is no provider, -2 for wrong certificates and -3 when the font cannot load.
     */
    public static FontSpec load(String tag, Context context, List requests, int style) {
        Typeface cached = typefaces.get(tag);
        if (cached != null) {
            return new FontSpec(cached);
        }
        // Stays -3 unless a request fails with a known code. Each later failure overwrites the
        // earlier one, so a wrong-certificate result (-2) followed by a missing provider (-1)
        // gives -1.
        int failure = -3;
        for (Object request : requests) {
            try {
                // Each entry of the raw list is cast to FontRequest, so an entry of another type
                // throws ClassCastException out of the method.
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, (FontRequest) request);
                if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                    failure = result.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES ? -2 : -3;
                    continue;
                }
                Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(), style);
                // A null typeface keeps the earlier failure code and moves on to the next request.
                if (typeface != null) {
                    typefaces.put(tag, typeface);
                    return new FontSpec(typeface);
                }
            } catch (PackageManager.NameNotFoundException e) {
                failure = -1;
            }
        }
        return new FontSpec(failure);
    }

    /**
     * Starts loading the emoji metadata for callback on executor.
     */
    public final void load(BaseCallback callback, ThreadPoolExecutor executor) {
        // finish clears both fields under the same lock, so a holder of the lock never sees one
        // field set without the other.
        synchronized (this.lock) {
            this.callback = callback;
            this.executor = executor;
        }
        // Queued only after both fields are stored.
        executor.execute(new DispatchRunnable2(this, (byte) 10));
    }

    /**
     * The first font that the provider gives for the request.
     */
    public final FontsContractCompat.FontInfo fetchFontInfo() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
        // Any non-OK status, such as wrong certificates, becomes a RuntimeException that carries
        // the status code. A missing provider throws NameNotFoundException instead.
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first font is used, even when the provider returns several.
        return fonts[0];
    }

    /**
     * Loading has ended: the callback is forgotten and the executor stops.
     */
    public final void finish() {
        synchronized (this.lock) {
            this.callback = null;
            // shutdown lets tasks already queued run but accepts no new ones. A null executor, as
            // when finish runs before load or runs twice, is skipped.
            if (this.executor != null) {
                this.executor.shutdown();
            }
            this.executor = null;
        }
    }
}
