package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 接在 View 綁定與解除在視窗事件的回呼函式。
 */
public final class ViewAttachListener2 implements View.OnAttachStateChangeListener {
	//region 屬性
	/**
	 * Fragment 的宿主類別。
	 */
	public final ActivityHostDelegate host;
	//endregion

	//region 屬性
	/**
	 * 等待被載入的 Fragment。
	 */
	public final FragmentWrapper fragment;
	//endregion

	//region 公開方法
	/**
	 * 初始化接在 View 綁定與解除在視窗事件的回呼函式。
	 * @param host     Fragment 的宿主類別，會維護管理他們的生命週期與載入狀態。
	 * @param fragment 等待被載入的 Fragment。
	 */
	public ViewAttachListener2(final ActivityHostDelegate host, final FragmentWrapper fragment) {
		this.host = host;
		this.fragment = fragment;
	}

	/**
	 * 當指定的 View 元件被加入 UI 顯示之後執行。
	 * @param view 被加入的 UI 元件。
	 */
	@Override
	public final void onViewAttachedToWindow(final View view) {
		final Fragment base = fragment.base;

		fragment.prepareView();

		// This relies on the fragment's view having a ViewGroup parent once it is attached. A
		// parent of any other type throws ClassCastException here.
		ScheduleStore.create(
			(ViewGroup) base.getView().getParent(),
			host.fragmentManager.getSchedule()
		).apply();
	}

	/**
	 * 不做任何處理。
	 * @param view 自視窗移除的元件。
	 */
	@Override
	public final void onViewDetachedFromWindow(final View view) {
	}
	//endregion
}
