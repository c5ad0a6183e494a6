/*
 * Handles the buttons of two registration screens, choosing behaviour by the constructor used and
 * an action byte. For RegisterImg it starts an upload TaskThread or closes the screen. For
 * RegisterPersonalFragment, each action either saves the form or opens a DialogBuilder list for
 * one field: passengers, vehicle type, education, county, town, street, section or languages. Town
 * and street lists are queried from the form's local SQLite database, which is opened on demand.
 * Each pick goes to ItemPickListener, ItemPickerListener or DialogClickHandler2 together with a
 * code byte, and each cancel button gets a ClickActionListener3 with its own code.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.lanrovo.driver.activity.RegisterImg;

public final class RegisterClickListener implements View.OnClickListener {
    public final RegisterPersonalFragment form;
    public final RegisterImg screen;
    public final byte action;

    /**
     * With this constructor, screen stays null, so onClick always goes through the action switch.
     */
    public RegisterClickListener(RegisterPersonalFragment form, byte action) {
        this.action = action;
        this.form = form;
        this.screen = null;
    }

    /** RegisterImg's buttons: action 0 uploads the photos (TaskThread), any other closes the screen. */
    public RegisterClickListener(RegisterImg screen, byte action) {
        this.action = action;
        this.form = null;
        this.screen = screen;
    }

    @Override
    public final void onClick(final View v) {
        // A non-null screen means form is null, so this branch must return before the switch.
        if (this.screen != null) {
            if (action == 0) {
                new TaskThread(this.screen, (byte) 2).start();
            } else {
                this.screen.finish();
            }
            return;
        }
        switch (action) {
            case 0: {
                final Button btn = (Button) v;
                final DialogBuilder helper = new DialogBuilder(form.activity);
                // Passenger-count choices 4 to 9; ItemPickListener with code 1 gets the button and
                // the choice list.
                final String[] s = new String[]{"4","5","6","7","8","9"};
                final ArrayAdapter adapters = new ArrayAdapter<String>(this.form.activity, android.R.layout.simple_dropdown_item_1line, s);
                ((AlertParams) helper.params).title = "載客數";
                helper.setAdapter(adapters, new ItemPickListener(btn, s, (byte)1));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)19));
                helper.show();
                return;
            }
            case 1: {
                final Button btn = (Button) v;
                final DialogBuilder helper = new DialogBuilder(form.activity);
                // Vehicle types: sedan and van.
                final String[] s = new String[]{"轎車", "廂型車"};

                final ArrayAdapter adapters = new ArrayAdapter(this.form.activity, android.R.layout.simple_dropdown_item_1line, s);
                ((AlertParams) helper.params).title = "車型";
                helper.setAdapter(adapters, new ItemPickListener(btn, s, (byte)2));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)20));
                helper.show();
                return;
            }
            case 2: {
                // Saves through the activity, then shows a temporary-save toast; no dialog opens.
                this.form.activity.submitRegistration();
                Toast.makeText(this.form.activity, "暫存成功", Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                final DialogBuilder helper = new DialogBuilder(form.activity);
                // Education levels, from elementary school to doctorate.
                final String[] s = new String[]{"國小", "國中", "高中", "大專", "大學", "碩士", "博士"};
                final ArrayAdapter adapter = new ArrayAdapter(form.activity, android.R.layout.simple_dropdown_item_1line, s);
                ((AlertParams) helper.params).title = "請選擇";
                helper.setAdapter(adapter, new DialogClickHandler2(this, adapter, (byte)21));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)18));
                helper.show();
                return;
            }
            case 4: {
                final DialogBuilder helper = new DialogBuilder(form.activity);
                // The county choices come from form.initialCountyList, and the pick goes to
                // DialogClickHandler2 with code 22.
                final ArrayAdapter adapter = new ArrayAdapter(form.activity, android.R.layout.simple_dropdown_item_1line, form.initialCountyList);
                ((AlertParams) helper.params).title = "縣/市";
                helper.setAdapter(adapter, new DialogClickHandler2(this, adapter, (byte)22));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)23));
                helper.show();
                return;
            }
            case 5: {
                // Opens or creates the database file when it was never opened or has been closed.
                if (form.db == null || !form.db.isOpen()) {
                    form.db = SQLiteDatabase.openOrCreateDatabase(form.localDBFile, null);
                }

                // Single quotes in the county text are doubled so the SQL literal stays intact:
                // a'b becomes a''b. The result replaces form.townList, which the dialog shows.
                String query = "SELECT DISTINCT Town FROM Town WHERE County='" + form.btnCounty.getText().toString().replace("'", "''") + "' ORDER BY ID";
                form.townList = RegisterPersonalFragment.getData(form.db, query);
                final DialogBuilder helper = new DialogBuilder(form.activity);
                final ArrayAdapter adapter = new ArrayAdapter(form.activity, android.R.layout.simple_dropdown_item_1line, form.townList);
                ((AlertParams) helper.params).title = "區/鄉/鎮";
                helper.setAdapter(adapter, new DialogClickHandler2(this, adapter, (byte)23));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)24));
                helper.show();
                return;
            }
            case 6: {
                if (form.db == null || !form.db.isOpen()) {
                    form.db = SQLiteDatabase.openOrCreateDatabase(form.localDBFile, null);
                }

                final String query;
                // Filters streets by both the county and town button texts, escaped the same way.
                query = "SELECT DISTINCT Street FROM Address WHERE County='" + form.btnCounty.getText().toString().replace("'", "''") + "' AND Town='" + form.btnTown.getText().toString().replace("'", "''") + "' ORDER BY ID";

                form.roadList = RegisterPersonalFragment.getData(form.db, query);
                // The manual-entry option goes in at index 0, so street rows begin at index 1 in
                // the dialog.
                form.roadList.add(0, "自行輸入");

                final DialogBuilder helper = new DialogBuilder(form.activity);
                final ArrayAdapter adapter = new ArrayAdapter(form.activity, android.R.layout.simple_dropdown_item_1line, form.roadList);
                helper.setAdapter(adapter, new DialogClickHandler2(this, adapter, (byte)25));
                ((AlertParams) helper.params).title = "請選擇路名或自行輸入";
                helper.setNegativeButton("取消", new ClickActionListener3((byte)26));
                helper.show();
                return;
            }
            case 7: {
                final DialogBuilder helper = new DialogBuilder(form.activity);
                final ArrayAdapter<String> adapter = new ArrayAdapter(form.activity, android.R.layout.simple_dropdown_item_1line, form.sectionList);
                helper.setAdapter(adapter, new DialogClickHandler2(this, adapter, (byte)26));
                ((AlertParams) helper.params).title = "段";
                helper.setNegativeButton("取消", new ClickActionListener3((byte)27));
                helper.show();
                return;
            }
            case 8: {
                final DialogBuilder helper = new DialogBuilder(form.activity);
                final String languages = form.txtLanguage.getText().toString();
                final String[] labels = form.lanList;
                // A language is pre-checked when its label occurs anywhere in the text field (a
                // substring match). The same new array is kept on the form and handed to the
                // dialog as checkedItems.
                form.lanChecked = new boolean[labels.length];
                int i;
                for (i = 0; i < labels.length; ++i) {
                    if (languages.indexOf(labels[i]) != -1) {
                        form.lanChecked[i] = true;
                    } else {
                        form.lanChecked[i] = false;
                    }
                }
                final boolean[] checked = form.lanChecked;
                final MultiChoiceListener listener = new MultiChoiceListener(this, (byte)0);
                final AlertParams params = (AlertParams) helper.params;
                params.items = labels;
                params.multiChoiceListener = listener;
                params.checkedItems = checked;
                params.isMultiChoice = true;
                params.title = "額外語言";
                helper.setPositiveButton("確定", new DialogClickListener(this, (byte)13));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)28));
                // Touches outside the dialog do not close it; confirm goes to DialogClickListener
                // with code 13.
                helper.show().setCanceledOnTouchOutside(false);
                return;
            }
            // Any action above 8 opens a county picker whose pick goes to ItemPickerListener
            // together with the clicked button, unlike case 4.
            default: {
                final DialogBuilder helper = new DialogBuilder(form.activity);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(form.activity, android.R.layout.simple_dropdown_item_1line, this.form.initialCountyList);
                ((AlertParams) helper.params).title = "縣/市";
                helper.setAdapter(adapter, new ItemPickerListener((Button) v, adapter, (byte)0));
                helper.setNegativeButton("取消", new ClickActionListener3((byte)29));
                helper.show();
                return;
            }
        }
    }
}
