/*
 * Click handler for the highway calculator that opens a picker of points on the highway named by
 * sourceButton, and hands the chosen entry to an ItemClickListener bound to targetButton. Mode 0
 * asks for the start point and any other mode for the end point. The open picker is kept in the
 * activity's secondaryHelper, so a new click replaces it instead of stacking dialogs.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.activity.HighwayCal;

import java.util.ArrayList;

public final class RoutePointClickListener implements View.OnClickListener {

    public final byte mode;
    public final Button sourceButton;
    public final Button targetButton;
    public final HighwayButtonListener owner;

    public RoutePointClickListener(HighwayButtonListener owner, Button sourceButton, Button targetButton, byte mode) {
        this.mode = mode;
        this.sourceButton = sourceButton;
        this.targetButton = targetButton;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        byte mode = this.mode;
        Button targetButton = this.targetButton;
        // Only getText is needed from the source button, so it is held as a TextView.
        TextView sourceButton = this.sourceButton;
        HighwayButtonListener owner = this.owner;

        switch (mode) {
            case 0: {
                // Pick the starting point
                HighwayCal activity = owner.activity;
                Dialog dialog = activity.secondaryHelper;
                // An earlier picker still on screen is dismissed and forgotten before a new one is
                // built.
                if (dialog != null && dialog.isShowing()) {
                    activity.secondaryHelper.dismiss();
                    activity.secondaryHelper = null;
                }
                
                String text = sourceButton.getText().toString();
                
                // No highway chosen yet: a short toast asks the user to pick one, and no dialog
                // opens.
                if (text.isEmpty()) {
                    Toast.makeText(activity.context, "請選擇國道", 0).show();
                } else {
                    // The same list backs the adapter and the ItemClickListener, so a clicked
                    // position maps to the matching entry.
                    ArrayList list = activity.loadHighway(text);
                    DialogBuilder builder2 = new DialogBuilder(activity.context);
                    
                    ArrayAdapter adapter = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, list);
                    // The 0 passed here, and the 1 passed in the end-point branch, mirror this
                    // listener's mode.
                    builder2.setAdapter(adapter, new ItemClickListener(list, targetButton, (byte) 0));
                    ((AlertParams) builder2.params).title = "請選擇起點";
                    builder2.setNegativeButton("取消", null);
                    
                    // show returns the dialog, which is stored so the next click can dismiss it.
                    activity.secondaryHelper = builder2.show();
                }
                break;
            }
            // Same as mode 0 except for the title text and the 1 passed to ItemClickListener.
            default: {
                // Pick the end point
                HighwayCal activity = owner.activity;
                Dialog dialog = activity.secondaryHelper;
                if (dialog != null && dialog.isShowing()) {
                    activity.secondaryHelper.dismiss();
                    activity.secondaryHelper = null;
                }
                
                String text = sourceButton.getText().toString();
                
                if (text.isEmpty()) {
                    Toast.makeText(activity.context, "請選擇國道", 0).show();
                } else {
                    ArrayList list = activity.loadHighway(text);
                    DialogBuilder builder2 = new DialogBuilder(activity.context);
                    
                    ArrayAdapter adapter = new ArrayAdapter<>(activity.context, android.R.layout.simple_dropdown_item_1line, list);
                    builder2.setAdapter(adapter, new ItemClickListener(list, targetButton, (byte) 1));
                    ((AlertParams) builder2.params).title = "請選擇訖點";
                    builder2.setNegativeButton("取消", null);
                    
                    activity.secondaryHelper = builder2.show();
                }
            }
        }
    }

}
