package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * Shows or dismisses the popup behind an action menu item (kind 0)
 * or the overflow button (kind 1).
 */
public final class MenuItemForwarder extends TapLongPressListener {
   public final byte kind;
   public final android.view.View  view2;

   public MenuItemForwarder(ActionMenuItemView itemView) {
      super(itemView);
      this.kind = 0;
      this.view2 = (View)itemView;
   }

   /**
    * The listener is attached to anchor, while button is the view whose action menu is read and
    * toggled.
    */
   public MenuItemForwarder(OverflowButton button, OverflowButton anchor) {
      super(anchor);
      this.kind = 1;
      this.view2 = (View)button;
   }

   @Override
   public final Dismissable getPopup() {
      Dismissable popup = null;
      switch(this.kind) {
         case 0:
            // The served item view keeps its popup callback to itself and forwards to its popup
            // on its own, so no popup is reached from here.
            return popup;
         default:
            PopupMenuHelper helper = ((OverflowButton)this.view2).actionMenu.popupHelper;
            return helper != null ? helper.getPopup() : popup;
      }
   }

   @Override
   public final boolean showPopup() {
      switch(this.kind) {
         case 0:
            ActionMenuItemView itemView = (ActionMenuItemView)this.view2;
            // A click on the served view invokes its item through its own invoker. Kind 0 reports
            // success only if the popup is now showing.
            itemView.onClick(itemView);
            Dismissable popup = this.getPopup();
            return popup != null && popup.isShowing();
         default:
            ((OverflowButton)this.view2).actionMenu.showPopup();
            return true;
      }
   }

   @Override
   public boolean dismissPopup() {
      switch(this.kind) {
         case 1:
            ActionMenu menu = ((OverflowButton)this.view2).actionMenu;
            boolean dismissed;
            // For the overflow button this returns false while the overflow waits to open, as it
            // opens later; otherwise it hides a showing overflow and returns true.
            if (menu.pendingPopup != null) {
               dismissed = false;
            } else {
               if (menu.popup != null && menu.popup.isShowing()) {
                  menu.popup.popup.dismiss();
               }
               dismissed = true;
            }

            return dismissed;
         default:
            return super.dismissPopup();
      }
   }
}
