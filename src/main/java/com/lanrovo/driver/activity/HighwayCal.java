/*
 * Lists highway toll events taken from the shared Tcpservice.eventLog, totals their distance and
 * fee, and reads per-highway mileage tables from raw resources. onCreate picks one of two layouts
 * from a static orientation flag, binds the views and attaches three HighwayButtonListener
 * instances that differ only by a byte code. It then calls refreshTotals and applies the light or
 * dark theme. refreshTotals rebuilds the list over the shared log each time it runs, while
 * loadHighway maps one of the five display names in highwayNames to a raw file and returns that
 * file's lines.
 */
package com.lanrovo.driver.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import unnamed.HighwayAdapter;
import unnamed.Utils;
import unnamed.HighwayButtonListener;
import unnamed.LoadingDialog;
import unnamed.AppUtils2;
import unnamed.SipBaseActivity;

/**
 * 國道幫手主程式<br>
 * 管理所有要被計算的國道收費事件
 */
public class HighwayCal extends SipBaseActivity {

	/**
	 * 外觀
	 */
	public LinearLayout highwayLayout = null;
	/**
	 * Caption for the distance total; both theme methods recolor it, but refreshTotals never
	 * changes its text.
	 */
	public TextView totalDistanceTitle = null;// 顯示總共里程
	public TextView totalMoneyTitle = null;
	public TextView totalDistance = null;// 顯示總共里程
	public TextView totalMoney = null;// 顯示總共國道費

	public Button addButton = null;// 新增事件按鈕
	public Button clearButton = null;// 清除事件按鈕
	public Button backButton = null;// 回主程式按鈕

	/**
	 * 顯示費用事件
	 */
	public ListView highwayList = null;

	public LoadingDialog primaryHelper = null;
	public LoadingDialog secondaryHelper = null;
	/**
	 * 可用的國道里程費用檔
	 */
	public final String[] highwayNames = { "國道1", "國道1高架", "國道3", "國道3甲", "國道5" };

	/**
	 * The listeners are built during field initialization with this activity. Code 0 goes on the
	 * add button, 1 on clear and 2 on back (see onCreate).
	 */
	public final HighwayButtonListener addListener = new HighwayButtonListener(this, (byte) 0);
	public final HighwayButtonListener clearListener = new HighwayButtonListener(this, (byte) 1);
	public final HighwayButtonListener backListener = new HighwayButtonListener(this, (byte) 2);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define every id looked up below, or findViewById returns null and the
		// first call on that view throws.
		if (Tcpservice.isLandscape) {
			setContentView(R.layout.highwaylayout);
		} else {
			setContentView(R.layout.highwaylayout2);
		}

		setTitle("國道幫手");

		highwayLayout = (LinearLayout) findViewById(R.id.highwayLinearLayout);
		totalDistanceTitle = (TextView) findViewById(R.id.txtTotalDistanceTitle);
		totalMoneyTitle = (TextView) findViewById(R.id.txtTotalMoneyTitle);
		totalDistance = (TextView) findViewById(R.id.txtTotalDistance);
		totalMoney = (TextView) findViewById(R.id.txtTotalMoney);

		addButton = (Button) findViewById(R.id.btHighwayAdd);
		clearButton = (Button) findViewById(R.id.btHighwayClear);
		backButton = (Button) findViewById(R.id.btHighwayBack);
		highwayList = (ListView) findViewById(R.id.lstHighway);

		addButton.setOnClickListener(addListener);
		clearButton.setOnClickListener(clearListener);
		backButton.setOnClickListener(backListener);

