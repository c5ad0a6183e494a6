/*
 * Shows a pushed message with up to four reply buttons whose captions come from the
 * semicolon-separated "btls" extra. onCreate needs the "MsgIndex", "Msg" and "btls" extras and
 * finishes at once without them. With them it reveals only as many buttons as there are captions,
 * and starts a ViewHideTimer on those buttons plus a background timeout task. It passes the
 * message to Tcpservice.speakText, plays a sound and shows Tcpservice.maxRetryPerSend in the
 * timeout view. saveAnswer stores a reply against the order in HistoryMessage; sendReply builds
 * the reply report into Tcpservice.lastDriverId and broadcasts actionStopTts.
 */
package com.lanrovo.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrovo.driver.R;
import com.lanrovo.driver.service.Tcpservice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppUtils2;
import unnamed.Utils;
import unnamed.ClickDispatcher;
import unnamed.UiHandler;
import unnamed.HistoryDatabase;
import unnamed.SipBaseActivity;
import unnamed.SoundPlayerThread;
import unnamed.StringUtils;
import unnamed.TaskRunnable;
import unnamed.ViewHideTimer;

public class DualMsg extends SipBaseActivity {
	public View panel = null;
	public TextView messageView = null;
	public TextView timeoutView = null;
	public Button firstButton = null;
	public Button secondButton = null;
	public Button thirdButton = null;
	public Button fourthButton = null;
	/**
	 * Public static field that every onCreate reassigns, so it refers to the handler of the most
	 * recently created instance.
	 */
	public static UiHandler handler3;
	public Bundle extras = null;
	/**
	 * Empty until read from the extras; sendReply appends it to the end of the report.
	 */
	public String msgIndex = "";
	/**
	 * Stays empty unless an OrderID extra is present, and saveAnswer writes nothing while it is
	 * empty.
	 */
	public String orderId = "";
	public final ClickDispatcher buttonClickListener = new ClickDispatcher(this, (byte) 2);
	public boolean active = false;

	/**
	 * Empty override, so the base class's back handling does nothing on this screen.
	 */
	@Override
	public final void handleBack() {

	}

	public final TaskRunnable timeoutTask = new TaskRunnable(this, (byte) 14);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The flag is added before super.onCreate, so the window turns the screen on when it is
		// shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		super.onCreate(savedInstanceState);
		this.setTitle("雙向簡訊");

		if (Tcpservice.isLandscape)
			this.setContentView(R.layout.duallayout);
		else
			this.setContentView(R.layout.duallayout2);

		// Each creation passes a new lock object to the new handler.
		Object lock = new Object();
		handler3 = new UiHandler(this, getMainLooper(), lock, (byte) 0);

		extras = this.getIntent().getExtras();

		panel = (View) this.findViewById(R.id.dualLinearLayout);
		messageView = (TextView) this.findViewById(R.id.dualMessage);
		timeoutView = (TextView) this.findViewById(R.id.DualTimeout);
		firstButton = (Button) this.findViewById(R.id.dualbt1);
		secondButton = (Button) this.findViewById(R.id.dualbt2);
		thirdButton = (Button) this.findViewById(R.id.dualbt3);
		fourthButton = (Button) this.findViewById(R.id.dualbt4);

		firstButton.setText("");
		secondButton.setText("");
		thirdButton.setText("");
		fourthButton.setText("");

		int screenPadding = getScreenPadding();
		if (screenPadding > 0) {
			panel.setPadding(screenPadding, screenPadding, screenPadding, screenPadding);
		}

		SipBaseActivity.setTextSize(messageView);
		SipBaseActivity.setTextSize(timeoutView);
		SipBaseActivity.setTextSize(firstButton);
		SipBaseActivity.setTextSize(secondButton);
		SipBaseActivity.setTextSize(thirdButton);
		SipBaseActivity.setTextSize(fourthButton);

