package unnamed;

import android.view.View;

/**
 * Every mode does the same thing: hide the keyboard for the clicked view, then close the
 * handler's notice.
 */
public final class ActionClickListener5 implements View.OnClickListener {

    public final ActionHandler handler;
    public final byte mode;

    public ActionClickListener5(ActionHandler controller, byte mode) {
        this.mode = mode;
        this.handler = controller;
    }

    @Override
    public final void onClick(View view) {
        ActionHandler controller = handler;

        switch (mode) {
            case 0:
                StringUtils.hideKeyboard(view);
                controller.cancel();
                break;

            case 1:
                StringUtils.hideKeyboard(view);
                controller.cancel();
                break;

            default:
                StringUtils.hideKeyboard(view);
                controller.cancel();
        }

    }
}
