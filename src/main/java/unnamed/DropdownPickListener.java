/*
 * Handles a choice in one of TaxiRegister's address dialogs and writes it into the form's county,
 * town, road or section button. data is the dialog's ArrayAdapter in modes 0, 1, 3 and the
 * default, and the typed road's EditText in mode 2. Mode 3 opens a second dialog whose OK button
 * is a new listener in mode 2. Choosing a higher level clears the levels below it, so a road from
 * an earlier county or town is never kept.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.activity.TaxiRegister;

import java.util.ArrayList;

/**
 * The address pickers of TaxiRegister, as DialogClickHandler2 22 to 26 are for the new
 * registration: mode 0 takes the county (its first town follows), 1 the town, 3 the road (item 0
 * asks for a road name, which must end in 路, 街 or 大道) and any other mode the section.
 */
public final class DropdownPickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final RegisterClickListener2 owner;
    /**
     * onClick casts it by mode: an ArrayAdapter for the lists, or an EditText for mode 2.
     */
    public final Object data;

    public DropdownPickListener(RegisterClickListener2 owner, Object data, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TaxiRegister form = this.owner.activity;
        switch (this.mode) {
            case 0: {
                dialog.dismiss();
                form.btnRegisterCounty.setText((CharSequence) ((ArrayAdapter) this.data).getItem(which));
                // The database is opened again if it was closed or never opened, because the town
                // query below needs it.
                if (form.database == null || !form.database.isOpen()) {
                    form.database = SQLiteDatabase.openOrCreateDatabase(form.localDbFile, null);
                }
                // sqlEscapeString quotes the county, so a quote inside its name stays within the
                // literal. ORDER BY ID makes the first row the default town.
                ArrayList<String> towns = TaxiRegister.queryValues(form.database, "SELECT DISTINCT Town FROM Town WHERE County="
                        + DatabaseUtils.sqlEscapeString(form.btnRegisterCounty.getText().toString()) + " ORDER BY ID");
                // If the county has no towns, the town button is emptied rather than left showing
                // the previous county's town.
                form.btnRegisterTown.setText(towns.isEmpty() ? "" : towns.get(0));
                // The old road belongs to the previous area, so it is cleared.
                form.btnRegisterRoad.setText("");
                return;
            }
            case 1:
                dialog.dismiss();
                form.btnRegisterTown.setText((CharSequence) ((ArrayAdapter) this.data).getItem(which));
                form.btnRegisterRoad.setText("");
                return;
            case 3: {
                dialog.dismiss();
                // Row 0 of the road list is the entry that asks for a typed name; any other row is
                // taken as it is.
                if (which != 0) {
                    form.btnRegisterRoad.setText((CharSequence) ((ArrayAdapter) this.data).getItem(which));
                    return;
                }
                EditText input = new EditText(form);
                input.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                input.setSingleLine(true);
                input.setHint("路名結尾須為  路/街/大道");
                new AlertDialog.Builder(form)
                        .setTitle("請輸入路名")
                        .setView(input)
                        .setPositiveButton("確定", new DropdownPickListener(this.owner, input, (byte) 2))
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
            case 2: {
                // The typed road name of mode 3.
                dialog.dismiss();
                // Round brackets are removed before the suffix check, so an entry such as 中(山)路 is
                // kept as 中山路.
                String road = ((EditText) this.data).getText().toString().replaceAll("\\(", "").replaceAll("\\)", "");
                if (road.endsWith("路") || road.endsWith("街") || road.endsWith("大道")) {
                    form.btnRegisterRoad.setText(road);
                    return;
                }
                // A name with any other ending empties the road button, and the toast asks the
                // driver to do it again.
                form.btnRegisterRoad.setText("");
                Toast.makeText(form, "路名輸入錯誤，請重新操作。", Toast.LENGTH_SHORT).show();
                return;
            }
            default:
                dialog.dismiss();
                form.btnRegisterSection.setText((CharSequence) ((ArrayAdapter) this.data).getItem(which));
        }
    }
}
