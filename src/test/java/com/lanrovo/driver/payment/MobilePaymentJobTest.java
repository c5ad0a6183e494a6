package com.lanrovo.driver.payment;

import static com.lanrovo.driver.LoopbackHost.hex;
import static com.lanrovo.driver.LoopbackHost.started;
import static com.lanrovo.driver.LoopbackHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListAdapter;

import com.lanrovo.driver.LoopbackHost;
import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.MainView;
import com.lanrovo.driver.service.Tcpservice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadingDialog;
import unnamed.MenuItem2;

/** J22: the fare by mobile payment, from the drawer's 支付 to the QR screen that the confirmation closes. */
@RunWith(RobolectricTestRunner.class)
public class MobilePaymentJobTest {
	private ServiceController<Tcpservice> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
		Tcpservice.isPaymentOn = false;
		Tcpservice.lastRouteText = "";
		Tcpservice.lastRouteCode = "";
	}

	@Test
	public void driverCollectsFareByQrCode() throws Exception {
		try (LoopbackHost host = new LoopbackHost()) {
			Context app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT", host.slot()).commit();
			app.getSharedPreferences("TaxiKing", 0).edit().putString("ConnectSequence", "1").putString("IMEI", "123456789012345")
					.putString("Password", "pw").putString("FleetCode", "1234").commit();
			// the payment switch and the methods (names, then labels) as the server's settings give them
			Tcpservice.isPaymentOn = true;
			Tcpservice.lastRouteText = "JKOPAY,LINEPay";
			Tcpservice.lastRouteCode = "街口支付,LINE Pay";
			service = Robolectric.buildService(Tcpservice.class).create();
			MainView main = Robolectric.buildActivity(MainView.class).setup().get();
			host.await("%act=login\\^loginID=123456789012345\\^password=pw");
			host.send(hex("act=login^result=0\r\n"));

			main.findViewById(R.id.btnMenu).performClick();
			ListAdapter menu = main.menuListView.getAdapter();
			int pay = 0;
			while (!((MenuItem2) menu.getItem(pay)).label.equals("支付")) pay++;
			main.menuListView.performItemClick(null, pay, pay);
			TaxiPayActivity screen = Robolectric.buildActivity(TaxiPayActivity.class, started(main, TaxiPayActivity.class)).setup().get();
			screen.digitButton1.performClick();
			screen.digitButton2.performClick();
			screen.digitButton0.performClick();
			screen.onlinePayMethodButton.performClick();
			((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 1, 1);
			assertEquals("LINE Pay", screen.onlinePayMethodButton.getText().toString());
			screen.onlinePayButton.performClick();
			LoadingDialog confirm = (LoadingDialog) ShadowDialog.getLatestDialog();
			assertEquals("付款金額為120元", confirm.controller.message.toString());
			confirm.controller.positiveButton.performClick();

			// sent: BE with the amount and the method's own name, then the server's answer opens the QR screen
			String be = host.await("(%123456789012345\\d[^\r]*)\r\n");
			assertEquals("BE", be.substring(58, 60));
			assertTrue(be, be.endsWith("!120!LINEPay"));
			host.send(hex("%" + be.charAt(16) + "\r\nact=pay^PayMethod=LINEPay^PayConfirmNo=A7^message=9;120;;;;;;;;https://qr.test/p/42\r\n"));
			PayQRCodeActivity qrScreen = Robolectric.buildActivity(PayQRCodeActivity.class, started(main, PayQRCodeActivity.class)).setup().get();
			waitFor(() -> qrScreen.amountText.getText().length() > 0, "QR code never shown");
			assertEquals("LINE Pay 120元", qrScreen.amountText.getText().toString());
			assertNotNull(((BitmapDrawable) qrScreen.qrCodeImage.getDrawable()).getBitmap());

			host.send(hex("act=pay^PayConfirmNo=A7\r\n"));
			waitFor(qrScreen::isFinishing, "the confirmation did not close the QR screen");
		}
	}
}
