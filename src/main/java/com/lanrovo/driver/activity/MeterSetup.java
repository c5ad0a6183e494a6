/*
 * Edits day and night fare settings: a starting amount, per-km and per-second steps, a free
 * distance, plus an averaging length. When external storage is mounted, onCreate reads key=value
 * lines from MeterConfig.txt in the app folder to override the field defaults, then fills eight
 * EditTexts with the values. It attaches MeterSetupSaveListener with code 0 to enter and code 1 to
 * cancel.
 */
package com.lanrovo.driver.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AppUtils2;
import unnamed.MeterSetupSaveListener;
import unnamed.SipBaseActivity;
import unnamed.StringUtils;
import unnamed.Utils;

/**
 * 跳表設定頁面
 */
public class MeterSetup extends SipBaseActivity {
	public static final int DEFAULT_MODE = 0;

	/*
	 * 跳表設定值
	 */
	public EditText moneyField = null, everyKmField = null,
			everySecsField = null, freeKmField = null;

	/**
	 * 夜間費率的欄位
	 */
	public EditText nightMoneyField = null, nightEveryKmField = null,
			nightEverySecsField = null, nightFreeKmField = null;

	public Button enterButton = null, cancelButton = null;

	// 設定原始值
	public double originalMoney = 80d;
	/**
	 * The defaults remain when storage is unmounted, the file is missing or a key is absent.
	 */
	public double everyKm = 0.25d;
	public double everySecs = 120d;
	public double freeKm = 1.25d;

	public double nightOriginalMoney = 80d;
	public double nightEveryKm = 0.25d;
	public double nightEverySecs = 120d;
	public double nightFreeKm = 1.25d;

	/**
	 * Set from the "Averagelen" key; no field on this screen shows it.
	 */
	public int averageLen = 1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meterlayout);

		// 讀取外部跳表設定檔
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String storageRoot = Utils.getStorageRoot(this);
			File meterConfig = new File(StringUtils.appendTwo(StringUtils.newBuilderWith(storageRoot), Tcpservice.appFolderName, "/MeterConfig.txt"));
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(0);
			// With no config file, nothing is read and the defaults stay.
			if (meterConfig.exists()) {
				try {
					// 讀取檔案內容
					FileInputStream reader = new FileInputStream(meterConfig);

					while (true) {
						byte[] buf = new byte[1024];
						int readLen = reader.read(buf);
						if (readLen == -1)
							break;
						if (readLen == -1)
							throw new IOException("append length <= 0");
						if (readLen > 0) {
							byteArrayOutputStream.write(buf, 0, readLen);
						}
					}

					reader.close();

					// Decoded with the platform default charset and split on "\r\n" only. A file
					// with plain "\n" endings becomes a single line, which has several '=' and is
					// skipped, so every default stays.
					String unfixTexts = new String(byteArrayOutputStream.toByteArray());

					unfixTexts = unfixTexts.trim();
					String[] unfixTextLines = unfixTexts.split("\r\n");

					for (int i = 0; i < unfixTextLines.length; i++) {
						if (unfixTextLines[i].indexOf("=") != -1) {
							String[] keyValuePair = unfixTextLines[i].split("=");

							// Needs exactly one '='. "FreeKM=" splits to one part and "a=b=c" to
							// three, so both are skipped. Keys are case-sensitive and not trimmed,
							// so "EveryKM = 0.2" matches nothing.
							if (keyValuePair.length == 2) {
								String Key = keyValuePair[0];
								String Value = keyValuePair[1];

								if (Key.equals("OriginalMoney")) {
									// A value that fails to parse throws into the catch below,
									// which stops the remaining lines; values already assigned are
									// kept.
									this.originalMoney = Double.parseDouble(Value);
								} else if (Key.equals("EveryKM")) {
									this.everyKm = Double.parseDouble(Value);
								} else if (Key.equals("EverySecs")) {
									this.everySecs = Double.parseDouble(Value);
								} else if (Key.equals("FreeKM")) {
									this.freeKm = Double.parseDouble(Value);
								} else if (Key.equals("OriginalMoney_Night")) {
									this.nightOriginalMoney = Double.parseDouble(Value);
								} else if (Key.equals("EveryKM_Night")) {
									this.nightEveryKm = Double.parseDouble(Value);
								} else if (Key.equals("EverySecs_Night")) {
									this.nightEverySecs = Double.parseDouble(Value);
								} else if (Key.equals("FreeKM_Night")) {
									this.nightFreeKm = Double.parseDouble(Value);
								} else if (Key.equals("Averagelen")) {
									// Parsed as an integer, so "1.5" throws and ends parsing.
									this.averageLen = Integer.parseInt(Value);
								}
							}
						}
					}

				} catch (Exception fee) {

				}
			}

			try {
				byteArrayOutputStream.reset();
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
			} catch (Exception fee) {

			}
		}

		// 設定Field
		moneyField = (EditText) findViewById(R.id.txtMoney);
		everyKmField = (EditText) findViewById(R.id.txtEveryKM);
		everySecsField = (EditText) findViewById(R.id.txtEverySecs);
		freeKmField = (EditText) findViewById(R.id.txtFreeKM);

		// 初始化設定
		moneyField.setText(String.valueOf(originalMoney));
		// String.valueOf on a double shows the defaults as "80.0", "0.25" and so on.
		everyKmField.setText(String.valueOf(everyKm));
		everySecsField.setText(String.valueOf(everySecs));
		freeKmField.setText(String.valueOf(freeKm));

		// 夜間費率的欄位
		nightMoneyField = (EditText) findViewById(R.id.txtMoney_Night);
		nightEveryKmField = (EditText) findViewById(R.id.txtEveryKM_Night);
		nightEverySecsField = (EditText) findViewById(R.id.txtEverySecs_Night);
		nightFreeKmField = (EditText) findViewById(R.id.txtFreeKM_Night);

		// 初始化設定
		nightMoneyField.setText(String.valueOf(nightOriginalMoney));
		nightEveryKmField.setText(String.valueOf(nightEveryKm));
		nightEverySecsField.setText(String.valueOf(nightEverySecs));
		nightFreeKmField.setText(String.valueOf(nightFreeKm));

		enterButton = (Button) findViewById(R.id.btnMeterEnter);
		cancelButton = (Button) findViewById(R.id.btnMeterCancel);

		// Both listeners get this activity, which exposes the fields as public members.
		enterButton.setOnClickListener(new MeterSetupSaveListener(this, (byte) 0));
		cancelButton.setOnClickListener(new MeterSetupSaveListener(this, (byte) 1));
	}

	@Override
	public final void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
