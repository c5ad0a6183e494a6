/*
 * Handles clicks on the color setup screen, with the behaviour chosen by the action code given at
 * construction. Codes 0 and 1 open a list dialog over colorSetup.typeNames, and item clicks in it
 * go to DialogClickListener with code 6 or 7. Any other code saves the screen's colors and counts
 * to shared preferences and closes the activity.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;

import com.lanrovo.driver.activity.ColorSetup;

public final class ColorSetupClickListener implements View.OnClickListener {
    public final byte action;
    public final ColorSetup colorSetup;

    public ColorSetupClickListener(ColorSetup colorSetup, byte action) {
        this.action = action;
        this.colorSetup = colorSetup;
    }

    @Override
    public final void onClick(View view) {
        String str;
        byte action = this.action;
        ColorSetup colorSetup = this.colorSetup;
        // Cases 0 and 1 differ only in the code handed to DialogClickListener, which lets one
        // listener class tell the two pickers apart.
        switch (action) {
            case 0:
                DialogBuilder dialogBuilder = new DialogBuilder(colorSetup.context);
                dialogBuilder.setAdapter(new ArrayAdapter(colorSetup.context, android.R.layout.simple_dropdown_item_1line, colorSetup.typeNames), new DialogClickListener(this, (byte) 6));
                dialogBuilder.show();
                break;
            case 1:
                DialogBuilder dialogBuilder2 = new DialogBuilder(colorSetup.context);
                dialogBuilder2.setAdapter(new ArrayAdapter(colorSetup.context, android.R.layout.simple_dropdown_item_1line, colorSetup.typeNames), new DialogClickListener(this, (byte) 7));
                dialogBuilder2.show();
                break;
            default:
                String string1 = colorSetup.addressLineCountEdit.getText().toString();
                String string2 = colorSetup.miniAddressLineCountEdit.getText().toString();
                String string3 = colorSetup.addressMinsCountEdit.getText().toString();
                // Each count is kept as typed when Integer.parseInt accepts it and replaced by "0"
                // otherwise. Empty text, letters, spaces or a value beyond int range are therefore
                // stored as "0", while "007" is stored as "007", not "7".
                try {
                    Integer.parseInt(string1);
                } catch (Exception e) {
                    string1 = "0";
                }
                try {
                    Integer.parseInt(string2);
                } catch (Exception e) {
                    string2 = "0";
                }
                try {
                    Integer.parseInt(string3);
                    str = string3;
                } catch (Exception e) {
                    str = "0";
                }
                SharedPreferences.Editor editorEdit = colorSetup.getSharedPreferences("TaxiKing", 0).edit();
                editorEdit.putString("DayTextColor1", colorSetup.dayTextColor1);
                editorEdit.putString("NightTextColor1", colorSetup.nightTextColor1);
                editorEdit.putString("DayTextColor2", colorSetup.dayTextColor2);
                editorEdit.putString("NightTextColor2", colorSetup.nightTextColor2);
                editorEdit.putString("AddressLineCount", string1);
                editorEdit.putString("MiniAddressLineCount", string2);
                editorEdit.putString("AddressMinsCount", str);
                // commit writes synchronously, so the values are saved before finish closes the
                // activity.
                editorEdit.commit();
                colorSetup.finish();
                break;
        }
    }
}
