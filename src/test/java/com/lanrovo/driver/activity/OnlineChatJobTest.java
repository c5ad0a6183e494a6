package com.lanrovo.driver.activity;

import static com.lanrovo.driver.LoopbackHost.started;
import static com.lanrovo.driver.LoopbackHost.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.lanrovo.driver.LoopbackHost;
import com.lanrovo.driver.service.LinphoneService;
import com.lanrovo.driver.service.Tcpservice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadingDialog;

/** J25: the online chat about a job, from the staff list to the messages on the chat channel. */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatJobTest {
	static final String JOB = "900000000000001_123456789012345";
	static ServiceController<LinphoneService> linphone;

	@After
	public void stopService() {
		if (linphone != null) linphone.destroy();
		linphone = null;
		Tcpservice.lastMissionPhone = "";
		Tcpservice.missionList.clear();
	}

	/** The chat channel's frames (STX, the JSON in hex, ETX) that the host received, as JSON. */
	static List<JSONObject> frames(LoopbackHost host) throws Exception {
		List<JSONObject> frames = new ArrayList<>();
		for (String frame : host.received.toString().split("\u0002")) {
			int end = frame.indexOf('\u0003');
			if (end < 0) continue;
			String body = frame.substring(0, end).trim();
			if (body.startsWith("{")) {
				frames.add(new JSONObject(body));
				continue;
			}
			String[] hex = body.split(" ");
			byte[] bytes = new byte[hex.length];
			for (int i = 0; i < hex.length; i++) bytes[i] = (byte) Integer.parseInt(hex[i], 16);
			frames.add(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
		}
		return frames;
	}

	static JSONObject awaitFrame(LoopbackHost host, String actCmd, String key) {
		JSONObject[] found = new JSONObject[1];
		waitFor(() -> {
			try {
				for (JSONObject frame : frames(host)) {
					if (frame.optString("ActCmd").equals(actCmd) && frame.has(key)) found[0] = frame;
				}
			} catch (Exception incomplete) {
			}
			return found[0] != null;
		}, "no " + actCmd + " with " + key + " in " + host.received);
		return found[0];
	}

	/** The chat screen of JOB, opened from the staff list, with its channel formed on the host. */
	static SipActivity openChat(LoopbackHost host) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("TaxiKing", 0).edit().putString("IMEI", "123456789012345").commit();
		app.getSharedPreferences("TaxiKingSip", 0).edit().putString("User", "1001").putString("Domain", "sip.test").putString("Password", "pw").commit();
		// the chat hosts: read from this static, which nothing in this build sets (the server's settings would)
		Tcpservice.lastMissionPhone = "127.0.0.1:" + host.port();
		Tcpservice.terminalId = "%123456789012345";
		linphone = Robolectric.buildService(LinphoneService.class).create();
		MainView main = Robolectric.buildActivity(MainView.class).setup().get();
		main.openOnlineService();
		host.await("\u0002\\{\"ActCmd\":\"getStaffList\",\"IMEI\":\"123456789012345\"\\}\u0003");
		host.send("\u0002{\"ActCmd\":\"getStaffList\",\"StaffList\":[{\"IMEI\":\"900000000000001\",\"Name\":\"客服小美\"}]}\u0003");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
				&& "線上客服".equals(String.valueOf(((LoadingDialog) ShadowDialog.getLatestDialog()).controller.title)), "no staff list");
		((LoadingDialog) ShadowDialog.getLatestDialog()).controller.listView.performItemClick(null, 0, 0);
		SipActivity chat = Robolectric.buildActivity(SipActivity.class, started(main, SipActivity.class)).setup().get();
		JSONObject login = awaitFrame(host, "Login", "IMEI");
		assertEquals("123456789012345", login.getString("IMEI"));
		assertEquals("Driver", login.getString("APPType"));
		host.send("\u0002{\"ActCmd\":\"Login\"}\u0003");
		assertEquals(JOB, awaitFrame(host, "SipMessageWithJobID", "JobID").getString("JobID"));
		return chat;
	}

	@Test
	public void driverChatsAndAsksForACallAboutTheJob() throws Exception {
		try (LoopbackHost host = new LoopbackHost()) {
			SipActivity chat = openChat(host);
			host.send("\u0002{\"JobID\":\"" + JOB + "\",\"MessageList\":[{\"ActionBy\":\"Staff\",\"Message\":\"請問到了嗎\"}]}\u0003");
			waitFor(() -> chat.messageListView.getCount() == 1, "the job's messages were not shown");
			assertEquals("請問到了嗎", ((Bundle) chat.messageListView.getItemAtPosition(0)).getString("Message"));

			chat.messageInput.setText("我到了");
			chat.sendMessageButton.performClick();
			JSONObject sent = awaitFrame(host, "SipMessageWithJobID", "Message");
			assertEquals("我到了", sent.getString("Message"));
			assertEquals(JOB, sent.getString("JobID"));
			assertEquals("", chat.messageInput.getText().toString());

			chat.sipCallButton.performClick();
			JSONObject call = awaitFrame(host, "SipCallWithJobID", "JobID");
			assertEquals(JOB, call.getString("JobID"));
			assertEquals("Driver", call.getString("ActionBy"));
		}
	}
}
