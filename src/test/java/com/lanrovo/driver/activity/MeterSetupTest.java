/*
 * Writes a known MeterConfig.txt under the app's storage root, opens MeterSetup, and checks that
 * its fields show the file's values, or a default for a key the file lacks. It also checks that
 * saving writes every value back as a key=value line with CRLF, and that an entry that does not
 * parse leaves the file byte for byte as it was. The file is deleted after each test.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Utils;

/** The fare table page shows MeterConfig.txt and writes it back. */
@RunWith(RobolectricTestRunner.class)
public class MeterSetupTest {
	/**
	 * Set by config(); removeTable dereferences it, so every test must call config() first.
	 */
	private File file;

	@After
	public void removeTable() {
		// the GPS meter of later tests would price its rides with it
		file.delete();
	}

	File config() throws Exception {
		// Without mounted external storage there is no storage root for the folder and file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Utils.getStorageRoot(RuntimeEnvironment.getApplication()) + Tcpservice.appFolderName);
		folder.mkdirs();
		file = new File(folder, "MeterConfig.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Only five keys are written, with "#" lines at both ends; EveryKM_Night is left out
			// so that its default shows.
			out.write("#\r\nOriginalMoney=85.0\r\nEveryKM=0.2\r\nEverySecs=100.0\r\nFreeKM=1.5\r\nOriginalMoney_Night=90.0\r\n#\r\n".getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	@Test
	public void savedTableIsShownAndAnEditIsWrittenBack() throws Exception {
		File file = config();
		MeterSetup setup = Robolectric.buildActivity(MeterSetup.class).setup().get();
		assertEquals("85.0", ((EditText) setup.findViewById(R.id.txtMoney)).getText().toString());
		assertEquals("0.2", ((EditText) setup.findViewById(R.id.txtEveryKM)).getText().toString());
		assertEquals("90.0", ((EditText) setup.findViewById(R.id.txtMoney_Night)).getText().toString());
		// a key missing from the file keeps its default
		assertEquals("0.25", ((EditText) setup.findViewById(R.id.txtEveryKM_Night)).getText().toString());

		((EditText) setup.findViewById(R.id.txtEverySecs_Night)).setText("60");
		setup.findViewById(R.id.btnMeterEnter).performClick();
		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("\r\nOriginalMoney=85.0\r\nEveryKM=0.2\r\n"));
		// The 60 typed in is written back as 60.0.
		assertTrue(saved, saved.contains("\r\nEverySecs_Night=60.0\r\n"));
		assertTrue(setup.isFinishing());
	}

	@Test
	public void aValueThatIsNoNumberWritesNothing() throws Exception {
		File file = config();
		byte[] before = Files.readAllBytes(file.toPath());
		MeterSetup setup = Robolectric.buildActivity(MeterSetup.class).setup().get();
		((EditText) setup.findViewById(R.id.txtFreeKM)).setText("1,5");
		setup.findViewById(R.id.btnMeterEnter).performClick();
		assertEquals("輸入資料有誤!", ShadowToast.getTextOfLatestToast());
		// The bytes read before the page opened match the file after the refused save.
		assertEquals(new String(before, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
