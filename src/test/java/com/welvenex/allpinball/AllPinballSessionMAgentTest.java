/*
 * Checks the game server's SessionM calls under Robolectric through two records: messages logged
 * under the "SessionM" tag and the JSON texts that Engine.replies returns. Each test calls
 * AppRun.startGame first and AppRun.idle before reading, so queued work has run.
 */
package com.welvenex.allpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbeza.pinballrockshd.AppRun;
import com.sessionm.api.SessionM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballSessionMAgentTest {

	static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	/**
	 * Builds the exact text of one count reply, so count(12, 1) gives operation 12 and value 1.
	 * Spacing matters because replies are compared as whole strings.
	 */
	static String count(int operation, int value) {
		return "{\"operation\":" + operation + ", \"result\":true, \"value\":" + value + ",\"action\":\"smGetUnclaimedAchievementCount\"}";
	}

	@Test
	public void bannerPresentsOnceAndPortalWhenNothingShown() {
		AppRun.startGame();
		assertTrue(logs("GPLog").containsAll(Arrays.asList("SessionMAgent: Session starting", "SessionMAgent: Session started")));
		AllPinballGameServer.showBanner(true);
		AllPinballGameServer.showBanner(true);
		AllPinballGameServer.showPortal();
		AllPinballGameServer.showBanner(false);
		AllPinballGameServer.showPortal();
		AppRun.idle();
		// Expected result: two true banners present only once, the first portal adds nothing while
		// the banner shows, and the second portal presents after the dismiss.
		assertEquals(Arrays.asList("state STARTING", "state STARTED_ONLINE", "present ACHIEVEMENT", "dismiss ACHIEVEMENT", "present PORTAL"),
				logs("SessionM"));
	}

	@Test
	public void logActionRepliesCountAndLogsTwoTablesForAnotherPendingTable() {
		AppRun.startGame();
		AllPinballGameServer.logAction("play_Rock");
		AppRun.idle();
		SessionM.getInstance().award("play_Moon", false);
		AllPinballGameServer.logAction("play_Moon");
		AllPinballGameServer.logAction("play_Rock");
		AllPinballGameServer.action("{\"action\":\"smGetUnclaimedAchievementCount\"}");
		AllPinballGameServer.action("{oops");
		AppRun.idle();
		assertEquals(Arrays.asList("action play_Rock", "action play_Moon", "action play_Rock", "action 2_diff_tables_played"),
				logs("SessionM").subList(2, 6));
		List<String> replies = Engine.replies();
		// The window runs from the first count(12, 0) to "{oops", so earlier replies are dropped.
		// The bad input is expected to give a failed operation 0 reply and then its own raw text.
		assertEquals(Arrays.asList(count(12, 0), count(0, 1), count(12, 1), count(12, 1), count(0, 1),
				"{\"operation\":0,\"result\":false}", "{oops"), replies.subList(replies.indexOf(count(12, 0)), replies.indexOf("{oops") + 1));
	}
}
