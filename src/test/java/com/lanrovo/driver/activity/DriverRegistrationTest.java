/*
 * Registers a new driver end to end under Robolectric with two loopback servers: a ServerSocket
 * accepts the dispatch request and an FtpHost receives the photo. The main test seeds the TaxiKing
 * and TaxiValues preferences the registration reads, opens TaxiNewRegister from the login screen,
 * fills RegisterPersonalFragment, supplies a gallery image through the shadow content resolver,
 * and answers the single request line with a hex-encoded reply before checking the stored login
 * and the uploaded file. The static helpers poll or idle the main looper, because the app's work
 * finishes on background threads and in posted messages. Two smaller tests cover the refusal of an
 * incomplete form and the reloading of a saved draft.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.lanrovo.driver.FtpHost;
import com.lanrovo.driver.R;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialog;
import unnamed.RegisterPersonalFragment;

/**
 * A new driver registers (網路註冊) from the login screen: personal and car fields, a photo from the
 * gallery, the rules read, then the request goes to the dispatch server (a server of the test on 127.0.0.1)
 * and the photo to the fleet's FTP upload host (also the test's).
 */
@RunWith(RobolectricTestRunner.class)
public class DriverRegistrationTest {
	/** A small picture as a gallery would hand it over. */
	static byte[] photo() throws Exception {
		// A 64×48 RGB image written as PNG in memory; its bytes are later compared with what
		// reaches the FTP host.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 50 ms for up to 20 seconds, running posted main-thread work each round; on
		// timeout it returns without failing, so the caller's assertions report the problem. The
		// last idle runs whatever the final step posted.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	static void pick(String item) {
		// Clicks every adapter entry equal to item in the newest LoadingDialog; a missing item
		// clicks nothing and raises no error.
		ListView list = ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
		}
		ShadowLooper.idleMainLooper();
	}

	static TaxiNewRegister open(Context context) {
		Intent intent = new Intent(context, TaxiNewRegister.class);
		TaxiNewRegister register = Robolectric.buildActivity(TaxiNewRegister.class, intent).setup().get();
		// Idling after setup lets work posted during creation run before the caller reads the
		// form, for example the draft the last test reads back.
		ShadowLooper.idleMainLooper();
		return register;
	}

	/** The dispatch server's answer: each byte as hex, separated by spaces, so the line end reads " d a". */
	static String hex(String line) {
		StringBuilder text = new StringBuilder();
		// b & 255 turns the signed byte into 0 to 255, and toHexString adds no zero padding: "A"
		// gives "41", the byte -27 gives 229, written "e5", and "\n" gives just "a".
		for (byte b : line.getBytes(StandardCharsets.UTF_8)) text.append(text.length() > 0 ? " " : "").append(Integer.toHexString(b & 255));
		return text.toString();
	}

	@Test
	public void newDriverRegistersAndThePhotoIsUploaded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The user and password given here must match what the preferences below store
		// Base64-encoded as uploadName and uploadPass.
		try (FtpHost ftp = new FtpHost("up", "secret");
				ServerSocket dispatch = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Bounds accept() so a request that never comes fails the future after 20 s instead of
			// hanging the test.
			dispatch.setSoTimeout(20000);
			// what the fleet-code answer leaves for registration
			context.getSharedPreferences("TaxiKing", 0).edit().putString("FleetCode", "0001").putString("fleet", "測試車隊")
					.putString("uploadIP", "127.0.0.1:" + ftp.port()).putString("uploadPath", "/reg/")
					.putString("uploadName", Base64.encodeToString("up".getBytes(), 0)).putString("uploadPass", Base64.encodeToString("secret".getBytes(), 0))
					.putString("instructionURL", "https://example.com/rules").putString("ConnectSequence", "1").commit();
			// IPPORT is a fixed address prefix followed by the dispatch port as five zero-padded
			// digits, e.g. port 5106 becomes 05106, so the app connects to this test's
			// ServerSocket.
			context.getSharedPreferences("TaxiValues", 0).edit().putString("IPPORT", String.format("127000000001%05d", dispatch.getLocalPort())).commit();
			MainView main = Robolectric.buildActivity(MainView.class).setup().get();
			while (shadowOf(main).getNextStartedActivity() != null) ; // its permission requests
			// The seeded fleet preferences must leave the register button visible; its click
			// starts TaxiNewRegister, and that intent is built into the activity under test.
			assertEquals(View.VISIBLE, main.registerButton.getVisibility());
			main.registerButton.performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			TaxiNewRegister register = Robolectric.buildActivity(TaxiNewRegister.class, intent).setup().get();
			ShadowLooper.idleMainLooper();

			RegisterPersonalFragment personal = register.personalPage;
			personal.editDriverNo.setText("王小明");
			personal.editDriverPhoneNum.setText("0912345678");
			// ID and car number are typed in lower case; the request must carry them upper-cased
			// as A123456789 and ABC-1234.
			personal.editDriverId.setText("a123456789");
			personal.passwd.setText("pw1234");
			personal.chkpasswd.setText("pw1234");
			personal.editCarNo.setText("abc-1234");
			personal.editCarBrand.setText("Toyota");
			personal.editCarModel.setText("Altis");
			personal.editCarColor.setText("白");
			personal.editExhaust.setText("1800");
			personal.btnPassengerSeats.performClick();
			pick("4");
			// town and street pickers read res/raw/location
			personal.btnCounty.performClick();
			// Choosing the county fills the town button with 桃園區 from the location data, and the
			// road list then offers 經國路.
			pick("桃園市");
			assertEquals("桃園區", personal.btnTown.getText().toString());
			personal.btnRoad.performClick();
			pick("經國路");
			assertEquals("經國路", personal.btnRoad.getText().toString());

			// the driver's photo (大頭照) from the gallery
			ViewPager2 pager = register.findViewById(R.id.viewpager);
			pager.setCurrentItem(1, false);
			ShadowLooper.idleMainLooper();
			// The photo card is the second child of the first child of the document page's root;
			// its add-image button opens a chooser whose item 1 starts the gallery intent.
			View card = ((ViewGroup) ((ViewGroup) register.documentPage.rootView).getChildAt(0)).getChildAt(1);
			card.findViewById(R.id.btnAddImage).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
			ShadowActivity.IntentForResult gallery = shadowOf(register).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
			byte[] picture = photo();
			Uri picked = Uri.parse("content://media/external/images/1");
			// The shadow content resolver serves the PNG for this URI, so the activity reads the
			// picked image as it would from the gallery.
			shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
			shadowOf(register).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
			SharedPreferences saved = context.getSharedPreferences("Register", 0);
			// The image is kept Base64 under 大頭照 in the Register preferences; waiting for the key
			// avoids going on before it is written.
			await(() -> saved.contains("大頭照"));

			// the rules are read, then 確定送出
			pager.setCurrentItem(2, false);
			ShadowLooper.idleMainLooper();
			register.carPage.instructionButton.performClick();
			assertEquals("https://example.com/rules", shadowOf(register).getNextStartedActivity().getDataString());
			// The send button is enabled only some time after the rules were opened, so real time
			// must pass before the looper is idled; 1200 ms is enough for the assertion below.
			Thread.sleep(1200);
			ShadowLooper.idleMainLooper();
			assertTrue(register.carPage.enterButton.isEnabled());
			// The listener is started before the click so the app's connection is accepted while
			// the test thread is still clicking; it reads one line, answers in the hex form, and
			// waits 300 ms before closing so the reply is read first.
			CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = dispatch.accept()) {
					socket.setSoTimeout(10000);
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
					socket.getOutputStream().write(hex("act=driverWantToJoin^result=0^yourLoginID=D0912345678^reason=註冊成功\r\n").getBytes());
					Thread.sleep(300);
					return line;
				} catch (Exception e) {
					// Returning the exception text instead of throwing makes it the message of the
					// failed assertion below.
					return e.toString();
				}
			});
			register.carPage.enterButton.performClick();

			String line = request.get(20, TimeUnit.SECONDS);
			// The fields follow a leading "%act=" and are joined by "^"; they are checked in
			// groups because other fields sit between these groups.
			assertTrue(line, line.startsWith("%act=driverWantToJoin^fleetCode=0001^carNo=ABC-1234^carBrand=Toyota^carModel=Altis^"));
			assertTrue(line, line.contains("^passengerSeats=4^exhaust=1800^") && line.contains("^driverID=A123456789^driverName=王小明^driverMobile=0912345678^"));
			assertTrue(line, line.contains("^password=pw1234^myFleet=測試車隊^") && line.contains("^dPhotoName=A123456789_DH.jpg") && line.contains("^swVersion=9.4.0"));
			// Both the result dialog and the uploaded file must appear, and the upload completes
			// independently of the dialog, so the two are awaited together.
			await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
					&& ftp.get("/reg/A123456789_DH.jpg") != null);
			SharedPreferences king = context.getSharedPreferences("TaxiKing", 0);
			// The login ID from the reply becomes the stored IMEI, and the chosen password is kept
			// for login.
			assertEquals("D0912345678", king.getString("IMEI", ""));
			assertEquals("pw1234", king.getString("Password", ""));
			// The uploaded bytes must equal the Base64-decoded picture in the Register
			// preferences, so the stored image is what gets sent.
			assertArrayEquals(Base64.decode(saved.getString("大頭照", ""), 0), ftp.get("/reg/A123456789_DH.jpg"));
			AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("註冊成功", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
			done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// Confirming the success dialog closes the registration screen.
			assertTrue(register.isFinishing());
		}
	}

	@Test
	public void anIncompleteFormIsRefusedWithWhatIsWrong() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("TaxiKing", 0).edit().putString("instructionURL", "https://example.com/rules").commit();
		// Only the name and two different passwords are filled; every other required field stays
		// empty.
		TaxiNewRegister register = open(context);
		register.personalPage.editDriverNo.setText("王小明");
		register.personalPage.passwd.setText("pw1");
		register.personalPage.chkpasswd.setText("pw2");
		ViewPager2 pager = register.findViewById(R.id.viewpager);
		pager.setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		pager.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		register.carPage.instructionButton.performClick();
		// Same wait as in the main test so the send button can be pressed.
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		register.carPage.enterButton.performClick();
		// Every failing check is listed, joined by ", " in a fixed order that ends with the
		// password mismatch, instead of stopping at the first one.
		assertEquals("手機號碼有誤, 身分證號有誤, 車牌號碼有誤, 車輛廠牌有誤, 車輛種類有誤, 車身顏色有誤, 排氣量有誤, 載客數有誤, 密碼確認錯誤",
				((LoadingDialog) ShadowDialog.getLatestDialog()).controller.message.toString());
		assertEquals(View.VISIBLE, register.carPage.enterButton.getVisibility());
		// A refused form leaves the send button visible and registerPending false.
		assertFalse(register.registerPending);
	}

	@Test
	public void aSavedDraftFillsTheFormWhenItOpensAgain() {
		Context context = RuntimeEnvironment.getApplication();
		RegisterPersonalFragment personal = open(context).personalPage;
		personal.editDriverNo.setText("陳大文");
		personal.editCarNo.setText("xyz-0001");
		personal.rbFemale.setChecked(true);
		personal.passwd.setText("pw9");
		// Saving the draft confirms with a toast; the second open reads it back into a new
		// fragment.
		personal.btnSaveTemp.performClick();
		assertEquals("暫存成功", ShadowToast.getTextOfLatestToast());

		RegisterPersonalFragment again = open(context).personalPage;
		assertEquals("陳大文", again.editDriverNo.getText().toString());
		// The car number comes back upper-cased, and the confirmation field holds the saved
		// password although only passwd was typed.
		assertEquals("XYZ-0001", again.editCarNo.getText().toString());
		assertTrue(again.rbFemale.isChecked());
		assertEquals("pw9", again.chkpasswd.getText().toString());
	}
}
