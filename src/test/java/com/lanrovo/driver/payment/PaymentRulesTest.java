package com.lanrovo.driver.payment;

import static com.lanrovo.driver.DispatchHarness.idleUntil;
import static com.lanrovo.driver.DispatchHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanrovo.driver.activity.QRCodeScanActivity;
import com.lanrovo.driver.service.Tcpservice;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;

/** The rules that the mobile payment rests on: what the QR code carries, the amount shown, the confirmation that closes it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	@After
	public void clearServerSettings() {
		Tcpservice.lastRouteText = "";
		Tcpservice.lastRouteCode = "";
		Tcpservice.historyA.clear();
	}

	private static PayQRCodeActivity showQr(String method, String message) throws Exception {
		Intent intent = new Intent().putExtra("PayMethod", method).putExtra("PayConfirmNo", "B1").putExtra("message", message);
		PayQRCodeActivity screen = Robolectric.buildActivity(PayQRCodeActivity.class, intent).setup().get();
		idleUntil(() -> screen.amountText.getText().length() > 0);
		return screen;
	}

	@Test
	public void walletQrCarriesTheMessageInBase64BetweenStxAndEot() throws Exception {
		Tcpservice.lastRouteText = "ApplePay";
		Tcpservice.lastRouteCode = "Apple Pay";
		String message = "W1;250;;;;;;;;付款";
		PayQRCodeActivity screen = showQr("ApplePay", message);
		// the text handed to the QR writer, as the screen logs it (the drawn code cannot be read back here)
		String content = ShadowLog.getLogsForTag("ApplePay Encrypt").get(0).msg;
		assertEquals('\u0002', content.charAt(0));
		assertEquals('\u0004', content.charAt(content.length() - 1));
		assertEquals(message, new String(Base64.decode(content.substring(1, content.length() - 1), 0), StandardCharsets.UTF_8));
		assertEquals("Apple Pay 250元", screen.amountText.getText().toString());
	}

	@Test
	public void methodWithoutLabelShowsItsNameAndOnlyItsOwnConfirmationClosesIt() throws Exception {
		// no labels from the server: the pay screen then lists the names themselves
		Tcpservice.lastRouteText = "JKOPAY,LINEPay";
		Tcpservice.lastRouteCode = "";
		PayQRCodeActivity screen = showQr("LINEPay", "L1;90;;;;;;;;https://qr.test/p/1");
		assertEquals("LINEPay 90元", screen.amountText.getText().toString());
		Bundle other = new Bundle();
		other.putString("PayConfirmNo", "Z9");
		PayQRCodeActivity.handler6.obtainMessage(0, other).sendToTarget();
		ShadowLooper.idleMainLooper();
		assertFalse(screen.isFinishing());
		other.putString("PayConfirmNo", "B1");
		PayQRCodeActivity.handler6.obtainMessage(0, other).sendToTarget();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payScreenWantsAnAmountWithinSixDigitsAndAMethod() {
		Tcpservice.lastRouteText = "JKOPAY,LINEPay";
		Tcpservice.lastRouteCode = "";
		TaxiPayActivity screen = Robolectric.buildActivity(TaxiPayActivity.class).setup().get();
		screen.onlinePayButton.performClick();
		assertEquals("請輸入金額", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 7; i++) screen.digitButton9.performClick();
		assertEquals("999999", screen.moneyText.getText().toString());
		screen.backspaceButton.performClick();
		assertEquals("99999", screen.moneyText.getText().toString());
		screen.onlinePayButton.performClick();
		assertEquals("請選擇支付類型", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		screen.clearButton.performClick();
		assertEquals("0", screen.moneyText.getText().toString());
	}

	@Test
	public void declinedCardPaymentIsReportedAsFailed() {
		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", "7020").commit();
		ResolveInfo nfcApp = new ResolveInfo();
		nfcApp.activityInfo = new ActivityInfo();
		nfcApp.activityInfo.packageName = "com.tsb.mcss";
		nfcApp.activityInfo.name = "com.tsb.mcss.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tsb.mcss"), nfcApp);
		TaxiPayActivity screen = Robolectric.buildActivity(TaxiPayActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.nfcButton.getVisibility());
		screen.digitButton1.performClick();
		screen.digitButton5.performClick();
		screen.digitButton0.performClick();
		screen.nfcButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("刷卡失敗", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scannedCodeIsUnwrappedFromStxEotAndBase64() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", "7021").commit();
		TaxiPayActivity screen = Robolectric.buildActivity(TaxiPayActivity.class).setup().get();
		screen.scanQrButton.performClick();
		Intent scan = started(screen, QRCodeScanActivity.class);
		QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scan).setup().get();
		String text = "\u0002" + Base64.encodeToString("T9;300;乘客".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\u0004";
		scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(scanner.isFinishing());
		Intent result = shadowOf(scanner).getResultIntent();
		assertEquals("T9;300;乘客", result.getStringExtra("QRScanResult"));
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, result);
		assertEquals("T9;300;乘客", ShadowLog.getLogsForTag("ScanQR").get(0).msg);
	}

	@Test
	public void companyBillingNeedsAKnownTaxIdAndTheSignatureItsCompanyAsksFor() throws Exception {
		Bundle company = new Bundle();
		company.putString("CompanyTaxIDNumber", "12345675");
		company.putString("CompanyName", "好車公司");
		company.putString("PColumnShowControl", "PSignatureImg,1");
		// the server's company list
		Tcpservice.historyA.clear();
		Tcpservice.historyA.add(company);
		PayQRCodeActivity qr = showQr("CompanyPay", "C7;150;;;;;;;;");
		qr.inputInfoButton.performClick();
		UserInputPayInfo info = Robolectric.buildActivity(UserInputPayInfo.class, started(qr, UserInputPayInfo.class)).setup().get();
		assertTrue(info.textViewPayAmount.getText().toString().endsWith("車資 : 150 元"));
		info.editTextCompanyTaxID.setText("99999999");
		info.buttonEnterCompanyTax.performClick();
		assertEquals("找不到統一編號 99999999", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		info.editTextCompanyTaxID.setText("12345675");
		info.editTextCompanyTaxUser.setText("王小明");
		info.editTextPayReson.setText("公務");
		info.buttonEnterCompanyTax.performClick();

		UserSignature signing = Robolectric.buildActivity(UserSignature.class, started(info, UserSignature.class)).setup().get();
		signing.enterBtn.performClick();
		assertEquals("請先簽名", ShadowToast.getTextOfLatestToast());
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			signing.signatureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + action * 30, 40, 0));
		}
		signing.enterBtn.performClick();
		Bundle receipt = started(signing, UserPayDetail.class).getExtras();
		assertEquals("12345675", receipt.getString("CompanyTaxID"));
		assertEquals("王小明", receipt.getString("CompanyTaxUser"));
		assertEquals("公務", receipt.getString("CompanyPayReason"));
		assertEquals("C7;150;;;;;;;;", receipt.getString("message"));
		assertTrue(receipt.getByteArray("Signature").length > 0);
	}
}
