/*
 * Click handler for the signature screen: mode 0 clears the drawn signature, while any other mode
 * finds the company settings matching the signature's tax ID, reads the signature image setting
 * from them, and submits the drawn bitmap with that setting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.payment.UserSignature;
import com.lanrovo.driver.service.Tcpservice;
import com.lanrovo.signature.SignatureView;

import java.util.ArrayList;

public final class SignatureClickListener implements View.OnClickListener {
    public final byte mode;
    public final UserSignature signature;

    public SignatureClickListener(UserSignature userSignature, byte mode) {
        this.mode = mode;
        this.signature = userSignature;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        UserSignature userSignature = this.signature;
        switch (mode) {
            case 0:
                userSignature.signatureView.clear();
                return;
            default:
                ArrayList arrayList = Tcpservice.historyA;
                Bundle bundle = null;
                // Without a CompanyTaxID extra, no company bundle is searched and the setting
                // stays -1.
                if (userSignature.extras.containsKey("CompanyTaxID")) {
                    String string = userSignature.extras.getString("CompanyTaxID");
                    int size = arrayList.size();
                    for (int index = 0; index < size; index++) {
                        Bundle bundle2 = (Bundle) arrayList.get(index);
                        // The first bundle whose trimmed tax ID number equals the extra wins;
                        // later duplicates are ignored.
                        if (bundle2.containsKey("CompanyTaxIDNumber") && bundle2.getString("CompanyTaxIDNumber").trim().equals(string)) {
                            bundle = bundle2;
                            break;
                        }
                    }
                }
                int i = -1;
                if (bundle != null) {
                    // Entries are "column,value" pairs separated by ';'
                    for (String entry : bundle.getString("PColumnShowControl").split(";")) {
                        // An entry with a non-numeric value is skipped by the catch, and one with
                        // fewer than two parts by the length check.
                        try {
                            String[] parts = entry.split(",");
                            if (parts.length >= 2) {
                                String str = parts[0];
                                int parseInt = Integer.parseInt(parts[1]);
                                if (str.equals("PSignatureImg")) {
                                    i = parseInt;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                Bitmap signatureBitmap = userSignature.signatureView.getSignatureBitmap();
                SignatureView signatureView2 = userSignature.signatureView;
                SignatureRequest request = new SignatureRequest();
                // This is -1 when no matching company or no PSignatureImg entry was found.
                request.imageSetting = i;
                request.bitmap = signatureBitmap;
                request.listener = this;
                signatureView2.submit(request);
                return;
        }
    }
}
