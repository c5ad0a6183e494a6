/*
 * Tests the update check and the fleet links against a real FTP server (FtpHost) and the dispatch
 * harness. serving mounts external storage, starts an FTP host holding ReadMeURL.txt, points both
 * update host settings at it and builds the main screen. The static ftp field is how each test
 * reaches that host later, and each test closes it in the end. The update check runs off the main
 * thread and reports only by toast, so awaitToast polls for it. The last test pushes a download
 * command over the dispatch connection and checks the unpacked files and the two reports.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.FtpHost;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialog;
import unnamed.UpdateChecker;
import unnamed.Utils;

/**
 * 檢查更新 from the drawer asks the update FTP host for ReadMeURL.txt ("version,url") and opens the url of a
 * newer version. The update host is a setting (UpdateFtpHost, UpdateFtpFallback): here both are an FTP host of
 * the test on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	static FtpHost ftp;

	/**
	 * Polls every 100 ms, draining the main looper each time so posted toasts appear; returns the
	 * latest toast's text, or null once millis have passed. A toast from earlier in the same test
	 * also counts, so callers reset toasts between checks.
	 */
	static String awaitToast(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
			ShadowLooper.idleMainLooper();
			if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
		}
		return null;
	}

	static MainView serving(String readMe) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ftp = new FtpHost("FTP_USER", "FTP_PASSWORD");
		ftp.put("/GooglePlay_DriverUpdate/ReadMeURL.txt", readMe.getBytes(StandardCharsets.UTF_8));
		// Both settings name the same host, so the check reaches the test server whichever one it
		// uses.
		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiValues", 0).edit().putString("UpdateFtpHost", "127.0.0.1:" + ftp.port())
				.putString("UpdateFtpFallback", "127.0.0.1:" + ftp.port()).commit();
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null) ; // its permission requests
		return main;
	}

	@Test
	public void driverChecksForAnUpdateAndGetsTheNewerVersionsLink() throws Exception {
		MainView main = serving("9.5.0,https://example.com/driver-9.5.0.apk");
		// orderStatus is static and shared by other tests, so its value is saved here and restored
		// in finally.
		String status = Tcpservice.orderStatus;
		try {
			// With status "4" the drawer entry refuses: it shows only a dialog and opens nothing,
			// so fromDrawer returns null.
			Tcpservice.orderStatus = "4";
			assertNull(DriverSettingsTest.fromDrawer(main, "檢查更新"));
			assertEquals("空車.排班或休息時,才能檢查更新", ((LoadingDialog) ShadowDialog.getLatestDialog()).controller.message.toString());

			Tcpservice.orderStatus = "0";
			DriverSettingsTest.fromDrawer(main, "檢查更新");
			((LoadingDialog) ShadowDialog.getLatestDialog()).controller.positiveButton.performClick();
			assertEquals("下載完成後,請點選檔案安裝", awaitToast(20000));
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("https://example.com/driver-9.5.0.apk", open.getDataString());
			// The command log proves the file really came over FTP and not from a cached copy.
			assertTrue(ftp.commands.contains("RETR ReadMeURL.txt"));
		} finally {
			Tcpservice.orderStatus = status;
			ftp.close();
		}
	}

	@Test
	public void versionsAreComparedPartByPart() throws Exception {
		// "9.10.0" sorts before "9.4.0" as a string, but part by part 10 is greater than 4; this
		// version must count as newer and "9.4.0" must not, which only a part-wise comparison
		// gives.
		MainView main = serving("9.10.0,https://example.com/driver-9.10.0.apk");
		try {
			new UpdateChecker(main).start();
			assertEquals("下載完成後,請點選檔案安裝", awaitToast(20000));
			assertEquals("https://example.com/driver-9.10.0.apk", shadowOf(main).getNextStartedActivity().getDataString());

			// Clears the first check's toast so awaitToast waits for the second check's answer.
			ShadowToast.reset();
			// The file is overwritten on disk between checks, and the next RETR serves the new
			// content.
			ftp.put("/GooglePlay_DriverUpdate/ReadMeURL.txt", "9.4.0,https://example.com/driver-9.4.0.apk".getBytes(StandardCharsets.UTF_8));
			new UpdateChecker(main).start();
			assertEquals("無須更新。", awaitToast(20000));
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			ftp.close();
		}
	}

	@Test
	public void fleetLinksOpenFromTheDrawer() throws Exception {
		// the fleet's bulletin board (its setting) and its own links (a value of its fleet-code answer)
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.lastSpeakVoice", "公告,https://example.com/board");
		// ReadMe_URL holds entries separated by ";;", each "label,url"; the last has no url, so
		// its drawer entry opens nothing and fromDrawer returns null.
		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).edit().putString("ReadMe_URL", "教學,https://example.com/howto;;壞").commit();
		try (DispatchHarness harness = new DispatchHarness("0", fleet)) {
			MainView main = harness.main;
			assertEquals("https://example.com/board", DriverSettingsTest.fromDrawer(main, "車隊公布欄").getDataString());
			assertEquals("https://example.com/howto", DriverSettingsTest.fromDrawer(main, "教學").getDataString());
			assertNull(DriverSettingsTest.fromDrawer(main, "壞"));
		}
	}

	@Test
	public void serverPushedDownloadIsUnpackedAndReported() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("ReadMe.txt"));
			out.write("Voice,1".getBytes());
			out.putNextEntry(new ZipEntry("voice/hello.txt"));
			out.write("hi".getBytes());
		}
		// serving("") is used only for a main screen and mounted storage; its FTP host is replaced
		// at once by one with the account the pushed command names.
		MainView main = serving("");
		ftp.close();
		ftp = new FtpHost("taxiFTP", "pw");
		// The pack is placed in a folder named by platformName, which is where the app fetches
		// pushed downloads.
		ftp.put("/" + Tcpservice.platformName + "/pack.zip", zip.toByteArray());
		try (DispatchHarness server = new DispatchHarness("0")) {
			// The pushed command is '^'-separated key=value pairs: the file, the host with port,
			// the password and a key.
			server.send("act=download^result=0^FileName=pack.zip^Host=127.0.0.1:" + ftp.port() + "^Password=pw^Key=K1");
			assertEquals("檔案下載完成。", awaitToast(20000));
			// Two reports follow, in this order: each contains "@" and ends in a three-digit code
			// starting with 50, then A or B, then the key K1.
			assertTrue(server.expectLine(line -> line.contains("@")).matches(".*@.*50\\dAK1"));
			assertTrue(server.expectLine(line -> line.contains("@")).matches(".*@.*50\\dBK1"));
		} finally {
			ftp.close();
		}
		File folder = new File(Utils.getStorageRoot(main) + Tcpservice.appFolderName + "/Download");
		assertEquals("hi", new String(Files.readAllBytes(new File(folder, "voice/hello.txt").toPath())));
		// The app rewrites ReadMe.txt with CRLF line ends, adding a "Key,K1" line and a "#" line
		// after the packed content.
		assertEquals("Voice,1\r\nKey,K1\r\n#\r\n", new String(Files.readAllBytes(new File(folder, "ReadMe.txt").toPath())));
		// Only ReadMe.txt and the voice folder remain, so the zip itself is not left in Download.
		assertEquals(2, folder.list().length);
	}
}
