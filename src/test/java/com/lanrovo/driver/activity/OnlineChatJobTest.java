/*
 * Tests for the job chat, run against a ChatHost and a DispatchHarness. chatFleet points the
 * fleet's lastMissionPhone setting at the host and seeds one staff member. openChat then sets SIP
 * preferences, creates LinphoneService, and waits for getStaffList, which fills
 * Tcpservice.missionList. It opens 線上客服 from the drawer, picks the staff member, starts
 * SipActivity, and waits for the Login and SipMessageWithJobID frames. awaitFrame keeps running
 * the main looper while it polls, so frames the app posts there can go out.
 */
package com.lanrovo.driver.activity;

import static com.lanrovo.driver.DispatchHarness.idleUntil;
import static com.lanrovo.driver.DispatchHarness.started;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.ChatHost;
import unnamed.LoadingDialog;

/** The online chat about a job, from the staff list to the messages on the chat channel. */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatJobTest {
	/**
	 * The staff id seeded in chatFleet and the IMEI the app reports (DRIVER plus "000"), joined by
	 * an underscore.
	 */
	static final String JOB = "900000000000001_" + DispatchHarness.DRIVER + "000";
	/**
	 * Static so that the static openChat can create it and stopService can destroy it.
	 */
	static ServiceController<LinphoneService> linphone;

	@After
	public void stopService() {
		if (linphone != null) linphone.destroy();
		linphone = null;
		// Cleared because openChat waits for this list to become non-empty.
		Tcpservice.missionList.clear();
	}

	/** The next frame the app sends with this ActCmd and key, the main looper running meanwhile. */
	static JSONObject awaitFrame(ChatHost host, String actCmd, String key) throws Exception {
		// A 15 s deadline; each round idles the main looper before asking the host for a matching
		// frame.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			JSONObject frame = host.nextFrame(sent -> sent.optString("ActCmd").equals(actCmd) && sent.has(key), 20);
			if (frame != null) return frame;
		}
		throw new AssertionError("no " + actCmd + " with " + key);
	}

	/** The fleet whose chat host (its setting lastMissionPhone) is this host, with its staff from the start. */
	static Properties chatFleet(ChatHost host) {
		// Seeded before the harness logs in, so the staff list is ready when the app asks for it.
		host.staff.put("900000000000001", "客服小美");
		Properties fleet = DispatchHarness.fleet();
		fleet.setProperty("TP8001.setting.lastMissionPhone", host.address());
		return fleet;
	}

	/** The chat screen of JOB, opened from the staff list, with its channel formed on the host and the job's messages shown. */
	static SipActivity openChat(ChatHost host, DispatchHarness harness) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the SIP account's host is the stand-in's; its user is the built-in one, as on a fresh install
		app.getSharedPreferences("TaxiKingSip", 0).edit().putString("Domain", "sip.test:5060").putString("Password", "pw").commit();
		linphone = Robolectric.buildService(LinphoneService.class).create();
		MainView main = harness.main;
		// the staff list, asked for after the login, lists 線上客服 in the drawer
		assertEquals(DispatchHarness.DRIVER + "000", awaitFrame(host, "getStaffList", "IMEI").getString("IMEI"));
		// Waits until the staff list has been taken in, so the drawer entry has someone to list.
		idleUntil(() -> !Tcpservice.missionList.isEmpty());
		DriverSettingsTest.fromDrawer(main, "線上客服");
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
				&& "線上客服".equals(String.valueOf(((LoadingDialog) ShadowDialog.getLatestDialog()).controller.title)));
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 0, 0);
		SipActivity chat = Robolectric.buildActivity(SipActivity.class, started(main, SipActivity.class)).setup().get();
		JSONObject login = awaitFrame(host, "Login", "IMEI");
		assertEquals(DispatchHarness.DRIVER + "000", login.getString("IMEI"));
		assertEquals("Driver", login.getString("APPType"));
		assertEquals(JOB, awaitFrame(host, "SipMessageWithJobID", "JobID").getString("JobID"));
		// the host's answer, the job's messages (none yet), is on the screen
		idleUntil(() -> chat.messageListView.getAdapter() != null);
		return chat;
	}

	@Test
	public void driverChatsAndAsksForACallAboutTheJob() throws Exception {
		// Try-with-resources closes the harness and then the host, even when an assert fails.
		try (ChatHost host = new ChatHost(); DispatchHarness harness = new DispatchHarness("0", chatFleet(host))) {
			SipActivity chat = openChat(host, harness);
			host.say(JOB, "請問到了嗎");
			idleUntil(() -> chat.messageListView.getCount() == 1);
			assertEquals("請問到了嗎", ((Bundle) chat.messageListView.getItemAtPosition(0)).getString("Message"));
			// two answers of the host in one read: each is taken
			host.say(JOB, "我在門口", "白色外套");
			// One earlier message plus the two new ones makes three.
			idleUntil(() -> chat.messageListView.getCount() == 3);
			assertEquals("白色外套", ((Bundle) chat.messageListView.getItemAtPosition(2)).getString("Message"));

			chat.messageInput.setText("我到了");
			chat.sendMessageButton.performClick();
			JSONObject sent = awaitFrame(host, "SipMessageWithJobID", "Message");
			assertEquals("我到了", sent.getString("Message"));
			assertEquals(JOB, sent.getString("JobID"));
			// The input is emptied once the message is sent.
			assertEquals("", chat.messageInput.getText().toString());

			chat.sipCallButton.performClick();
			JSONObject call = awaitFrame(host, "SipCallWithJobID", "JobID");
			assertEquals(JOB, call.getString("JobID"));
			assertEquals("Driver", call.getString("ActionBy"));
		}
	}
}
