/*
 * Acts as the view-model, saved-state and descriptor owner for one Fragment. The LifecycleTracker
 * and SavedStateRegistryController are created lazily, once, by ensureInitialized, and every
 * getter calls it first. addListener does not, so one of the getters or ensureInitialized must run
 * before it. getDefaultViewModelProviderFactory builds a CreationExtras map that holds the
 * Application, this object under both owner keys, and the Fragment's arguments.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * 代表 Fragment 畫面的生命週期與狀態擁有者。
 */
public final class ActivityOwnerDelegate implements ViewModelOwner, SavedStateOwner, DescriptorProvider {
	//region 屬性
	/**
	 * 所屬的 Fragment。
	 */
	public final Fragment activity;
	/**
	 * 建構時傳入的儲存區。
	 */
	public final ViewBehavior lifecycleRegistry;
	/**
	 * 延遲建立的狀態物件。
	 */
	public LifecycleTracker viewModelStore = null;
	/**
	 * 儲存狀態用的控制器。
	 */
	public SavedStateRegistryController savedStateController = null;
	//endregion

	//region 公開方法
	/**
	 * 初始化綁定的屬性。
	 * @param activity 所屬的 Fragment。
	 * @param lifecycleRegistry 建構時傳入的儲存區。
	 */
	public ActivityOwnerDelegate(final Fragment activity, final ViewBehavior lifecycleRegistry) {
		this.activity = activity;
		this.lifecycleRegistry = lifecycleRegistry;
	}

	/**
	 * 取得建立 ViewModel 時預設使用的參數集合。
	 * @return 預設的建立參數集合。
	 */
	@Override
	public final CreationExtras getDefaultViewModelProviderFactory() {
		// Starts from the application context. requireContext throws if the Fragment is not
		// attached, so this call needs an attached Fragment.
		Context context = activity.requireContext().getApplicationContext();

		Application application = null;

		// 沿著 ContextWrapper 往下找出 Application
		while (context instanceof ContextWrapper) {
			if (context instanceof Application) {
				application = (Application) context;

				break;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}

		final CreationExtras creationExtras = new CreationExtras();
		final Map map = creationExtras.map;

		if (application != null) {
			map.put(AnimatorListenerAdapter2.APPLICATION_KEY, application);
		}

		// This object is stored under both owner keys because it implements both ViewModelOwner
		// and SavedStateOwner.
		map.put(FontResultCallback.VIEW_MODEL_OWNER_KEY, this);

		map.put(FontResultCallback.SAVED_STATE_OWNER_KEY, this);

		final Bundle arguments = activity.getArguments();

		// The arguments entry is added only when the Fragment has arguments, so callers must allow
		// for the key being absent.
		if (arguments != null) {
			map.put(FontResultCallback.ARGUMENTS_KEY, arguments);
		}

		return creationExtras;
	}

	/**
	 * 取得建構時傳入的儲存區。
	 * @return 建構時傳入的儲存區。
	 */
	@Override
	public final ViewBehavior getDescriptor() {
		// lifecycleRegistry is set in the constructor, yet this call still makes sure the lazy
		// objects exist before the descriptor is handed out.
		ensureInitialized();

		return this.lifecycleRegistry;
	}

	/**
	 * 取得儲存狀態用的控制器。
	 * @return 儲存狀態用的控制器。
	 */
	@Override
	public final SavedStateRegistry getSavedStateRegistry() {
		ensureInitialized();

		return this.savedStateController.registry;
	}

	/**
	 * 將事件交給延遲建立的狀態物件處理。
	 * @param listener 要處理的事件。
	 */
	public final void addListener(final Element listener) {
		// viewModelStore stays null until ensureInitialized has run, so this needs a prior getter
		// call.
		this.viewModelStore.dispatch(listener);
	}

	/**
	 * 取得延遲建立的狀態物件。
	 * @return 延遲建立的狀態物件。
	 */
	@Override
	public final LifecycleTracker getViewModelStore() {
		ensureInitialized();

		return this.viewModelStore;
	}

	/**
	 * 確保已經使用前初始化資料。
	 */
	public final void ensureInitialized() {
		// The null check makes the block run once. Because both fields are set inside it,
		// viewModelStore and savedStateController are either both null or both set. The controller
		// is attached before FontResultCallback.register receives this object.
		if (this.viewModelStore == null) {
			this.viewModelStore = new LifecycleTracker(this);

			final SavedStateRegistryController controller = new SavedStateRegistryController(this);

			this.savedStateController = controller;

			controller.attach();

			FontResultCallback.register(this);
		}
	}
	//endregion
}
