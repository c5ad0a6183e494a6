/*
 * Click handler whose kind selects one of four actions. Kind 0 sends an amount entered in a dialog
 * and saves the order to preferences. Kinds 1 and the default add the prices of checked boxes to
 * an entered amount and show the total. Kind 2 joins the labels of checked boxes and hands them to
 * MainView.applySelection. The generic fields are cast differently by each kind, so the
 * constructor arguments must match the kind passed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.activity.TaxiList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class ClickActionListener implements View.OnClickListener {
    public final byte kind;
    public final Object items;
    public final EditText input;
    public final Object target;
    public final Serializable key;
    public final SipBaseActivity owner;

    /**
     * The caller must pair the object types with the kind; for example, kind 0 expects items to be
     * a Button, target to be SharedPreferences and key to be a String.
     */
    public ClickActionListener(SipBaseActivity owner, EditText input, Object items, Serializable key, Object target, byte kind) {
        this.kind = kind;
        this.input = input;
        this.items = items;
        this.key = key;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Always builds kind 2, so items must hold CheckBox objects.
     */
    public ClickActionListener(MainView owner, ArrayList items, EditText input, TextView target, String key) {
        this.kind = 2;
        this.items = items;
        this.input = input;
        this.target = target;
        this.key = key;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                String orderId = (String) key;
                String inputText = input.getText().toString();
                String driverNum = ((Button) items).getText().toString();
                try {
                    int amount = 0;
                    // Empty input leaves amount at 0, which the next check rejects with a toast
                    // and returns early; in that case the dialog stays open.
                    if (!inputText.isEmpty()) {
                        // Non-numeric text throws here and is swallowed by the catch, so nothing
                        // is sent or saved, but the dialog below is still dismissed.
                        amount = Integer.parseInt(inputText);
                    }
                    if (amount <= 0) {
                        owner.showToast(Color.YELLOW, "\r\n  請輸入金額  \r\n");
                        return;
                    }
                    // The amount is re-serialised from the parsed int, so input "025" is sent as
                    // "25".
                    SipBaseActivity.sendLpCommand(orderId, String.valueOf(amount), driverNum);
                    SharedPreferences.Editor editor = ((SharedPreferences) target).edit();
                    editor.putString("OrderID", orderId);
                    editor.putString("PassengerNum", driverNum);
                    // The preferences are written only after sendLpCommand returns without
                    // throwing; commit writes them synchronously.
                    editor.commit();
                } catch (Exception e) {
                    // ignore
                }
                if (owner.lpDialog != null) {
                    owner.lpDialog.dismiss();
                    owner.lpDialog = null;
                }
                break;
            }
            case 1: {
                HashMap priceMap = (HashMap) key;
                String inputText = input.getText().toString();
                if (inputText.isEmpty()) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(((MainView) owner).context, "請輸入金額!", 0).show();
                    return;
                }
                try {
                    Integer total = 0;
                    ArrayList checkboxes = (ArrayList) items;
                    for (Object obj : checkboxes) {
                        CheckBox checkBox = (CheckBox) obj;
                        if (checkBox.isChecked()) {
                            String name = checkBox.getText().toString();
                            if (priceMap.containsKey(name)) {
                                // Checkbox labels that are not keys in priceMap add nothing to the
                                // total.
                                total = total + (Integer) priceMap.get(name);
                            }
                        }
                    }
                    // Example: input "100" with checked boxes priced 20 and 30 gives "$150". If
                    // the parse fails, the catch leaves the target text unchanged.
                    String result = "$" + (Integer.parseInt(inputText) + total);
                    ((TextView) target).setText(result);
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
            case 2: {
                ArrayList checkboxes = (ArrayList) items;
                String combined = null;
                // combined stays null when there are no checkboxes, becomes "" when none is
                // checked, and otherwise holds labels such as "A,B" with no trailing comma.
                if (!checkboxes.isEmpty()) {
                    combined = "";
                    for (Object obj : checkboxes) {
                        CheckBox checkBox = (CheckBox) obj;
                        if (checkBox.isChecked()) {
                            String name = checkBox.getText().toString();
                            if (!combined.isEmpty()) {
                                combined = combined.concat(",");
                            }
                            combined = StringUtils.concatTwo(combined, name);
                        }
                    }
                }
                MainView mainView = (MainView) owner;
                mainView.applySelection(input, (TextView) target, (String) key, null, combined);
                break;
            }
            default: {
                HashMap priceMap = (HashMap) key;
                String inputText = input.getText().toString();
                if (inputText.isEmpty()) {
                    // Same computation as kind 1, except that the toast uses the TaxiList context.
                    Toast.makeText(((TaxiList) owner).context, "請輸入金額!", 0).show();
                    return;
                }
                try {
                    Integer total = 0;
                    ArrayList checkboxes = (ArrayList) items;
                    for (Object obj : checkboxes) {
                        CheckBox checkBox = (CheckBox) obj;
                        if (checkBox.isChecked()) {
                            String name = checkBox.getText().toString();
                            if (priceMap.containsKey(name)) {
                                total = total + (Integer) priceMap.get(name);
                            }
                        }
                    }
                    String result = "$" + (Integer.parseInt(inputText) + total);
                    ((TextView) target).setText(result);
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
        }
    }
}
