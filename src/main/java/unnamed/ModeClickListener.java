/*
 * Click listener whose mode byte picks the action: mode 0 does nothing, and any other mode asks
 * the main screen's handler, if one is set, to process message 20.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.lanrovo.driver.activity.MainView;

public final class ModeClickListener implements View.OnClickListener {
     private final void handleClick(View view) {
     }

     private final byte mode;

     public ModeClickListener(byte mode) {
          this.mode = mode;
     }

     @Override
     public final void onClick(View view) {
          switch (this.mode) {
               case 0:
                    break;
               default:
                    // Reading the static field once into a local means the null check and the send
                    // use the same handler.
                    Handler mainHandler = MainView.mainHandler;
                    if (mainHandler != null) {
                         mainHandler.sendEmptyMessage(20);
                    }
          }
     }
}
