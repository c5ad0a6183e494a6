/*
 * Drives the order receipt screen through Robolectric against a small history table. setUp stores
 * two orders and fleet settings, open builds each screen and records its controller, and tearDown
 * finishes and destroys every recorded screen and resets the upload flag. The first test follows a
 * receipt that the main screen starts after a DN dispatch: through the signature pad to the Base64
 * PNG stored in the order's row. The second reopens a signed receipt and waits for the stored
 * image to be merged, and the third binds a Messenger handler as the printer service and checks
 * the register, print and unregister messages in order.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.JobDatabase;

/** The order receipt (OrderDetail), its signature (OrderDetailSignature, SignatureView) and printing (PrinterConnection). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
	/**
	 * The receipt is expected to take the first fifteen characters of ORDER as orderId, and the
	 * rest, without the final flag character, as orderContent.
	 */
	private static final String ID = "125031415304512";
	/** id, the receipt's fields, and "0" last: the order is signed for. */
	private static final String ORDER = ID + "乘客：王先生;上車：台北車站;下車：松山機場;車資：350;0";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller built through open, so tearDown can finish and destroy it; a test that
	 * destroys one itself removes it from this list first.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void setUp() {
		// JobDatabase.tableNames is cleared before any insert runs. The two history rows, this
		// order and another, let the first test check that a signature lands only on its own row.
		JobDatabase.tableNames.clear();
		this.app.getSharedPreferences("TaxiKing", Context.MODE_PRIVATE).edit().putString("FleetCode", "7021").commit();
		// pendingUploadData is static on Tcpservice and outlives the test, so tearDown sets it
		// back to empty.
		Tcpservice.pendingUploadData = "1";
		for (String id : new String[]{ID, "125031415309999"}) {
			Bundle row = new Bundle();
			row.putString("OrderID", id);
			row.putString("OrderText", "台北車站");
			row.putString("CreateTime", "2025/03/14 15:30:45");
			JobDatabase.insertHistoryOrder(this.app, row);
		}
	}

	@After
	public void tearDown() {
		// Each screen is finished, then taken through pause, stop and destroy, so its closing work
		// runs before the next test starts.
		for (ActivityController<?> controller : this.opened) {
			controller.get().finish();
			controller.pause().stop().destroy();
		}
		Tcpservice.pendingUploadData = "";
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume, so its views and any work
		// begun in those steps exist when it is returned.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		this.opened.add(controller);
		return controller.get();
	}

	private String storedSignature(String id) {
		// Reads the Signature column of HistoryOrder for one order. get(0) fails if setUp inserted
		// no row for the id, and a null column reads as empty, so an unsigned order compares equal
		// to "".
		ArrayList rows = JobDatabase.queryRows(this.app, "Signature", "HistoryOrder", "OrderID = '" + id + "'", "");
		String value = ((Bundle) rows.get(0)).getString("Signature");
		return value == null ? "" : value;
	}

	@Test
	public void receiptFromTheMainScreenIsSignedAndTheSignatureStoredWithTheOrder() throws Exception {
		// fleet 7021 signs its receipts and uploads them (its setting pendingUploadData)
		Properties fleet = DispatchHarness.fleet("7021");
		fleet.setProperty("7021.setting.pendingUploadData", "1");
		// The global flag is emptied after the fleet setting is made, so this test relies on the
		// fleet's own pendingUploadData setting alone.
		Tcpservice.pendingUploadData = "";
		try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
			// the server's sheet of the order (DN), not yet signed for
			harness.dispatch("DN", ORDER.substring(0, ORDER.length() - 1) + "1");
			OrderDetail receipt = open(OrderDetail.class, DispatchHarness.started(harness.main, OrderDetail.class));
			assertEquals(ID, receipt.orderId);
			assertEquals("乘客：王先生;上車：台北車站;下車：松山機場;車資：350;", receipt.orderContent);
			assertFalse(receipt.signed);
			assertNotNull(receipt.orderImage.getDrawable());
			assertEquals(View.GONE, receipt.orderText.getVisibility());
			assertEquals(View.GONE, receipt.printButton.getVisibility());
			assertEquals(View.VISIBLE, receipt.signatureButton.getVisibility());
			// The unsigned bitmap height is kept to show later that the signature was appended
			// below the receipt.
			int unsignedHeight = receipt.contentBitmap.getHeight();

			receipt.signatureButton.performClick();
			Intent padIntent = shadowOf(receipt).getNextStartedActivity();
			assertEquals(OrderDetailSignature.class.getName(), padIntent.getComponent().getClassName());
			OrderDetailSignature pad = open(OrderDetailSignature.class, padIntent);
			// Enter on an empty pad must leave the pad open.
			pad.enterButton.performClick();
			assertFalse("a blank pad is no signature", pad.isFinishing());
			long down = SystemClock.uptimeMillis();
			// A down, move, up stroke from (20,20) through (80,40) to (120,30), all sharing one
			// downTime, is enough for the view to mark itself signed.
			pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
			pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
			pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 120, 30, 0));
			assertTrue(pad.signatureView.signed);
			pad.enterButton.performClick();

			// Confirming a drawn signature finishes the pad and hands the bitmap back to the
			// receipt, which redraws itself taller and stores the image in the order's row.
			assertTrue(pad.isFinishing());
			assertTrue(receipt.signed);
			assertTrue("the signature is drawn below the receipt", receipt.contentBitmap.getHeight() > unsignedHeight);
			// The stored text is decoded back to a bitmap whose width and height must match the
			// pad's bitmap, so the stored image is the pad's own and not the merged receipt.
			byte[] png = Base64.decode(storedSignature(ID), Base64.DEFAULT);
			Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
			assertEquals("the pad's bitmap is kept with the order", pad.signatureView.bitmap.getWidth(), stored.getWidth());
			assertEquals(pad.signatureView.bitmap.getHeight(), stored.getHeight());
			assertEquals("only this order is signed", "", storedSignature("125031415309999"));
		}
	}

	@Test
	public void reopenedReceiptShowsTheSignatureStoredWithIt() throws Exception {
		// The receipt is opened straight from an intent whose message ends in '0'.
		Intent intent = new Intent(this.app, OrderDetail.class).putExtra("message", ORDER);
		OrderDetail first = open(OrderDetail.class, intent);
		int unsignedHeight = first.contentBitmap.getHeight();
		Bitmap signature = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		// onSignatureFinished is called directly with a blank 400×100 bitmap, skipping the pad,
		// and must leave a non-empty stored value.
		first.onSignatureFinished(signature, true);
		assertTrue(storedSignature(ID).length() > 0);

		OrderDetail again = open(OrderDetail.class, intent);
		// A second receipt for the same order shows the stored signature only after later
		// main-looper work, so the test idles until its bitmap outgrows the unsigned height.
		DispatchHarness.idleUntil(() -> again.contentBitmap.getHeight() > unsignedHeight);
		assertTrue("the stored signature is merged into the reopened receipt", again.contentBitmap.getHeight() > unsignedHeight);
	}

	@Test
	public void printerAppGetsTheReceiptImageOnceItReportsReady() throws Exception {
		List<Integer> codes = new ArrayList<>();
		List<Bundle> bodies = new ArrayList<>();
		// A main-looper Handler behind a Messenger takes the printer service's place. It records
		// every message code and bundle, and answers code 101, the registration, with a status
		// bundle sent as code 151 to the message's replyTo, after which the receipt counts the
		// printer as ready.
		Handler printer = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				codes.add(message.what);
				bodies.add((Bundle) message.obj);
				if (message.what == 101) {
					Bundle status = new Bundle();
					status.putString("CallAPPName", "GTKPrinter");
					status.putBoolean("IsConnection", true);
					status.putInt("StatusType", 0);
					status.putString("StatusResult", "正常");
					status.putString("StatusTime", "20250314153045");
					try {
						message.replyTo.send(Message.obtain(null, 151, status));
					} catch (RemoteException e) {
						throw new AssertionError(e);
					}
				}
			}
		};
		PackageInfo printerApp = new PackageInfo();
		printerApp.packageName = "com.lanrovo.gtkprinter";
		// Installing the printer package and mapping its service action to the handler's binder
		// lets the receipt's bindService reach the handler.
		shadowOf(this.app.getPackageManager()).installPackage(printerApp);
		shadowOf(this.app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("gtkaction.gtkprinter.gtkservice").setPackage("com.lanrovo.gtkprinter"),
				new ComponentName("com.lanrovo.gtkprinter", "com.lanrovo.gtkprinter.GtkService"),
				new Messenger(printer).getBinder());

		OrderDetail receipt = open(OrderDetail.class, new Intent(this.app, OrderDetail.class).putExtra("message", ORDER));
		// The print button appears only after the registration round trip, so the test idles until
		// it is visible.
		DispatchHarness.idleUntil(() -> receipt.printButton.getVisibility() == View.VISIBLE);
		assertEquals("registers first", Integer.valueOf(101), codes.get(0));
		assertEquals(View.VISIBLE, receipt.printButton.getVisibility());
		assertTrue(receipt.printerManager.isReady());

		receipt.printButton.performClick();
		ShadowLooper.idleMainLooper();
		// The print job is found by its code, 212, among all recorded messages. Its bundle must
		// carry a non-empty image, an ImageSize equal to the byte length, and 3 line feeds.
		int print = codes.indexOf(212);
		assertTrue("print command sent: " + codes, print >= 0);
		Bundle job = bodies.get(print);
		assertEquals("APP_印表機範例", job.getString("CallAPPName"));
		assertTrue(job.getByteArray("PrintImage").length > 0);
		assertEquals(job.getByteArray("PrintImage").length, job.getInt("ImageSize"));
		assertEquals(3, job.getInt("LineFeedCount"));

		receipt.backButton.performClick();
		// The receipt is the only controller in opened, so it is removed and destroyed here and
		// tearDown does not destroy it twice. Closing must send code 102 as the last message.
		this.opened.remove(0).pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals("unregisters on close", Integer.valueOf(102), codes.get(codes.size() - 1));
	}
}
