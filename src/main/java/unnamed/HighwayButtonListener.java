package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.activity.HighwayCal;
import com.lanrovo.driver.service.Tcpservice;

/**
 * Buttons of the highway toll helper: mode 0 opens the new-segment dialog (a highway, then its
 * start and end interchange; DialogClickHandler 1 adds it), mode 1 clears every segment and any
 * other mode closes the helper.
 */
public final class HighwayButtonListener implements View.OnClickListener {
    public final byte mode;
    public final HighwayCal activity;

    public HighwayButtonListener(HighwayCal activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Adds a label and a button that fills the rest of the row, then returns the button so the
     * caller can attach a listener.
     */
    public final Button addRow(LinearLayout form, String label) {
        LinearLayout row = new LinearLayout(this.activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(this.activity);
        title.setText(label);
        row.addView(title);
        Button button = new Button(this.activity);
        // Keeps the chosen names as written instead of upper-casing them.
        button.setAllCaps(false);
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        form.addView(row);
        return button;
    }

    @Override
    public final void onClick(View view) {
        HighwayCal activity = this.activity;
        switch (this.mode) {
            case 0: {
                LinearLayout form = new LinearLayout(activity);
                form.setOrientation(LinearLayout.VERTICAL);
                Button highwayButton = addRow(form, "國道");
                Button startButton = addRow(form, "起點");
                Button endButton = addRow(form, "訖點");
                // The highway button is given both point buttons. Each point button is given only
                // the highway button and itself, with 0 for start and 1 for end.
                highwayButton.setOnClickListener(new ViewClickAction(this, highwayButton, startButton, endButton, (byte) 1));
                startButton.setOnClickListener(new RoutePointClickListener(this, highwayButton, startButton, (byte) 0));
                endButton.setOnClickListener(new RoutePointClickListener(this, highwayButton, endButton, (byte) 1));
                // Cancel has no listener and just closes the dialog. The add handler receives the
                // two point buttons.
                new AlertDialog.Builder(activity)
                        .setTitle("新增國道路段")
                        .setView(form)
                        .setPositiveButton("新增", new DialogClickHandler(this, startButton, endButton, (byte) 1))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
            case 1:
                // The log is a static field of the service, so clearing it is not local to this
                // activity.
                Tcpservice.eventLog.clear();
                activity.refreshTotals();
                return;
            default:
                activity.finish();
        }
    }
}
