/*
 * Dialog button listener whose action is chosen by a type byte fixed at construction: it dismisses
 * the dialog, cancels it, or leaves it alone.
 */
package unnamed;

import android.content.DialogInterface;

public final class ClickActionListener3 implements DialogInterface.OnClickListener {
    /**
     * Type 0 leaves the dialog open, and types 2 to 4 cancel it. Every other value dismisses it,
     * including values outside 0 to 28.
     */
    public final byte type;

    public ClickActionListener3(byte type) {
        this.type = type;
    }

    private void ignore(DialogInterface dialog, int which) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked button index which is ignored; only the type decides the outcome.
        switch (type) {
            // Covers any byte not listed below, such as negative values or values above 28, and
            // dismisses the dialog.
            default:
                dialog.dismiss();
                break;
            // Does nothing, so the dialog stays as it is.
            case 0:
                break;
            case 1:
                dialog.dismiss();
                break;
            // Unlike dismiss, cancel also notifies the dialog's cancel listener before the dialog
            // closes.
            case 2:
                dialog.cancel();
                break;
            case 3:
                dialog.cancel();
                break;
            case 4:
                dialog.cancel();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                dialog.dismiss();
                break;
            case 17:
                dialog.dismiss();
                break;
            case 18:
                dialog.dismiss();
                break;
            case 19:
                dialog.dismiss();
                break;
            case 20:
                dialog.dismiss();
                break;
            case 21:
                dialog.dismiss();
                break;
            case 22:
                dialog.dismiss();
                break;
            case 23:
                dialog.dismiss();
                break;
            case 24:
                dialog.dismiss();
                break;
            case 25:
                dialog.dismiss();
                break;
            case 26:
                dialog.dismiss();
                break;
            case 27:
                dialog.dismiss();
                break;
            case 28:
                dialog.dismiss();
                break;
        }
    }
}
