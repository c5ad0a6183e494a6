/*
 * Holds the main view and a DrawerArrowDrawable built in the themed context supplied by mainView's
 * drawer-toggle delegate. The constructor also resolves the theme's homeAsUpIndicator attribute.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;

public final class DrawerToggleInitializer implements ToggleDelegate {
	//region 屬性
	/**
	 * 所屬的主畫面。
	 */
	public final MainView activity;
	/**
	 * 左上角的菜單圖標。
	 */
	public final DrawerArrowDrawable drawerArrow;
	//endregion

	//region 公開方法
	/**
	 * 建立菜單圖標並讀取返回圖示的主題設定。
	 * @param activity 該類別的宿主。
	 * @param mainView 用來取得主題 Context 的畫面。
	 * @param drawer   側邊菜單元件。
	 */
	public DrawerToggleInitializer(final MainView activity, final MainView mainView, final DrawerLayout drawer) {
		this.activity = activity;

		final ActionBarDrawerToggle.Delegate popup = mainView.getDrawerToggleDelegate();

		drawerArrow = new DrawerArrowDrawable(popup.getActionBarThemedContext());

		final Context context = popup.getActionBarThemedContext();

		// A one-element attribute array makes index 0 of the TypedArray refer to
		// homeAsUpIndicator. The null AttributeSet means only theme values are read.
		final int[] attrsArray = new int[1];

		attrsArray[0] = R.attr.homeAsUpIndicator;

		final TypedArray typedArray = context.obtainStyledAttributes(
			null,
			attrsArray
		);

		// A non-zero resource id is loaded through AnimatorListenerAdapter2.loadDrawable. A
		// missing value or an id of 0 falls back to TypedArray.getDrawable.
		if (typedArray.hasValue(0)) {
			final int resId = typedArray.getResourceId(0, 0);

			if (resId != 0) {
				AnimatorListenerAdapter2.loadDrawable(context, resId);
			} else {
				typedArray.getDrawable(0);
			}
		} else {
			typedArray.getDrawable(0);
		}

		// The TypedArray must be recycled after the last read at index 0.
		typedArray.recycle();
	}
	//endregion
}
