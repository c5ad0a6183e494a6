package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 要呼叫 Handler 到原本執行緒上的執行方法。
 */
public final class MainThreadExecutor implements Executor {
	//region 屬性
	/**
	 * 建立時使用的建構方式。
	 */
	public final byte handlerType;
	//endregion

	//region 屬性
	/**
	 * 將執行資訊，橋接到這個指定的執行緒上。
	 */
	public final Handler handler;
	//endregion

	//region 公開方法
	/**
	 * 以主執行緒初始化 Handler。
	 */
	public MainThreadExecutor() {
		// Type 1 marks the main-looper instance.
		handlerType = 1;

		MainHandler threadPoolExecutor = new MainHandler(
			Looper.getMainLooper(),
			(byte) 4,
			false
		);

		Looper.getMainLooper();

		handler = threadPoolExecutor;
	}

	/**
	 * 以指定的 Looper 初始化 Handler。
	 * @param looper 要執行工作的 Looper。
	 */
	public MainThreadExecutor(final Looper looper) {
		handlerType = 0;

		// The given looper decides which thread runs the posted tasks.
		handler = new MainHandler(
			looper,
			(byte) 5
		);
	}

	/**
	 * 將要執行的事件交給 Handler。
	 * @param runnable 要執行的事件。
	 */
	@Override
	public final void execute(final Runnable runnable) {
		// Both branches post to the same handler, so handlerType does not change how tasks run.
		switch (handlerType) {
			default:

				((MainHandler) handler).post(runnable);

				break;
			case 0:

				((MainHandler) handler).post(runnable);
		}
	}
	//endregion
}
