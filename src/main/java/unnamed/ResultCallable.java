/*
 * Deferred font load that calls FontLoader.load with the stored tag, context and flags, so the
 * work can be handed to an executor. Kind 0 wraps a single FontRequest argument in a one-element
 * unmodifiable list. Any other kind passes the argument on as an existing ArrayList and turns any
 * failure into a FontSpec with code -3.
 */
package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
    public final byte kind;
    public final int flags;
    public final Object argument;
    public final Context context;
    public final String tag;

    public ResultCallable(String tag, Context context, Object argument, int flags, byte kind) {
        this.kind = kind;
        this.tag = tag;
        this.context = context;
        this.argument = argument;
        this.flags = flags;
    }

    @Override
    public final Object call() {
        switch(kind) {
            case 0: {
                FontRequest[] items = new FontRequest[] {
                        (FontRequest) argument};
                ArrayList<FontRequest> arrayList = new ArrayList(1);
                FontRequest obj = items[0];
                // A null request fails here with NullPointerException before load is reached,
                // because only the non-zero kinds catch errors.
                Objects.requireNonNull(obj);
                arrayList.add(obj);
                List list2 = Collections.unmodifiableList(arrayList);
                return FontLoader.load(tag,context,list2,flags);
            }
        }
        try {
            return FontLoader.load(tag, context, (ArrayList) argument, flags);
        } catch (Throwable th) {
            return new FontSpec(-3);
        }
    }
}
