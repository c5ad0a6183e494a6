package com.lanrovo.driver.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.FtpHost;
import com.lanrovo.driver.R;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadingDialog;

/**
 * 更新證件 asks the dispatch server for the driver's documents (getMyImg); its answer (photo states, the
 * current photos' URLs, the upload account) opens the screen with the current photos; the driver replaces the
 * required photo, it goes to the fleet's FTP host on 127.0.0.1, and updateMyImgDone goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDocumentsTest {

	@Test
	public void driverReplacesTheRequiredPhotoAndItIsUploaded() throws Exception {
		try (FtpHost ftp = new FtpHost("up", "secret")) {
			byte[] current = DriverRegistrationTest.photo();
			ftp.put("/docs/old_DH.jpg", current);
			// the fleet's upload account and photo folder, and what the server keeps of this driver
			Properties fleet = DispatchHarness.fleet();
			fleet.setProperty("TP8001.uploadIP", "127.0.0.1:" + ftp.port());
			fleet.setProperty("TP8001.uploadPath", "/docs/");
			fleet.setProperty("TP8001.uploadName", Base64.encodeToString("up".getBytes(), Base64.NO_WRAP));
			fleet.setProperty("TP8001.uploadPass", Base64.encodeToString("secret".getBytes(), Base64.NO_WRAP));
			fleet.setProperty("TP8001.photoURL", "ftp://up:secret@127.0.0.1:" + ftp.port() + "/docs/");
			String driver = "TP8001.join." + DispatchHarness.DRIVER;
			fleet.setProperty(driver + ".driverID", "A123456789");
			fleet.setProperty(driver + ".carNo", "ABC-1234");
			fleet.setProperty(driver + ".dPhotoName", "old_DH.jpg");
			try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
				AppSetup setup = Robolectric.buildActivity(AppSetup.class).setup().get();
				setup.registerImgButton.performClick();
				harness.expectLine(line -> line.equals("%act=getMyImg"));
				RegisterImg screen = Robolectric.buildActivity(RegisterImg.class, DispatchHarness.started(harness.main, RegisterImg.class)).setup().get();
				// the cards come once the current photos are fetched; the 大頭照 from its URL is on its card
				DispatchHarness.idleUntil(() -> screen.previewLayout != null && screen.previewLayout.getChildCount() == 7);
				View card = screen.previewLayout.getChildAt(0);
				assertEquals(View.GONE, card.findViewById(R.id.btnAddImage).getVisibility());
				assertArrayEquals(current, (byte[]) screen.nameMap.get("大頭照"));

				// without the required 大頭照 nothing is accepted
				card.findViewById(R.id.btnDelImage).performClick();
				screen.updateButton.performClick();
				DispatchHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
				assertEquals("必須上傳大頭照", ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.message.toString());

				card.findViewById(R.id.btnAddImage).performClick();
				((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
				ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
				Uri picked = Uri.parse("content://media/external/images/2");
				byte[] picture = DriverRegistrationTest.photo();
				shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
				shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
				DispatchHarness.idleUntil(() -> card.findViewById(R.id.btnAddImage).getVisibility() == View.GONE);

				screen.updateButton.performClick();
				assertEquals("%act=updateMyImgDone^dPhotoName=A123456789_DH.jpg", harness.expectLine(line -> line.startsWith("%act=updateMyImgDone")));
				assertArrayEquals((byte[]) screen.nameMap.get("大頭照"), ftp.get("/docs/A123456789_DH.jpg"));
				assertTrue(ftp.commands.contains("PROT P"));
			}
		}
	}
}
