/*
 * When the company tax ID field loses focus, looks up the trimmed ID through the pay-info screen.
 * A match lets the screen update its address fields. No match hides the pickup and destination
 * address rows with their sound buttons and shows an error dialog naming the ID. Gaining focus
 * only logs.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.lanrovo.driver.payment.UserInputPayInfo;
import com.lanrovo.driver.service.Tcpservice;

public final class PayInfoFocusListener implements View.OnFocusChangeListener {
    public final UserInputPayInfo payInfo;

    public PayInfoFocusListener(UserInputPayInfo payInfo) {
    	this.payInfo = payInfo;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Logged on every focus change, whether focus was gained or lost.
        Tcpservice.logError("editCompanyTaxID focus", String.valueOf(hasFocus));
        if (!hasFocus) {
        	UserInputPayInfo payInfo = this.payInfo;
            String taxId = payInfo.editTextCompanyTaxID.getText().toString().trim();
            Bundle company = payInfo.findCompanyByTaxId(taxId);
            if (company != null) {
            	payInfo.updateAddressVisibility(company);
            	return;
            }
        	// Only the no-match path reaches here, since a found company returns early.
        	payInfo.layoutPickupAddress.setVisibility(View.GONE);
            payInfo.buttonPickupAddressSound.setVisibility(View.GONE);
        	payInfo.editTextPickupAddress.setVisibility(View.GONE);
        	payInfo.layoutDestAddress.setVisibility(View.GONE);
            payInfo.buttonDestAddressSound.setVisibility(View.GONE);
        	payInfo.editTextDestAddress.setVisibility(View.GONE);
        	DialogBuilder dialog = new DialogBuilder(payInfo.context);
        	AlertParams params = (AlertParams) dialog.params;
            params.title = "錯誤";
            // The message ends with the trimmed ID, which is empty when the field was blank.
            params.message = StringUtils.concatTwo("找不到統一編號 ", taxId);
            dialog.setPositiveButton("確定", null);
            dialog.show();
        }

    }
}
