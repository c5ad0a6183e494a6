/*
 * Supplies a dialog for a fragment. If no dialog was preset, it lazily builds an empty AlertDialog
 * from the host activity. Cancel events are forwarded to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class CancelableDialogFragment extends DialogFragment {
   public Dialog dialog;
   public DialogInterface.OnCancelListener cancelListener;

   @Override
   public final Dialog getDialog() {
      Dialog dialog = this.dialog;
      if (dialog == null) {
         // Without a preset dialog, the fragment is told not to show a dialog itself. The fallback
         // AlertDialog is only handed back.
         setShowsDialog(false);
         dialog = this.alertDialog;
         if (dialog == null) {
            // When the fragment has no host, the activity stays null and is passed to checkNotNull
            // as null.
            Object host = getHost();
            FragmentActivity activity;
            if (host == null) {
               activity = null;
            } else {
               activity = getActivity();
            }

            JsonParser.checkNotNull(activity);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            dialog = alertDialog;
            // The built AlertDialog is cached, so later calls return the same instance instead of
            // creating new ones.
            this.alertDialog = alertDialog;
         }
      }

      return dialog;
   }

   @Override
   public final void onCancel(DialogInterface dialogInterface) {
      DialogInterface.OnCancelListener listener = this.cancelListener;
      if (listener != null) {
         listener.onCancel(dialogInterface);
      }

   }

   public AlertDialog alertDialog;
}
