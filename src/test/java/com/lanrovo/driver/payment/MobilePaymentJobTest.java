/*
 * Runs the whole mobile fare collection against the DispatchHarness server. The fleet settings
 * turn payment on and name the methods; the driver enters an amount and picks a method on
 * TaxiPayActivity, and the confirmed payment goes up as BE. The server's pay answer opens
 * PayQRCodeActivity, and a second pay message with the same PayConfirmNo closes it. The same
 * payment is then found through the failed-payment query and refunded with BR. Every screen is
 * built from the intent the previous one started, so each step depends on the one before.
 */
package com.lanrovo.driver.payment;

import static com.lanrovo.driver.DispatchHarness.idleUntil;
import static com.lanrovo.driver.DispatchHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadingDialog;
import unnamed.MenuItem2;

/** The fare by mobile payment, from the drawer's 支付 to the QR screen that the confirmation closes. */
@RunWith(RobolectricTestRunner.class)
public class MobilePaymentJobTest {

	@Test
	public void driverCollectsFareByQrCode() throws Exception {
		// the payment switch and the methods (names, then labels): the fleet's settings
		Properties fleet = DispatchHarness.fleet();
		// The two lists pair by position: item 1 of each gives the method name that is sent and
		// the label that is shown.
		fleet.setProperty("TP8001.setting.isPaymentOn", "1");
		fleet.setProperty("TP8001.setting.lastRouteText", "JKOPAY,LINEPay");
		fleet.setProperty("TP8001.setting.lastRouteCode", "街口支付,LINE Pay");
		// Try-with-resources makes sure the harness is closed even when an assertion fails.
		try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
			MainView main = harness.main;
			main.findViewById(R.id.btnMenu).performClick();
			ListAdapter menu = main.menuListView.getAdapter();
			// The drawer entry is found by its label rather than by a fixed position.
			int pay = 0;
			while (!((MenuItem2) menu.getItem(pay)).label.equals("支付")) pay++;
			main.menuListView.performItemClick(null, pay, pay);
			TaxiPayActivity screen = Robolectric.buildActivity(TaxiPayActivity.class, started(main, TaxiPayActivity.class)).setup().get();
			// Digits 1, 2 and 0 make the amount 120.
			screen.digitButton1.performClick();
			screen.digitButton2.performClick();
			screen.digitButton0.performClick();
			screen.onlinePayMethodButton.performClick();
			((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 1, 1);
			// Picking item 1 of the method dialog selects the second method, which is shown by its
			// label.
			assertEquals("LINE Pay", screen.onlinePayMethodButton.getText().toString());
			screen.onlinePayButton.performClick();
			LoadingDialog confirm = (LoadingDialog) ShadowDialog.getLatestDialog();
			// The confirmation repeats the typed amount, and only its positive button sends the
			// request.
			assertEquals("付款金額為120元", confirm.controller.message.toString());
			confirm.controller.positiveButton.performClick();

			// sent: BE with the amount and the method's own name; once the server took it, its answer opens the QR screen
			String be = harness.expect("BE");
			// BE ends with the amount and the method name, not its label, separated by '!'.
			assertTrue(be, be.endsWith("!120!LINEPay"));
			// Waits until the service's send flag clears, so the reply is not pushed while BE is
			// still going out.
			idleUntil(() -> !Tcpservice.isSending);
			// The reply is ^-separated key=value pairs. The second ;-field of message, 120,
			// becomes the shown amount and its last field becomes the QR content.
			harness.send("act=pay^PayMethod=LINEPay^PayConfirmNo=A7^message=9;120;;;;;;;;https://qr.test/p/42");
			// The reply makes MainView start the QR screen, which fills its content later, hence
			// the wait for a non-empty amount.
			PayQRCodeActivity qrScreen = Robolectric.buildActivity(PayQRCodeActivity.class, started(main, PayQRCodeActivity.class)).setup().get();
			idleUntil(() -> qrScreen.amountText.getText().length() > 0);
			assertEquals("LINE Pay 120元", qrScreen.amountText.getText().toString());
			assertNotNull(((BitmapDrawable) qrScreen.qrCodeImage.getDrawable()).getBitmap());

			// A pay message carrying the same PayConfirmNo, A7, is the confirmation that closes
			// the QR screen.
			harness.send("act=pay^PayConfirmNo=A7");
			idleUntil(qrScreen::isFinishing);

			// 查詢失敗: the server lists the payments not paid, this one among them
			main.menuListView.performItemClick(null, pay, pay);
			screen = Robolectric.buildActivity(TaxiPayActivity.class, started(main, TaxiPayActivity.class)).setup().get();
			screen.searchFailedButton.performClick();
			((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 1, 1);
			// The second query option sends BN, ending in N!3.
			assertTrue(harness.expect("BN").endsWith("N!3"));
			// The server's list reaches PayHistoryActivity, whose rows are Bundles carrying Amount
			// and PayMethod.
			PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class, started(main, PayHistoryActivity.class)).setup().get();
			assertEquals(1, history.historyList.getAdapter().getCount());
			assertEquals("120", ((Bundle) history.historyList.getAdapter().getItem(0)).getString("Amount"));
			assertEquals("LINEPay", ((Bundle) history.historyList.getAdapter().getItem(0)).getString("PayMethod"));
			// its refund is asked of the server: BR for a method other than the wallet apps
			history.historyList.getAdapter().getView(0, null, history.historyList).performClick();
			((LoadingDialog) ShadowDialog.getLatestDialog()).controller.positiveButton.performClick();
			// Confirming the refund sends BR with the same amount and method and then closes the
			// history screen.
			assertTrue(harness.expect("BR").endsWith("!120!LINEPay"));
			assertTrue(history.isFinishing());
		}
	}
}
