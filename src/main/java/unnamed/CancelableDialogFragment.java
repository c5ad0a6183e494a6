package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class CancelableDialogFragment extends BaseFragment2 {
   public Dialog dialog;
   public DialogInterface.OnCancelListener cancelListener;

   /**
    * An assigned dialog is returned as is; otherwise showsDialog is switched off and one empty
    * AlertDialog is built from the host activity, then reused on later calls.
    */
   @Override
   public final Dialog getDialog() {
      Dialog dialog = this.dialog;
      if (dialog == null) {
         this.showsDialog = false;
         dialog = this.alertDialog;
         if (dialog == null) {
            FragmentHost host = this.host;
            HostActivity activity;
            if (host == null) {
               activity = null;
            } else {
               activity = host.hostActivity;
            }

            // activity is null when no host is attached, and the builder needs it as its context.
            Util.checkNotNull(activity);
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            dialog = alertDialog;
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
