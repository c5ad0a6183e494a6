/*
 * Relays a tap on a dialog list item to the alert's click listener, passing the held dialog and
 * the tapped position. It then dismisses the dialog unless the list is single-choice.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class AlertItemClickListener implements AdapterView.OnItemClickListener {
   public final AlertParams params;
   public final DialogHolder dialogHolder;

   public AlertItemClickListener(AlertParams params, DialogHolder dialogHolder) {
      this.params = params;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      AlertParams params = this.params;
      // The listener is called before any dismissal.
      DialogInterface.OnClickListener listener = params.onClickListener;
      listener.onClick(this.dialogHolder.dialog, position);
      if(!params.isSingleChoice) {
         this.dialogHolder.dialog.dismiss();
      }

   }
}
