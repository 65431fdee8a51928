/*
 * Tests how AllPinballGameServer dispatches native requests, sent through its static calls, to
 * registered agents. Agents are offered an operation in registration order, and the first one that
 * returns true claims it. An agent that throws makes the reply false. Operations that no agent
 * claims are logged as unknown. Replies reach native through Engine, and the tests read them back
 * from Engine.replies. The file also covers the billing helper's priority for activity results,
 * reply building from string entries, table ids, and a native failure that turns into a critical
 * alert.
 */
package com.welvenex.allpinball;

import static com.welvenex.allpinball.AllPinballGameServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;
import com.sessionm.api.SessionM;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballGameServerTest {

	/**
	 * Every offer made to every Agent is appended here in order, so the list shows both the order
	 * of agents and the fields of each operation.
	 */
	private List<String> mSeen = new ArrayList<String>();

	/** Notes what it is offered, claims mClaim, throws on mThrow. */
	class Agent implements AllPinballServerAgentInterface {
		String mName;
		int mClaim, mThrow;

		Agent(String name, int claim, int toThrow) {
			mName = name;
			mClaim = claim;
			mThrow = toThrow;
			// Registering in the constructor makes creation order the order in which agents are
			// offered operations.
			mGameServer.registerAgent(this);
		}

		public boolean performOperation(Operation op) {
			// For example, submitScore("Rock", 7, 1.5) offered to agent z is recorded as "z5
			// Rock7": name, operation 5, a space, board Rock, an empty login and score 7.
			mSeen.add(mName + op.mOperation + " " + op.mBoardName + op.mUserLogin + op.mScore + (op.mSkuList == null ? "" : op.mSkuList));
			// A throw is checked before the claim, so an agent whose mThrow and mClaim are the
			// same throws rather than claiming.
			if (op.mOperation == mThrow) {
				throw new IllegalStateException();
			}
			return op.mOperation == mClaim;
		}

		public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
			mSeen.add(mName + requestCode);
			return requestCode == mClaim;
		}

		public void onCreate(AllPinballActivity a) {}
		public void onStart(AllPinballActivity a) {}
		public void onStop(AllPinballActivity a) {}
		public void onPause(AllPinballActivity a) {}
		public void onResume(AllPinballActivity a) {}
	}

	@Test
	public void nativeRequestsEndInTheirReplies() throws Exception {
		RockPinballActivity activity = AppRun.startGame();
		// An agent with -1 for both claims nothing and never throws, so it records every operation
		// that reaches agents.
		new Agent("z", -1, -1);
		action("{\"action\":\"xtifyBlaBla\"}");
		authorize(true);
		getScores("Rock");
		submitScore("Rock", 7, 1.5);
		getUserInfo();
		setUserInfo("me", "me@home");
		showBanner(true);
		showPortal();
		logAction("play_rock");
		getMarketItems(new String[] {"ball"});
		buyMarketItem("ball", true);
		// No reply exists right after the calls; the loop then polls for up to 500 rounds of 10
		// ms, running the main looper each time, until three replies arrive.
		assertEquals(0, Engine.replies().size());
		for (int i = 0; i < 500 && Engine.replies().size() < 3; i++) {
			AppRun.idle();
			Thread.sleep(10);
		}
		// Of the eleven requests, only these three replies are checked: the echoed action with a
		// result, operation 12, and operation 8 with empty params.
		assertEquals("[{\"action\":\"xtifyBlaBla\",\"result\":true}, "
			+ "{\"operation\":12, \"result\":true, \"value\":0,\"action\":\"smGetUnclaimedAchievementCount\"}, "
			+ "{\"operation\":8,\"result\":true,\"params\":[]}]", Engine.replies().toString());
		assertTrue(SessionM.getInstance().isActivityPresented());
		// buyMarketItem starts the store's buy screen with request code 1009001.
		assertEquals(1009001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// what no Rock agent takes reaches the last agent, in order
		assertEquals("[z1 1, z4 Rock0, z5 Rock7, z2 0, z3 me0, z8 0[com.dalbeza.pinballrockshd.ball], "
			+ "z9 com.dalbeza.pinballrockshd.ball1]", mSeen.toString());
		List<String> unknown = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GPLog")) {
			if (item.msg.startsWith("Unknown or unprocessed Operation ")) {
				// 33 is the length of the prefix "Unknown or unprocessed Operation ", so what
				// remains is the operation number.
				unknown.add(item.msg.substring(33));
			}
		}
		// Operations 8 and 9 were offered to z but are not logged as unknown.
		assertEquals("[1, 4, 5, 2, 3]", unknown.toString());
	}

	@Test
	public void firstClaimerOwnsAndAThrowerAnswersFalse() {
		new Agent("a", 4, 1);
		new Agent("b", 1, 4);
		// Agent a claims 4 and throws on 1; b claims 1 and throws on 4; c claims 1.
		new Agent("c", 1, -1);
		authorize(false);
		getScores("Rock");
		AppRun.idle();
		// For authorize (op 1), a throws, b is still offered it and claims it, so c is never
		// asked; for getScores (op 4), a claims at once.
		assertEquals("[a1 0, b1 0, a4 Rock0]", mSeen.toString());
		// The throw makes op 1 answer false even though b claimed it, while op 4, which a claimed,
		// gets no reply because Agent never replies.
		assertEquals("[{\"operation\":1,\"result\":false}]", Engine.replies().toString());
	}

	@Test
	public void billingHelperGetsActivityResultsFirst() {
		AppRun.startGame();
		buyMarketItem("ball", false);
		AppRun.idle();
		new Agent("z", 1009001, -1);
		// The first result for 1009001 goes to the billing helper, which returns true without
		// consulting z and answers op 9 with false.
		assertTrue(mGameServer.handleActivityResult(1009001, 0, null));
		assertEquals("[]", mSeen.toString());
		assertEquals("[{\"operation\":9,\"result\":false}]", Engine.replies().toString());
		// Once the buy flow has ended, the same request code passes on to z, which claims it.
		assertTrue(mGameServer.handleActivityResult(1009001, 0, null));
		assertEquals("[z1009001]", mSeen.toString());
	}

	@Test
	public void oneEntryNotAnObjectDropsTheReply() {
		mGameServer.gameServerRespond3(8, true, new String[] {"{\"sku\":\"a\"}"});
		// The first call becomes a reply whose params hold the parsed object; the second holds
		// "[1]", which is not an object, so no reply is sent at all.
		mGameServer.gameServerRespond3(8, true, new String[] {"{\"sku\":\"a\"}", "[1]"});
		assertEquals("[{\"operation\":8,\"result\":true,\"params\":[{\"sku\":\"a\"}]}]", Engine.replies().toString());
	}

	@Test
	public void tableIdsOfTheTables() {
		// WildWest maps to 1000, BulletValentine to 1014, and an unknown name to 0.
		assertEquals("1000 1014 0", mGameServer.tableId("WildWest") + " " + mGameServer.tableId("BulletValentine") + " " + mGameServer.tableId("X"));
	}

	/**
	 * This shadow makes every reply to native throw "down" in the tests that enable it.
	 */
	@Implements(AllPinballGameServer.class)
	public static class NativeThrows {
		@Implementation
		protected void jniGameServerRespond(String json) {
			throw new IllegalStateException("down");
		}
	}

	@Test
	@Config(shadows = NativeThrows.class)
	public void nativeExceptionBecomesCriticalAlert() {
		AppRun.startGame();
		mGameServer.gameServerRespond2(5, true);
		// The reply is delivered through the main looper, so the alert appears only after idle.
		AppRun.idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Critical Error", ((AllPinballAlertDialog) alert).mErrorMessage);
		assertEquals("down", shadowOf(alert).getMessage());
	}
}
