package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * 結果處理的回呼函式。
 */
public final class TaskResultHandler implements TaskCompleteListener {
	//region 屬性
	/**
	 * 結果處理的回呼函式。
	 */
	public final TaskImpl listener;
	//endregion

	//region 公開方法
	/**
	 * 初始化結果處理的回呼函式。
	 * @param listener 結果處理的回呼函式。
	 */
	public TaskResultHandler(final TaskImpl listener) {
		this.listener = listener;
	}

	/**
	 * 在任務完成之後執行的方法。
	 * @param task 已完成的任務。
	 */
	@Override
	public final void onComplete(final Task task) {
		// The dispatch runs at once on the thread that delivered the completion, so the listener
		// runs on that thread too.
		new DispatchRunnable(
			this,
			task,
			(byte) 16
		).run();
	}
	//endregion
}
