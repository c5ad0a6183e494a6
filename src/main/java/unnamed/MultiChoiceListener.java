/*
 * Records each tick of a multi-choice language list into a boolean array on the owner selected by
 * mode.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Ticks of the 額外語言 list: mode 0 keeps them in the new registration's checkedStates, any other
 * mode in TaxiRegister's languageChecked. The dialog's 確定 then joins the ticked labels.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final byte mode;
    public final Object owner;

    /**
     * owner must be a RegisterClickListener for mode 0 and a RegisterClickListener2 otherwise, or
     * onClick fails its cast.
     */
    public MultiChoiceListener(Object owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (this.mode) {
            // which is the list index and must be within the array's length.
            case 0:
                ((RegisterClickListener) this.owner).form.lanChecked[which] = isChecked;
                return;
            default:
                ((RegisterClickListener2) this.owner).activity.languageChecked[which] = isChecked;
        }
    }
}
