/*
 * Looks up a system app that offers the emoji font, builds a font request for it, and hands
 * loading to a FontLoader with the callback and executor. Any failure on the way goes to the
 * callback's onError, and the executor is then shut down. Such failures include finding no
 * provider or looking up an unknown package.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Finds the system's emoji font provider and loads the emoji metadata from it for the callback,
 * on the executor it runs on. Without such a provider the callback hears of the failure.
 */
public final class LoaderTask implements Runnable {
    public final ThemeColors loader;
    public final BaseCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderTask(ThemeColors loader, BaseCallback callback, ThreadPoolExecutor executor) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            FontRequest request = defaultRequest();
            if (request == null) {
                // Thrown inside the try, so it takes the same path as any other failure and
                // reaches onError.
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            new FontLoader(this.loader.context, request).load(this.callback, this.executor);
        } catch (Throwable throwable) {
            this.callback.onError(throwable);
            // The executor is shut down only on failure here; on success it is passed on to load.
            this.executor.shutdown();
        }
    }

    /**
     * The request for the emoji font of the first system app that serves
     * "androidx.content.action.LOAD_EMOJI_FONT", checked against that app's signatures.
     */
    private FontRequest defaultRequest() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.loader.context.getPackageManager();
        List<ResolveInfo> providers = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : providers) {
            ProviderInfo provider = info.providerInfo;
            // Entries without provider or application info are skipped, as are apps without the
            // system flag.
            if (provider == null || provider.applicationInfo == null || (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            // A NameNotFoundException from here propagates to run, where it becomes an onError
            // call.
            Signature[] signatures = packageManager.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures;
            List<byte[]> certificates = new ArrayList<>();
            for (Signature signature : signatures) {
                certificates.add(signature.toByteArray());
            }
            // The first matching provider wins. All of its signatures go in as one inner list of a
            // single-element certificate list.
            return new FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font", Collections.singletonList(certificates));
        }
        return null;
    }
}
