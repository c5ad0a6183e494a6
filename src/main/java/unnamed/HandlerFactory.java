/*
 * Creates a Handler on the given Looper whose messages are asynchronous.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

// 定义一个公共的抽象类 HandlerFactory
public abstract class HandlerFactory {
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
