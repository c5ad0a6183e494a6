/*
 * Receives the result of a metadata load for a LazyHolder. A failure is passed to the provider's
 * fail. A success stores the metadata, builds a MetadataProcessor from it and the provider's two
 * configs, then marks the provider ready (state 1). It moves the waiting items into a local list
 * and posts them to the provider's handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class MetadataLoadCallback extends BaseCallback {
    public final LazyHolder processor;

    public MetadataLoadCallback(LazyHolder lazyHolder) {
        this.processor = lazyHolder;
    }

    @Override // unnamed.BaseCallback
    public final void onError(Throwable th) {
        processor.provider.fail(th);
    }

    @Override // unnamed.BaseCallback
    public final void onSuccess(LoadedMetadata loadedMetadata) {
        LazyHolder lazyHolder = this.processor;
        lazyHolder.instance = loadedMetadata;
        ValueSupplier taskQueue = lazyHolder.provider;
        // On API 34 and above the processor gets Api34Helper.create(); below that it gets
        // AnimatorListenerAdapter2.createDefault().
        lazyHolder.armor = new MetadataProcessor(lazyHolder.instance, taskQueue.configA, taskQueue.configB, Build.VERSION.SDK_INT >= 34 ? Api34Helper.create() : AnimatorListenerAdapter2.createDefault());
        ValueSupplier taskQueue2 = lazyHolder.provider;
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock) taskQueue2.lock).writeLock().lock();
        try {
            taskQueue2.state = 1;
            arrayList.addAll(taskQueue2.pending);
            taskQueue2.pending.clear();
        } finally {
            ((ReadWriteLock) taskQueue2.lock).writeLock().unlock();
        }
        taskQueue2.handler.post(new ProcessRunnable(arrayList, taskQueue2.state, null));
    }
}
