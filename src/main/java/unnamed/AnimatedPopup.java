package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionBarContextView;

/**
 * An activity's compat delegate: its window decor, its panel menus, and the action-mode bar that
 * it shows over the content, in a popup window or in the decor.
 */
public abstract class AnimatedPopup extends DelegateBase {
    public Context context;
    public android.view.View subDecor;
    public boolean subDecorInstalled;
    public int invalidatePanelMenuFeatures;
    public boolean invalidatePanelMenuPosted;
    public ActionBarContextView popupView;
    public PopupWindow popupWindow;
    public AnimatorCompat animator;

    public abstract boolean handleBack();

    public abstract boolean handleKeyEvent(KeyEvent event);

    public abstract void doInvalidatePanelMenu(int featureId);

    public abstract Object getView(int featureId);

    public abstract void dismissView(Object panel, boolean doCallback);
}