		// All three keys must be present to enter this branch, so the repeated containsKey checks
		// inside always pass; only the OrderID check is a real condition.
		if (extras != null
				&& extras.containsKey("MsgIndex")
				&& extras.containsKey("Msg")
				&& extras.containsKey("btls")) {

			if (extras.containsKey("MsgIndex"))
				msgIndex = extras.getString("MsgIndex");

			if (extras.containsKey("OrderID"))
				orderId = extras.getString("OrderID");

			if (extras.containsKey("Msg")) {
				messageView.setText(extras.getString("Msg"));
			}

			String[] btnArray = new String[0];
			if (extras.containsKey("btls"))
				btnArray = extras.getString("btls").split(";");

			// The first button always receives btnArray[0], whatever the number of captions.
			firstButton.setText(btnArray[0]);

			ArrayList visibleButtonList = new ArrayList();
			visibleButtonList.add(firstButton);

			// Buttons two to four start invisible and disabled, and only the branch matching the
			// caption count restores them. Five or more captions match no branch, which leaves
			// only the first button.
			secondButton.setVisibility(View.INVISIBLE);
			thirdButton.setVisibility(View.INVISIBLE);
			fourthButton.setVisibility(View.INVISIBLE);

			secondButton.setEnabled(false);
			thirdButton.setEnabled(false);
			fourthButton.setEnabled(false);

			if (btnArray.length == 2) {
				visibleButtonList.add(secondButton);
				secondButton.setText(btnArray[1]);

				secondButton.setVisibility(View.VISIBLE);

				secondButton.setEnabled(true);

			} else if (btnArray.length == 3) {
				visibleButtonList.add(secondButton);
				visibleButtonList.add(thirdButton);
				secondButton.setText(btnArray[1]);
				thirdButton.setText(btnArray[2]);

				secondButton.setVisibility(View.VISIBLE);
				thirdButton.setVisibility(View.VISIBLE);

				secondButton.setEnabled(true);
				thirdButton.setEnabled(true);

			} else if (btnArray.length == 4) {
				visibleButtonList.add(secondButton);
				visibleButtonList.add(thirdButton);
				visibleButtonList.add(fourthButton);
				secondButton.setText(btnArray[1]);
				thirdButton.setText(btnArray[2]);
				fourthButton.setText(btnArray[3]);

				secondButton.setVisibility(View.VISIBLE);
				thirdButton.setVisibility(View.VISIBLE);
				fourthButton.setVisibility(View.VISIBLE);

				secondButton.setEnabled(true);
				thirdButton.setEnabled(true);
				fourthButton.setEnabled(true);
			}

			// visibleButtonList holds exactly the buttons revealed above, so the timer gets only
			// those.
			ViewHideTimer timer = new ViewHideTimer(visibleButtonList);
			timer.start();

			(new Thread(timeoutTask)).start();

			// All four buttons get the listener, but the hidden ones stay disabled and receive no
			// clicks.
			firstButton.setOnClickListener(buttonClickListener);
			secondButton.setOnClickListener(buttonClickListener);
			thirdButton.setOnClickListener(buttonClickListener);
			fourthButton.setOnClickListener(buttonClickListener);

			Tcpservice.speakText(this, messageView.getText().toString());

			SoundPlayerThread player = new SoundPlayerThread(this, R.raw.getjob, null);
			// The sound loops only while Tcpservice.isNotifyEnabled is set.
			player.looping = Tcpservice.isNotifyEnabled;
			player.start();

			timeoutView.setText(String.valueOf(Tcpservice.maxRetryPerSend));
			// Records in Tcpservice the time at which this message was shown.
			Tcpservice.lastLocationTime = Calendar.getInstance();

		} else
			this.finish();

		// The theme is applied outside the extras check, so it runs even after finish() has been
		// called.
		try {
			boolean isDarkMode = Utils.isNightMode();
			if (isDarkMode)
				applyDarkTheme();
			else
				applyLightTheme();
		} catch (Exception e) {
		}
	}

	public final void applyLightTheme() {
		firstButton.setBackgroundResource(R.drawable.view_light);
		firstButton.setTextColor(textBlack);
		secondButton.setBackgroundResource(R.drawable.view_light);
		secondButton.setTextColor(textBlack);
		thirdButton.setBackgroundResource(R.drawable.view_light);
		thirdButton.setTextColor(textBlack);
		fourthButton.setBackgroundResource(R.drawable.view_light);
		fourthButton.setTextColor(textBlack);
		messageView.setTextColor(textBlack);
		panel.setBackgroundResource(carNumBackPicId);
	}

	public final void applyDarkTheme() {
		firstButton.setBackgroundResource(R.drawable.view_dark);
		firstButton.setTextColor(textLightGray);
		secondButton.setBackgroundResource(R.drawable.view_dark);
		secondButton.setTextColor(textLightGray);
		thirdButton.setBackgroundResource(R.drawable.view_dark);
		thirdButton.setTextColor(textLightGray);
		fourthButton.setBackgroundResource(R.drawable.view_dark);
		fourthButton.setTextColor(textLightGray);
		messageView.setTextColor(textLightGray);
		panel.setBackgroundColor(backgroundColor);
	}

	/**
	 * String.valueOf turns a null reply into the text "null" before it is written.
	 */
	public final void saveAnswer(String shortMsg) {
		// Quotes are doubled so the values stay inside their SQL string literals
		if (!orderId.isEmpty())
			HistoryDatabase.execSql(context, "UPDATE HistoryMessage SET Answer = '" + String.valueOf(shortMsg).replace("'", "''") + "' WHERE OrderID = '" + orderId.replace("'", "''") + "'");
	}

	/**
	 * Concatenates the report fields with no separators. The seconds string from
	 * formatDateSubstring("ss", now, 1) appears three times: before orderStatus, before the
	 * literal "31", and before the reply text.
	 */
	public final void sendReply(String shortMsg) {
		// Build the reply report and hand it to the service
		Date now = new Date();
		// Date and time are both formatted from the same now, so they cannot disagree across a
		// second boundary.
		String s1 = Tcpservice.terminalId + Tcpservice.busyCount + Tcpservice.statusCode +
				StringUtils.formatDateSubstring("ddMMyy", now, 0) + StringUtils.formatDateSubstring("HHmmss", now, 0) + Tcpservice.latitudeCode + Tcpservice.longitudeCode +
				Tcpservice.gpsBearingCode + Tcpservice.gpsSpeedCode;
		String seconds = StringUtils.formatDateSubstring("ss", now, 1);
		String s2 = s1 + seconds + Tcpservice.orderStatus + seconds + "31" + seconds + shortMsg;

		// The report ends with msgIndex and CRLF and is stored in Tcpservice.lastDriverId; this
		// method does not send it itself.
		Tcpservice.lastDriverId = s2 + msgIndex + "\r\n";

		this.sendBroadcast(new Intent(Tcpservice.actionStopTts));
	}

	@Override
	public final void onDestroy() {
		// Nulling the views and clearing the extras is wrapped in a try so that onDestroy always
		// reaches super.onDestroy.
		try {
			messageView = null;
			timeoutView = null;
			firstButton = null;
			secondButton = null;
			thirdButton = null;
			fourthButton = null;

			if (extras != null) {
				extras.clear();
				extras = null;
			}
		} catch (Exception e) {
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count is read and discarded. Returning true consumes every key, Back
		// included.
		event.getRepeatCount();
		return true;
	}
}
