/*
 * Handles each key of the payment keypad screen in TaiShiActivity, with one listener per button
 * chosen by the action byte. The amount text in moneyView is the state the keys share: digit,
 * backspace and clear keys edit it, and the transaction keys read it back, scale it to cents and
 * send a request only if it is above zero. Requests are query-style strings built from the
 * activity's credentials, store and device fields and the return prefix, and handed to
 * sendEncryptedRequest. Other keys open the setup dialog, launch the payment app or dismiss the
 * open dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.math.BigDecimal;

import com.lanrovo.driver.payment.TaiShiActivity;

public final class PaymentKeyClickListener implements View.OnClickListener {
    public final byte action;
    public final TaiShiActivity activity;

	public PaymentKeyClickListener(TaiShiActivity taiShiActivity, byte b) {
        this.activity = taiShiActivity;
        this.action = b;
    }

    public final void onClick(View view) {
        char c;

        // The action byte is first mapped to an internal case number: 0 clear, 1 dismiss dialog
        // (9, which falls to the default branch below), 2 setup, 3 launch app, 4 TransType 01, 5
        // TransType 80, 6 TransType 30, 7 TransType 02, 8 digit key, and any other value backspace
        // (7).
        switch (this.action) {
            case 0:
                c = 0;
                break;
            case 1:
                c = '\t';
                break;
            case 2:
                c = 2;
                break;
            case 3:
                c = 3;
                break;
            case 4:
                c = 4;
                break;
            case 5:
                c = 5;
                break;
            case 6:
                c = 6;
                break;
            case 7:
                c = 1;
                break;
            case 8:
                c = '\b';
                break;
            default:
                c = 7;
                break;
        }

        TaiShiActivity taiShiActivity = this.activity;

        switch (c) {
            case 1:
                // The amount is scaled to cents before parsing and sending, e.g. "125" becomes
                // "12500" and "12.5" becomes "1250". "0" stays 0 and shows the prompt instead.
                String paymentAmount = new BigDecimal(taiShiActivity.moneyView.getText().toString()).movePointRight(2).toPlainString();
                if (Double.parseDouble(paymentAmount) > 0.0) {
                    // The CUP field is "Y" when the UnionPay box is checked and "N" otherwise.
                    String isUnionPay = taiShiActivity.unionPayCheckBox.isChecked() ? "Y" : "N";
                    StringBuilder paramBuilder = new StringBuilder();
                    paramBuilder.append("TransType=");
                    paramBuilder.append("02");
                    paramBuilder.append("&UserName=");
                    paramBuilder.append(taiShiActivity.userName);
                    paramBuilder.append("&PassWord=");
                    paramBuilder.append(taiShiActivity.password);
                    paramBuilder.append("&StoreID=");
                    paramBuilder.append(taiShiActivity.storeId);
                    paramBuilder.append("&DeviceID=");
                    paramBuilder.append(taiShiActivity.secretKey);
                    paramBuilder.append("&CUP=");
                    paramBuilder.append(isUnionPay);
                    paramBuilder.append("&TransAmount=");
                    paramBuilder.append(paymentAmount);
                    paramBuilder.append("&ReturnPerfix=");
                    paramBuilder.append(taiShiActivity.returnPrefix);

                    String requestUrl = paramBuilder.toString();
                    taiShiActivity.sendEncryptedRequest(requestUrl);
                } else {
                    // Reached when the scaled amount is zero; the prompt uses duration 0,
                    // Toast.LENGTH_SHORT.
                    Toast.makeText(taiShiActivity.context, "請輸入金額", 0).show();
                }
                break;
            case 2:
                taiShiActivity.showSetupDialog();
                break;
            case 3:
                taiShiActivity.launchPaymentApp();
                break;
            case 4:
                // Same cents scaling as the TransType 02 key; the amount text must parse as a
                // decimal or BigDecimal throws NumberFormatException.
                String totalAmountStr = new BigDecimal(taiShiActivity.moneyView.getText().toString()).movePointRight(2).toPlainString();
                double totalAmount = Double.parseDouble(totalAmountStr);
                if (totalAmount > 0.0) {
                    String unionPayStatus = taiShiActivity.unionPayCheckBox.isChecked() ? "Y" : "N";
                    
                    StringBuilder paramBuilder = new StringBuilder();
                    paramBuilder.append("TransType=");
                    paramBuilder.append("01");
                    paramBuilder.append("&UserName=");
                    paramBuilder.append(taiShiActivity.userName);
                    paramBuilder.append("&PassWord=");
                    paramBuilder.append(taiShiActivity.password);
                    paramBuilder.append("&StoreID=");
                    paramBuilder.append(taiShiActivity.storeId);
                    paramBuilder.append("&DeviceID=");
                    paramBuilder.append(taiShiActivity.secretKey);
                    paramBuilder.append("&CUP=");
                    paramBuilder.append(unionPayStatus);
                    paramBuilder.append("&TransAmount=");
                    paramBuilder.append(totalAmountStr);
                    paramBuilder.append("&ReturnPerfix=");
                    paramBuilder.append(taiShiActivity.returnPrefix);

                    String request = paramBuilder.toString();
                    taiShiActivity.sendEncryptedRequest(request);
                } else {
                    Toast.makeText(taiShiActivity.context, "請輸入金額", 0).show();
                }
                break;
            case 5:
                // TransType 80 carries no amount or CUP field, so it is sent whatever the amount
                // text holds.
                StringBuilder paramBuilder = new StringBuilder();
                paramBuilder.append("TransType=");
                paramBuilder.append("80");
                paramBuilder.append("&UserName=");
                paramBuilder.append(taiShiActivity.userName);
                paramBuilder.append("&PassWord=");
                paramBuilder.append(taiShiActivity.password);
                paramBuilder.append("&StoreID=");
                paramBuilder.append(taiShiActivity.storeId);
                paramBuilder.append("&DeviceID=");
                paramBuilder.append(taiShiActivity.secretKey);
                paramBuilder.append("&ReturnPerfix=");
                paramBuilder.append(taiShiActivity.returnPrefix);
                
                String requestUrl = paramBuilder.toString();
                taiShiActivity.sendEncryptedRequest(requestUrl);
                break;
            case 6:
                // Same check and layout as the other amount requests, only with TransType 30.
                String totalAmountStr2 = new BigDecimal(taiShiActivity.moneyView.getText().toString()).movePointRight(2).toPlainString();
                double totalAmount2 = Double.parseDouble(totalAmountStr2);
                if (totalAmount2 > 0.0) {
                    String unionPayStatus2 = taiShiActivity.unionPayCheckBox.isChecked() ? "Y" : "N";
                    StringBuilder paramBuilder2 = new StringBuilder();
                    paramBuilder2.append("TransType=");
                    paramBuilder2.append("30");
                    paramBuilder2.append("&UserName=");
                    paramBuilder2.append(taiShiActivity.userName);
                    paramBuilder2.append("&PassWord=");
                    paramBuilder2.append(taiShiActivity.password);
                    paramBuilder2.append("&StoreID=");
                    paramBuilder2.append(taiShiActivity.storeId);
                    paramBuilder2.append("&DeviceID=");
                    paramBuilder2.append(taiShiActivity.secretKey);
                    paramBuilder2.append("&CUP=");
                    paramBuilder2.append(unionPayStatus2);
                    paramBuilder2.append("&TransAmount=");
                    paramBuilder2.append(totalAmountStr2);
                    paramBuilder2.append("&ReturnPerfix=");
                    paramBuilder2.append(taiShiActivity.returnPrefix);

                    String request2 = paramBuilder2.toString();
                    taiShiActivity.sendEncryptedRequest(request2);
                } else {
                    Toast.makeText(taiShiActivity.context, "請輸入金額", 0).show();
                }
                break;
            case 7:
                // Backspace. "0" stays unchanged, a single other character falls back to "0" (for
                // example "5" becomes "0"), and longer text loses its last character ("12."
                // becomes "12").
                String currentInput = taiShiActivity.moneyView.getText().toString();
                if (!currentInput.equals("0")) {
                    if (currentInput.length() == 1) {
                        taiShiActivity.moneyView.setText("0");
                    } else {
                        taiShiActivity.moneyView.setText(currentInput.substring(0, currentInput.length() - 1));
                    }
                }
                break;
            case 8:
                // The key's own label is the character to append, so only Button views are
                // handled.
                if (view instanceof Button) {
                    String buttonText = ((Button) view).getText().toString();
                    String currentAmount = taiShiActivity.moneyView.getText().toString();
                    int dotIndex = currentAmount.indexOf(".");
                    // Empty labels are ignored, and a second decimal point is refused: with "12.5"
                    // showing, "." is dropped.
                    if (buttonText.length() > 0 && (!buttonText.equals(".") || dotIndex == -1)) {
                        double testAmount = Double.parseDouble(currentAmount + buttonText);
                        // Appends that would push the value past 99999999 are ignored, for example
                        // "99999999" followed by "9".
                        if (testAmount <= 99999999.0) {
                            String[] amountArray = currentAmount.split("\\.");
                            // Once two decimal places are typed, further keys are ignored: "12.34"
                            // splits into "12" and "34", so nothing is appended.
                            if (amountArray.length < 2 || amountArray[1].length() != 2) {
                                // A lone "0" is replaced by the digit ("0" then "5" gives "5"),
                                // while "." is appended to it, giving "0.".
                                if (currentAmount.equals("0") && !buttonText.equals(".")) {
                                    taiShiActivity.moneyView.setText(buttonText);
                                } else {
                                    taiShiActivity.moneyView.setText(currentAmount + buttonText);
                                }
                            }
                        }
                    }
                }
                break;
            case 0:
                taiShiActivity.moneyView.setText("0");
                break;
            // Reached by action 1; the field is cleared after dismissing so a later press does
            // nothing.
            default:
                if (taiShiActivity.dialog != null) {
                    taiShiActivity.dialog.dismiss();
                    taiShiActivity.dialog = null;
                }
                break;
        }
    }
}
