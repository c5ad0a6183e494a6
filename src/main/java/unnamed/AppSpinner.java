package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.lanrovo.driver.R;

/**
 * A spinner that shows its choices in its own popup, a dialog with one checked row.
 */
public class AppSpinner extends AppCompatSpinner {
    public final ListPopup popup;

    public AppSpinner(Context context) {
        this(context, null);
    }

    public AppSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.spinnerStyle, android.widget.Spinner.MODE_DIALOG);
        this.popup = new SpinnerDialogPopup(this);
        this.popup.setPromptText(super.getPrompt());
    }

    public final ListPopup getInternalPopup() {
        return this.popup;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // The superclass constructor sets an adapter from its attributes before popup exists.
        if (this.popup != null) {
            this.popup.setAdapter(new SpinnerListAdapter(adapter));
        }
    }

    @Override
    public boolean performClick() {
        if (!this.popup.isShowing()) {
            this.popup.show(getTextDirection(), getTextAlignment());
        }
        return true;
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        super.setPrompt(prompt);
        if (this.popup != null) {
            this.popup.setPromptText(prompt);
        }
    }

    @Override
    public CharSequence getPrompt() {
        return this.popup != null ? this.popup.getHintText() : super.getPrompt();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
