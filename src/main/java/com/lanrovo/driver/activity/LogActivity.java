/*
 * Shows the entries of Tcpservice.recentLogs as plain text rows. onCreate binds the layout, gives
 * the update button a ClickDispatcher with code 4 and calls showLog once; showLog replaces the
 * list adapter with a fresh snapshot.
 */
package com.lanrovo.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;

import unnamed.ClickDispatcher;
import unnamed.SipBaseActivity;

/**
 * Log顯示視窗
 */
public class LogActivity extends SipBaseActivity {

	public Button updateButton = null;
	public ListView logList = null;

	public LogActivity() {
		new Handler();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 設定Title
		setTitle("LOG");

		// 啟用layout
		setContentView(R.layout.loglayout);
		updateButton = (Button) findViewById(R.id.btnLogUpdate);
		logList = (ListView) findViewById(R.id.listviewLog);

		// 設定事件
		updateButton.setOnClickListener(new ClickDispatcher(this, (byte) 4));

		// 顯示Log
		showLog();
	}

	/**
	 * 顯示Log
	 */
	public final void showLog() {

		ArrayList<String> data = new ArrayList<String>();
		// The loop works on an array copy instead of iterating the shared collection itself.
		Object[] entries = Tcpservice.recentLogs.toArray();
		for (Object entry : entries) {
			data.add(entry.toString());
		}

		// Locks on the activity so that concurrent showLog calls replace the adapter one at a
		// time.
		synchronized (this) {
			// With no entries the old adapter is left in place, so pressing update on an empty log
			// keeps the previous rows.
			if (!data.isEmpty()) {
				try {
					// 清除暫存快取
					logList.setAdapter(null);

					// 設定新資料
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							this, android.R.layout.simple_list_item_1,
							data);
					logList.setAdapter(adapter);
					logList.setOnClickListener(null);

					// 更新資料
					logList.invalidateViews();
				} catch (Exception ignored) {
				}
			}
		}

	}

}
