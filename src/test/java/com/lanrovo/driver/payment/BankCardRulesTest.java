package com.lanrovo.driver.payment;

import static com.lanrovo.driver.payment.CompanionAppsJobTest.logIn;
import static com.lanrovo.driver.payment.CompanionAppsJobTest.openTaishin;
import static com.lanrovo.driver.payment.CompanionAppsJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CipherUtil;
import unnamed.LoadingDialog;

/** The rules of the Taishin card app link: the KSN of each request, the encrypted answer and its receipt, errors. */
@RunWith(RobolectricTestRunner.class)
public class BankCardRulesTest {
	/**
	 * Fixed prefix of the encryption key. The full key appends the request's eight-digit KSN and
	 * the last five characters of the device ID, as in KEY + "00000008" + "54321" for DEV0054321.
	 */
	static final String KEY = "SYSTEX mPOS ECR Connection Local Key Test";

	/**
	 * Opens the callback screen on the given result and returns the message it shows; the result
	 * is appended as is after the scheme.
	 */
	static String answer(String result) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taxitaishi://" + result));
		return Robolectric.buildActivity(TaiShiCallbackActivity.class, intent).setup().get().messageView.getText().toString();
	}

	@Test
	public void eachRequestTakesTheNextKsnAndTheEncryptedAnswerBecomesTheReceipt() throws Exception {
		TaiShiActivity card = logIn(openTaishin(), "7", "DEV0054321");
		card.historyButton.performClick();
		// The login answer gave InitKSN 7, so the first request after it carries 7 padded to eight
		// digits.
		assertEquals("00000007", shadowOf(card).getNextStartedActivity().getData().getQueryParameter("KSN"));
		type(card, "80");
		card.paymentButton.performClick();
		Uri sale = shadowOf(card).getNextStartedActivity().getData();
		// The sale is the second request and takes 00000008, because each request advances the KSN
		// by one.
		assertEquals("00000008", sale.getQueryParameter("KSN"));

		// Builds the answer the way the app reads it: the plain result is encrypted with this
		// request's key and sent as lowercase hex in CipherText.
		StringBuilder hex = new StringBuilder();
		for (byte b : CipherUtil.encrypt(KEY + "00000008" + "54321",
				"TransType=01&ResponseCode=00000&CardType=01&TransAmount=8000&TransPayWay=W&ApprovalNo=A1B2C3")) {
			hex.append(String.format("%02x", b));
		}
		// The codes are mapped to labels, and TransAmount 8000 is shown as 80, the amount typed
		// above in hundredths.
		assertEquals("交易類別:銷售成功\n卡別:Visa\n授權碼:A1B2C3\n交易金額:80\n交易方式:感應", answer("KSN=00000008&CipherText=" + hex));
	}

	@Test
	public void declineShowsTheBanksReasonAndKsnErrorAsksForLoginAgain() throws Exception {
		logIn(openTaishin(), "12", "DEV0012345");
		// Plain answers without CipherText are read too; a non-zero ResponseCode shows the failure
		// with its code in parentheses.
		assertEquals("結果:銷售失敗\n原因:餘額不足(20051)", answer("TransType=01&ResponseCode=20051"));
		// Besides its message, code 40012 clears the login, as the steps below show.
		assertEquals("結果:銷售失敗\n原因:KSN錯誤(40012)", answer("TransType=01&ResponseCode=40012"));
		// the card screen opened again asks for the mPOS login first and sends nothing
		TaiShiActivity card = Robolectric.buildActivity(TaiShiActivity.class).setup().get();
		// The new card screen shows the login prompt again instead of being ready to take a
		// payment.
		assertEquals("請先檢查更新", ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.message.toString());
		while (shadowOf(card).getNextStartedActivity() != null) ;
		// Intents queued on creation were drained just above, so the null below means that the
		// payment click started nothing.
		type(card, "125");
		card.paymentButton.performClick();
		assertNull(shadowOf(card).getNextStartedActivity());
	}
}
