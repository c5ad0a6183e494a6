package unnamed;

import android.view.ActionProvider;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

/**
 * ActionProvider 可見性變更時通知所屬選單的監聽器。
 */
public final class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
	//region 公開屬性
	/**
	 * 接收通知的選單項目持有者。
	 */
	public ByteAccumulator menuOwner;
	//endregion

	//region 公開方法
	/**
	 * 初始化監聽器。
	 * @param menuItem       指定的 MenuItem。
	 * @param actionProvider 被監聽的 ActionProvider。
	 */
	public ActionProviderVisibilityListener(final MenuItemWrapperICS menuItem, final ActionProvider actionProvider) {
		// The menuItem argument is not kept. Until menuOwner is set, visibility changes are
		// ignored.
		this.actionProvider = actionProvider;
	}

	/**
	 * 標記選單的可見項目需重新整理，並通知選單項目已變更。
	 */
	@Override
	public final void onActionProviderVisibilityChanged(final boolean isVisible) {
		ByteAccumulator menuOwner = this.menuOwner;

		if (menuOwner != null) {
			// This relies on menuOwner.payload being a MenuItemImpl.
			final MenuBuilder menu = ((MenuItemImpl) (menuOwner.payload)).menu;
			// The stale flag is set before onItemsChanged, so the rebuild recomputes the visible
			// items.
			menu.visibleItemsStale = true;
			menu.onItemsChanged(true);
		}
	}
	//endregion

	//region 屬性
	/**
	 * 被監聽的 ActionProvider。
	 */
	public final ActionProvider actionProvider;
	//endregion
}
