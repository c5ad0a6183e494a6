/*
 * Ties the superclass's tap and long-press handling to a spinner: getPopup hands back the
 * drop-down adapter as the dismissable popup, and showPopup opens the spinner's popup with its
 * text direction and alignment.
 */
package unnamed;

public final class SpinnerPopupHelper extends TapLongPressListener {
    public final AppSpinner spinner;
    public final DropDownAdapter dropDownHelper;

    public SpinnerPopupHelper(AppSpinner owner, AppSpinner source, DropDownAdapter adapter) {
        super(source);
        this.spinner = owner;
        this.dropDownHelper = adapter;
    }

    @Override
    public final Dismissable getPopup() {
        return this.dropDownHelper;
    }

    @Override
    public final boolean showPopup() {
        AppSpinner owner = this.spinner;
        // Returns true either way, reporting the popup as shown.
        if (owner.getInternalPopup().isShowing()) {
            return true;
        }
        owner.popup.show(owner.getTextDirection(), owner.getTextAlignment());
        return true;
    }
}
