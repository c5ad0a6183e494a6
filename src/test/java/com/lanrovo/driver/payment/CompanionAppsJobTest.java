/*
 * Holds the shared steps, reused by BankCardRulesTest, that open the card screen from a fresh
 * state, answer the mPOS login and type an amount. Also holds one test of what the card and wallet
 * apps are started with. openTaishin must come first: it resets TaiShiActivity's static login
 * state and walks from MainView through Ability to the card screen, whose prompt logIn then
 * answers. The sale request carries its KSN in the clear and the rest encrypted, and the wallet
 * request is JSON carrying a SHA-256 of its other fields.
 */
package com.lanrovo.driver.payment;

import static com.lanrovo.driver.DispatchHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanrovo.driver.R;
import com.lanrovo.driver.activity.Ability;
import com.lanrovo.driver.activity.MainView;

import java.security.MessageDigest;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CipherUtil;
import unnamed.LoadingDialog;

/** "其他功能" starts the bank's wallet and card apps with the requests the app builds. */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppsJobTest {

	/**
	 * Opens the other-functions dialog and returns the button whose label matches exactly. Every
	 * child of the dialog's custom view is cast to Button, and a missing label throws
	 * AssertionError so that a renamed option fails plainly.
	 */
	static Button option(Activity screen, String label) {
		screen.findViewById(R.id.btAbilityOther).performClick();
		ViewGroup options = (ViewGroup) ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.customView;
		for (int i = 0; i < options.getChildCount(); i++) {
			Button button = (Button) options.getChildAt(i);
			if (button.getText().toString().equals(label)) return button;
		}
		throw new AssertionError("no option " + label);
	}

	/**
	 * TaiShiActivity's static fields outlive a single test in the same JVM, so they are put back
	 * to the not-logged-in state here.
	 */
	static TaiShiActivity openTaishin() throws Exception {
		// a fresh process: no mPOS login yet
		TaiShiActivity.transactionCount = -1;
		TaiShiActivity.secretKey = "";
		TaiShiActivity.lastCheckTime = null;
		// These preferences supply the user name, password and store ID that the login and sale
		// requests carry, drv and S01 among them.
		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).edit().putString("driverTutorURL", "https://tutor.test/").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("TaiShi", 0).edit().putString("UserName", "drv").putString("PassWord", "pw")
				.putString("StoreID", "S01").commit();
		// Granted before any screen opens, so the card screen is built with the permission already
		// held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		main.findViewById(R.id.btnAbility).performClick();
		// Each screen is built from the intent the previous one actually started, so a change in
		// the navigation intents shows up here.
		Ability ability = Robolectric.buildActivity(Ability.class, started(main, Ability.class)).setup().get();
		option(ability, "台新刷卡").performClick();
		return Robolectric.buildActivity(TaiShiActivity.class, started(ability, TaiShiActivity.class)).setup().get();
	}

	/** The mPOS app's login answer, as it comes back by its return prefix; gives the card screen it reopens. */
	static TaiShiActivity logIn(TaiShiActivity screen, String ksn, String deviceId) throws Exception {
		// Expects the prompt left by the card screen's creation; its positive button starts the
		// login request to the mPOS app.
		LoadingDialog prompt = (LoadingDialog) ShadowDialog.getLatestDialog();
		assertEquals("請先檢查更新", prompt.controller.message.toString());
		prompt.controller.positiveButton.performClick();
		// The request is started through the main looper, so the looper is drained before the
		// started intent is read.
		ShadowLooper.idleMainLooper();
		assertEquals("systexecr:///?TransType=81&UserName=drv&StoreID=S01&ReturnPerfix=taxitaishi://",
				shadowOf(screen).getNextStartedActivity().getData().toString());
		// The answer carries the initial KSN and the device ID that later requests use; for
		// example, ksn 41 becomes KSN 00000041.
		Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("taxitaishi://TransType=81&InitKSN=" + ksn + "&DeviceID=" + deviceId));
		TaiShiCallbackActivity callback = Robolectric.buildActivity(TaiShiCallbackActivity.class, answer).setup().get();
		// Receiving the answer finishes the old card screen and later starts a new one from the
		// callback, hence the 100 ms idle before that intent is read.
		assertTrue(screen.isFinishing());
		shadowOf(callback.getMainLooper()).idleFor(Duration.ofMillis(100));
		return Robolectric.buildActivity(TaiShiActivity.class, started(callback, TaiShiActivity.class)).setup().get();
	}

	/**
	 * Presses keypad keys chosen by digit - '0' as an index, so only characters 0 to 9 work; any
	 * other character indexes outside the array and throws.
	 */
	static void type(TaiShiActivity screen, String digits) {
		for (char digit : digits.toCharArray()) {
			View key = screen.findViewById(new int[]{R.id.btPush0, R.id.btPush1, R.id.btPush2, R.id.btPush3, R.id.btPush4,
					R.id.btPush5, R.id.btPush6, R.id.btPush7, R.id.btPush8, R.id.btPush9}[digit - '0']);
			key.performClick();
		}
	}

	@Test
	public void walletAndCardAppsGetTheirRequests() throws Exception {
		TaiShiActivity card = logIn(openTaishin(), "41", "DEV0012345");
		type(card, "125");
		card.paymentButton.performClick();
		Uri sale = shadowOf(card).getNextStartedActivity().getData();
		// InitKSN 41 came from the login, and the sale is the first request after it.
		assertEquals("00000041", sale.getQueryParameter("KSN"));
		// The key is the prefix plus KSN 00000041 plus 12345 from DEV0012345; the typed 125 goes
		// up as TransAmount 12500.
		assertEquals("TransType=01&UserName=drv&PassWord=pw&StoreID=S01&DeviceID=DEV0012345&CUP=N&TransAmount=12500&ReturnPerfix=taxitaishi://",
				CipherUtil.decrypt("SYSTEX mPOS ECR Connection Local Key Test0000004112345", sale.getQueryParameter("CipherText")));

		// A new Ability screen built directly, without MainView, is enough to reach the wallet
		// option.
		Ability ability = Robolectric.buildActivity(Ability.class).setup().get();
		option(ability, "台新錢包").performClick();
		Intent wallet = shadowOf(ability).getNextStartedActivity();
		assertEquals("com.tsb.mcss/com.tsb.mcss.activity.LoginActivity", wallet.getComponent().flattenToString());
		JSONObject request = new JSONObject(wallet.getStringExtra("MCSS_REQUEST"));
		assertEquals("NFC", request.getString("Trans_Wallet_Code"));
		// Trans_Hmac is taken out before hashing, because the hash covers the JSON text of all the
		// other fields as org.json writes it.
		String hmac = (String) request.remove("Trans_Hmac");
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(request.toString().getBytes("UTF-8"))) hex.append(String.format("%02x", b));
		assertEquals(hex.toString(), hmac);
	}
}
