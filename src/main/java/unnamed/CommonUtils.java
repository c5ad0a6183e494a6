package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

/** Common utilities. */
public abstract class CommonUtils {

    /** Returns the {@code String} obtained from concatenating 4 {@code String}s together. */
    public static String concatenate(String s1, String s2, String s3, String s4) {
        // A null s1 makes the StringBuilder constructor throw, while later nulls append as "null".
        return new StringBuilder(s1).append(s2).append(s3).append(s4).toString();
    }

    public static void moveCursorToEnd(EditText type) {
        // Places the cursor after the last character.
        type.setSelection(type.getText().length());
    }

    /**
     * Closes or releases the given resource according to its type.
     *
     * @param closeable The resource to be closed.
     * @throws Exception If closing the resource fails.
     */
    public static void closeQuietly(AutoCloseable closeable) throws Exception {
        // A null argument matches no branch and ends at Preconditions.throwIllegalArgument.
        if (closeable instanceof AutoCloseable) {
            ((AutoCloseable) closeable).close();
        } else if (closeable instanceof ExecutorService) {
            ExecutorService es = (ExecutorService) closeable;
            // The shared common pool is never shut down here.
            if (es != ForkJoinPool.commonPool()) {
                boolean terminated = es.isTerminated();
                if (!terminated) {
                    es.shutdown();
                    boolean interrupted = false;
                    // Waits until termination; the first interrupt switches to shutdownNow, and
                    // the wait then continues.
                    while (!terminated) {
                        try {
                            terminated = es.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                es.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    // Restores the interrupt status that the caught exception cleared.
                    if (interrupted)
                        Thread.currentThread().interrupt();
                }
            }
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else
            Preconditions.throwIllegalArgument();
    }

    /**
     * Appends the specified strings using the specified {@code StringBuilder}.
     *
     * @param sb The {@code StringBuilder} to be used.
     * @param s1 The first string to append.
     * @param s2 The second string to append.
     * @param s3 The third string to append.
     * @param s4 The fourth string to append.
     */
    public static void appendAll(StringBuilder sb, String s1, String s2, String s3, String s4) {
        // Null arguments append as "null".
        sb.append(s1).append(s2).append(s3).append(s4);
    }

}
