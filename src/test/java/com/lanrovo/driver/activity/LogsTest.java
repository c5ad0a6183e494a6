package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.Utils;

/** The log view behind 設定 (when ShowLog is on), and the daily log files on storage. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

	@Test
	public void technicianOpensTheLogFromSettingsAndRefreshesIt() {
		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).edit().putBoolean("ShowLog", false).commit();
		assertEquals(View.GONE, Robolectric.buildActivity(AppSetup.class).setup().get().showLogButton.getVisibility());

		RuntimeEnvironment.getApplication().getSharedPreferences("TaxiKing", 0).edit().putBoolean("ShowLog", true).commit();
		Tcpservice.logInfo("FleetCode", "0001 ok");
		AppSetup setup = Robolectric.buildActivity(AppSetup.class).setup().get();
		setup.showLogButton.performClick();
		Intent intent = shadowOf(setup).getNextStartedActivity();
		LogActivity log = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
		assertTrue(log.logList.getAdapter().getItem(0).toString().endsWith("\nFleetCode_0001 ok"));

		Tcpservice.logInfo("Login", "result=0");
		Tcpservice.logInfo("Read", "接收 ?1D1");
		log.updateButton.performClick();
		ListAdapter shown = log.logList.getAdapter();
		assertTrue(shown.getItem(0).toString().endsWith("\nLogin_result=0"));
		assertTrue(shown.getItem(1).toString().endsWith("\nFleetCode_0001 ok"));

		for (int i = 0; i < 60; i++) Tcpservice.logInfo("Tick", String.valueOf(i));
		log.updateButton.performClick();
		shown = log.logList.getAdapter();
		assertTrue(shown.getItem(0).toString().endsWith("Tick_59"));
		assertTrue(shown.getCount() <= 51);
	}

	@Test
	public void logFilesAreWrittenByDayAndOldOnesRemoved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = new File(Utils.getStorageRoot(null) + Tcpservice.appFolderName);
		long day = 86400000L;
		File logs = new File(root, "LogFiles");
		File checkouts = new File(root, "LogFiles_Checkout");
		File old = aged(new File(logs, "Log000101.txt"), 101 * day);
		File kept = aged(new File(logs, "Log000102.txt"), 99 * day);
		File oldCheckout = aged(new File(checkouts, "LogCheckout000101.txt"), 181 * day);
		File keptCheckout = aged(new File(checkouts, "LogCheckout000102.txt"), 150 * day);

		Tcpservice.logAsync("登入成功");
		Tcpservice.saveCheckoutLog("收現 150");
		String today = new SimpleDateFormat("yyMMdd").format(new Date());
		File written = new File(logs, "Log" + today + ".txt");
		for (long end = System.currentTimeMillis() + 5000; !written.exists() && System.currentTimeMillis() < end; ) Thread.sleep(50);
		Thread.sleep(200);
		assertTrue(new String(Files.readAllBytes(written.toPath()), "UTF-8").endsWith("\t登入成功\r\n"));
		assertTrue(new String(Files.readAllBytes(new File(checkouts, "LogCheckout" + today + ".txt").toPath()), "UTF-8").endsWith("\t收現 150\r\n"));
		assertFalse(old.exists());
		assertTrue(kept.exists());
		assertFalse(oldCheckout.exists());
		assertTrue(keptCheckout.exists());
	}

	@Test
	public void linesToAndFromTheDispatchServerGoToTheDataLog() throws Exception {
		try (DispatchHarness harness = new DispatchHarness("0")) {
			File log = new File(harness.service.getExternalFilesDir(null), "LogFiles/LogData" + new SimpleDateFormat("yyMMdd").format(new Date()) + ".txt");
			// each entry: STX, "time TAB line" as hex bytes, EOT
			List<String> lines = new ArrayList<>();
			for (String entry : new String(Files.readAllBytes(log.toPath()), "UTF-8").split("\u0004")) {
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				for (String hex : entry.replace("\u0002", "").trim().split(" ")) {
					line.write(Integer.parseInt(hex, 16));
				}
				lines.add(line.toString("UTF-8").split("\t", 2)[1]);
			}
			assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("%act=login^loginID=" + DispatchHarness.DRIVER)));
			assertTrue(lines.toString(), lines.contains("act=login^result=0"));
		}
	}

	static File aged(File file, long age) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "old\r\n".getBytes());
		file.setLastModified(System.currentTimeMillis() - age);
		return file;
	}
}
