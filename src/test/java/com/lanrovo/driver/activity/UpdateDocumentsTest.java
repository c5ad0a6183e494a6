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

import com.lanrovo.driver.FtpHost;
import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LoadingDialog;

/**
 * J27: the server's getMyImg answer (photo states and the upload account) opens 更新證件; the driver adds the
 * required photo, it goes to the fleet's FTP host (a server of the test on 127.0.0.1), and updateMyImgDone is
 * queued for the dispatch server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDocumentsTest {

	static RegisterImg openFromServerAnswer(MainView main, int ftpPort) throws Exception {
		String answer = "act=getMyImg^result=0^uploadIP=127.0.0.1:" + ftpPort + "^uploadPath=/docs/"
				+ "^uploadName=" + Base64.encodeToString("up".getBytes(), Base64.NO_WRAP) + "^uploadPass=" + Base64.encodeToString("secret".getBytes(), Base64.NO_WRAP)
				+ "^driverID=A123456789^carNo=ABC-1234^dPhotoURL=https://example.com/d.jpg,1^idPhotoURL=https://example.com/id.jpg,2\r\n";
		MainView.mainHandler.obtainMessage(1, answer).sendToTarget();
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RegisterImg.class.getName(), intent.getComponent().getClassName());
		RegisterImg screen = Robolectric.buildActivity(RegisterImg.class, intent).setup().get();
		DriverRegistrationTest.await(() -> screen.updateButton != null);
		return screen;
	}

	@Test
	public void driverReplacesTheRequiredPhotoAndItIsUploaded() throws Exception {
		try (FtpHost ftp = new FtpHost("up", "secret")) {
			MainView main = Robolectric.buildActivity(MainView.class).setup().get();
			while (shadowOf(main).getNextStartedActivity() != null) ; // its permission requests
			RegisterImg screen = openFromServerAnswer(main, ftp.port());

			// without the required 大頭照 nothing is accepted
			screen.updateButton.performClick();
			DriverRegistrationTest.await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
			assertEquals("必須上傳大頭照", ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.message.toString());

			View card = screen.previewLayout.getChildAt(0);
			card.findViewById(R.id.btnAddImage).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
			ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
			Uri picked = Uri.parse("content://media/external/images/2");
			byte[] picture = DriverRegistrationTest.photo();
			shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
			shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
			DriverRegistrationTest.await(() -> card.findViewById(R.id.btnAddImage).getVisibility() == View.GONE);
			assertEquals(View.VISIBLE, card.findViewById(R.id.btnDelImage).getVisibility());

			Tcpservice.lastDriverId = "";
			screen.updateButton.performClick();
			DriverRegistrationTest.await(screen::isFinishing);
			assertEquals("%act=updateMyImgDone^dPhotoName=A123456789_DH.jpg^idPhotoName=DELETEDPHOTO\r\n", Tcpservice.lastDriverId);
			assertArrayEquals((byte[]) screen.nameMap.get("大頭照"), ftp.get("/docs/A123456789_DH.jpg"));
			assertTrue(ftp.commands.contains("PROT P"));
		}
	}
}
