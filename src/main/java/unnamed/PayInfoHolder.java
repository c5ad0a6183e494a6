/*
 * One click-listener class serves every button of the company-billing screen, and the mode chosen
 * at construction decides the action. All state lives in the UserInputPayInfo activity. Its
 * company and reason lists feed the pick dialogs, whose item clicks go to a DialogClickListener
 * built with this holder. Its text fields feed the final step, which copies the screen's extras,
 * adds the entered values, starts UserSignature and closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.payment.UserInputPayInfo;
import com.lanrovo.driver.payment.UserSignature;

import java.util.List;

/**
 * Buttons of the company-billing screen: 0 and 1 speak the pickup and destination address, 2 picks
 * a company (DialogClickListener 19), 3 picks a pay reason (DialogClickListener 20), and any other
 * mode checks the tax ID and goes on to the signature with everything entered.
 */
public final class PayInfoHolder implements View.OnClickListener {
    public final byte mode;
    public final UserInputPayInfo payInfo;

    public PayInfoHolder(UserInputPayInfo payInfo, byte mode) {
        this.mode = mode;
        this.payInfo = payInfo;
    }

    @Override
    public final void onClick(View view) {
        UserInputPayInfo payInfo = this.payInfo;
        switch (this.mode) {
            case 0:
                payInfo.startSpeechRecognition(payInfo.PICKUP_ADDRESS_SOUND);
                return;
            case 1:
                payInfo.startSpeechRecognition(payInfo.DEST_ADDRESS_SOUND);
                return;
            case 2: {
                // Each label reads the name, a space, then the tax ID. A Bundle missing either key
                // contributes an empty string, so label i always lines up with list index i for
                // the item listener.
                List companies = payInfo.CompanyTaxInfos;
                String[] labels = new String[companies.size()];
                for (int i = 0; i < labels.length; i++) {
                    Bundle company = (Bundle) companies.get(i);
                    labels[i] = company.getString("CompanyName", "") + " " + company.getString("CompanyTaxIDNumber", "");
                }
                new AlertDialog.Builder(payInfo).setTitle("請選擇公司").setItems(labels, new DialogClickListener(this, (byte) 19)).setNegativeButton("取消", null).show();
                return;
            }
            case 3: {
                List reasons = payInfo.PayReasons;
                // toArray with a zero-length array returns a new String array sized to the list,
                // in list order.
                String[] labels = (String[]) reasons.toArray(new String[0]);
                new AlertDialog.Builder(payInfo).setTitle("請選擇原因").setItems(labels, new DialogClickListener(this, (byte) 20)).setNegativeButton("取消", null).show();
                return;
            }
            default: {
                // The tax ID must match a known company before anything is passed on. Trimming
                // first means surrounding spaces do not cause a miss.
                String taxId = payInfo.editTextCompanyTaxID.getText().toString().trim();
                if (payInfo.findCompanyByTaxId(taxId) == null) {
                    new AlertDialog.Builder(payInfo).setTitle("錯誤").setMessage(StringUtils.concatTwo("找不到統一編號 ", taxId)).setPositiveButton("確定", null).show();
                    return;
                }
                // A new Bundle is built from the screen's extras, so the puts below do not change
                // them. Without incoming extras it starts empty.
                Bundle extras = payInfo.extras != null ? new Bundle(payInfo.extras) : new Bundle();
                extras.putString("CompanyTaxID", taxId);
                extras.putString("CompanyTaxUser", payInfo.editTextCompanyTaxUser.getText().toString().trim());
                // The password is put as typed, without trimming, so spaces in it are kept.
                extras.putString("CompanyTaxPws", payInfo.editTextCompanyTaxPws.getText().toString());
                extras.putString("CompanyPayReason", payInfo.editTextPayReson.getText().toString().trim());
                extras.putString("PickupAddress", payInfo.editTextPickupAddress.getText().toString().trim());
                extras.putString("DestAddress", payInfo.editTextDestAddress.getText().toString().trim());
                extras.putString("CompanyPayMemo", payInfo.editTextMemo.getText().toString().trim());
                Intent intent = new Intent();
                intent.setClass(payInfo, UserSignature.class);
                intent.putExtras(extras);
                // finish follows the launch, so backing out of the signature screen does not
                // return to this one.
                payInfo.launchIntent(intent, 0);
                payInfo.finish();
            }
        }
    }
}