		// This must run after the views are bound, because refreshTotals writes totalDistance and
		// totalMoney without a null check.
		refreshTotals();
		// Any exception while theming is swallowed, so the screen still opens with the layout's
		// default look.
		try {
			if (Utils.isNightMode()) {
				applyDarkTheme();
			} else {
				applyLightTheme();
			}
		} catch (Exception ignored) {
		}

	}

	/**
	 * 套用日間顯示模式
	 */
	public final void applyLightTheme() {
		// Converts 2sp to pixels and truncates the result; at a scale of 1.5 that gives 3 px.
		final int dividerThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources()
				.getDisplayMetrics());
		// The divider uses the same default color as the text, so the lines match the labels.
		final ColorDrawable dividerDrawable = new ColorDrawable(textBlack
				.getDefaultColor());
		highwayList.setDivider(dividerDrawable);
		highwayList.setDividerHeight(dividerThickness);

		addButton.setBackgroundResource(R.drawable.view_light);
		addButton.setTextColor(textBlack);
		backButton.setBackgroundResource(R.drawable.view_light);
		backButton.setTextColor(textBlack);
		clearButton.setBackgroundResource(R.drawable.view_light);
		clearButton.setTextColor(textBlack);

		totalDistanceTitle.setTextColor(textBlack);
		totalMoneyTitle.setTextColor(textBlack);
		totalDistance.setTextColor(textBlack);
		totalMoney.setTextColor(textBlack);
		// Light mode sets a drawable resource from the base class as the background, while dark
		// mode sets a solid color.
		highwayLayout.setBackgroundResource(carNumBackPicId);
	}

	/**
	 * 套用夜間顯示模式
	 */
	public final void applyDarkTheme() {
		final int dividerThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources()
				.getDisplayMetrics());
		final ColorDrawable dividerDrawable = new ColorDrawable(textLightGray
				.getDefaultColor());
		highwayList.setDivider(dividerDrawable);
		highwayList.setDividerHeight(dividerThickness);

		addButton.setBackgroundResource(R.drawable.view_dark);
		addButton.setTextColor(textLightGray);
		backButton.setBackgroundResource(R.drawable.view_dark);
		backButton.setTextColor(textLightGray);
		clearButton.setBackgroundResource(R.drawable.view_dark);
		clearButton.setTextColor(textLightGray);

		totalDistanceTitle.setTextColor(textLightGray);
		totalMoneyTitle.setTextColor(textLightGray);
		totalDistance.setTextColor(textLightGray);
		totalMoney.setTextColor(textLightGray);
		highwayLayout.setBackgroundColor(backgroundColor);
	}

	/**
	 * 更新顯示里程及費用
	 */
	public final void refreshTotals() {

		// 更新事件
		if (highwayList != null) {
			// A fresh adapter wraps the live shared list on every call, and invalidateViews forces
			// visible rows to redraw. The null check skips this when the list view is not bound
			// yet.
			HighwayAdapter adapter = new HighwayAdapter(this, context, Tcpservice.eventLog);
			highwayList.setAdapter(adapter);
			highwayList.invalidateViews();
		}

		// 計算總里程
		double iTD = 0;

		Bundle item;
		// Only events holding both StartNum and EndNum add to the sum, and the order of the two
		// does not matter. Example: 12.5→30.0 and 50→45 give 17.5 + 5 = 22.5.
		ArrayList<Bundle> eL = Tcpservice.eventLog;
		int num = eL.size();

		for (int i = 0; i < num; i++) {
			item = eL.get(i);
			if (item.containsKey("StartNum")
					&& item.containsKey("EndNum")) {
				iTD = iTD
						+ Math
								.abs(item.getDouble("StartNum")
										- item.getDouble("EndNum"));
			}
		}

		// 費用為加權 1.2 倍後四捨五入
		double iTM = Math.floor(1.2d * iTD + 0.5d);

		// Both values are truncated for display. 22.5 km shows "22", and the fee floor(27.0 + 0.5)
		// shows "27". An empty log shows 0 and 0.
		totalDistance.setText(String.valueOf((int) iTD));
		totalMoney.setText(String.valueOf((int) iTM));
	}

	/**
	 * 讀取可用的國道收費里程檔
	 */
	public final ArrayList<String> loadHighway(String highwayName) {

		ArrayList<String> data = new ArrayList<String>();
		// -1 marks an unknown name; the method then returns an empty list without opening any
		// resource.
		int rsmatch = -1;

		// Matching follows the array order: index 0 through 4 maps to highway1 through highway5,
		// so reordering highwayNames changes which file loads. A null name throws here.
		if (highwayName.equals(highwayNames[0])) {
			rsmatch = R.raw.highway1;
		} else if (highwayName.equals(highwayNames[1])) {
			rsmatch = R.raw.highway2;
		} else if (highwayName.equals(highwayNames[2])) {
			rsmatch = R.raw.highway3;
		} else if (highwayName.equals(highwayNames[3])) {
			rsmatch = R.raw.highway4;
		} else if (highwayName.equals(highwayNames[4])) {
			rsmatch = R.raw.highway5;
		}

		if (rsmatch != -1) {
			InputStream in = getResources().openRawResource(rsmatch);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
					0);

			try {
				// 讀取檔案內容
				while (true) {
					// Copies the resource in 1024-byte chunks until read returns -1.
					byte[] buf = new byte[1024];
					int readLen = in.read(buf);
					if (readLen == -1)
						break;
					if (readLen == -1)
						throw new IOException("append length <= 0");
					if (readLen > 0) {
						byteArrayOutputStream.write(buf, 0, readLen);
					}
				}

				// The text is decoded as UTF-8, trimmed and split on "\n" alone, so CRLF files
				// keep a trailing '\r' on each line. An empty file yields a list with one empty
				// string.
				String unfixTexts = new String(
						byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);

				unfixTexts = unfixTexts.trim();
				String[] unfixTextLines = unfixTexts.split("\n");
				for (String unfixTextLine : unfixTextLines) {
					data.add(unfixTextLine);
				}
			} catch (Exception ignored) {
			}
		}

		// Lines are added only after the whole read succeeds, so a read error returns an empty
		// list.
		return data;
	}

	@Override
	public final void onDestroy() {
		// This only asks the VM for a collection; the VM may ignore it.
		System.gc();
		super.onDestroy();
	}

	/**
	 * 攔截Backkey觸發
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press finishes the activity. Returning true consumes
		// every key, so no key reaches default handling.
		if (event.getRepeatCount() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return (true);
	}

}
