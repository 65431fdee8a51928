/*
 * Drives the Google Play agent with googlePlayController actions sent the way native sends them,
 * and reads the JSON replies that come back through Engine. The helpers layer on one another:
 * request builds the JSON, ask sends it and returns only the new replies after running the looper,
 * one requires exactly one reply with the same action, echoes requires the request back unchanged,
 * and replyTo captures the action of a reply triggered by an activity result. Before each test the
 * game is started, and the accounts set by signInAs decide which player connect reports.
 */
package com.welvenex.allpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballGooglePlayAgentTest {

	private RockPinballActivity mActivity;

	@Before
	public void start() {
		mActivity = AppRun.startGame();
	}

	private static void signInAs(String name) {
		AccountManager am = AccountManager.get(AppRun.app());
		// All accounts are cleared first, so the single Google account added here is the one
		// connect reports as playerId.
		shadowOf(am).removeAllAccounts();
		shadowOf(am).addAccount(new Account(name, "com.google"));
	}

	/** Sends a googlePlayController action from native; answers the replies it brought. */
	private static String request(String action, String rest) {
		// rest is spliced in raw after the action, so it must start with a comma; for example,
		// request("gpGetScores", ",\"table\":\"Rock\"") gives
		// {"controller":"googlePlayController","action":"gpGetScores","table":"Rock"}.
		return "{\"controller\":\"googlePlayController\",\"action\":\"" + action + "\"" + rest + "}";
	}

	private static List<String> ask(String action, String rest) {
		// The count is taken before sending, so only the replies this request brought are
		// returned.
		int before = Engine.replies().size();
		AllPinballGameServer.action(request(action, rest));
		return since(before);
	}

	/** The request comes back unchanged as the only reply. */
	private static void echoes(String action, String rest) {
		assertEquals(Arrays.asList(request(action, rest)), ask(action, rest));
	}

	private static List<String> since(int before) {
		// Running the looper first lets replies posted to it arrive before the list is read.
		AppRun.idle();
		List<String> replies = Engine.replies();
		return replies.subList(before, replies.size());
	}

	/** The action of the first reply that the result brought, null for none. */
	private static String replyTo(Runnable result) throws Exception {
		int before = Engine.replies().size();
		result.run();
		List<String> replies = since(before);
		return replies.isEmpty() ? null : new JSONObject(replies.get(0)).getString("action");
	}

	private static JSONObject one(String action, String rest) throws Exception {
		List<String> replies = ask(action, rest);
		// On failure the message lists all the replies received.
		assertEquals(replies.toString(), 1, replies.size());
		JSONObject o = new JSONObject(replies.get(0));
		assertEquals(action, o.getString("action"));
		return o;
	}

	@Test
	public void connectAnswersThePlayerAndSignOutEndsTheConnection() throws Exception {
		signInAs("ann@example.com");
		// Before gpConnect, a score submission answers false.
		assertFalse(one("gpSubmitScore", ",\"table\":\"Rock\",\"score\":5").getBoolean("result"));

		JSONObject connected = one("gpConnect", "");
		assertTrue(connected.getBoolean("result"));
		// Connect reports the signed-in account's name as playerId.
		assertEquals("ann@example.com", connected.getString("playerId"));

		assertTrue(one("gpSignOut", "").getBoolean("result"));
		// After sign-out, the achievements screen can no longer be shown.
		assertFalse(one("gpShowAchievements", "").getBoolean("result"));
	}

	@Test
	public void scoresKeepEachPlayersBestAndComeBackRanked() throws Exception {
		signInAs("ann@example.com");
		one("gpConnect", "");
		assertTrue(one("gpSubmitScore", ",\"table\":\"Rock\",\"score\":500").getBoolean("result"));
		// An unknown table gets the request back unchanged instead of a result.
		echoes("gpSubmitScore", ",\"table\":\"Nope\",\"score\":1");
		one("gpSignOut", "");

		signInAs("bob@example.com");
		one("gpConnect", "");
		one("gpSubmitScore", ",\"table\":\"Rock\",\"score\":900");
		// Bob's lower second score does not replace his 900, so each player's best is kept.
		one("gpSubmitScore", ",\"table\":\"Rock\",\"score\":300");
		one("gpSubmitScore", ",\"table\":\"Slayer\",\"score\":7000");

		JSONObject scores = one("gpGetScores", ",\"table\":\"Rock\"");
		assertEquals("Rock", scores.getString("table"));
		JSONArray rows = scores.getJSONArray("params");
		// Ann's 500 survives her sign-out and the account switch, while the Slayer score stays off
		// the Rock board, leaving two rows ranked by score.
		assertEquals(2, rows.length());
		assertEquals("bob@example.com", rows.getJSONObject(0).getString("name"));
		assertEquals(900, rows.getJSONObject(0).getLong("score"));
		assertEquals(1, rows.getJSONObject(0).getLong("rank"));
		assertEquals("ann@example.com", rows.getJSONObject(1).getString("name"));
		assertEquals(500, rows.getJSONObject(1).getLong("score"));
		assertEquals(2, rows.getJSONObject(1).getLong("rank"));
		assertTrue(rows.getJSONObject(1).getLong("timestamp") > 0);
	}

	@Test
	public void achievementsAddStepsAndLoadByTheirNames() throws Exception {
		one("gpConnect", "");
		assertTrue(one("gpIncrementAchievement", ",\"achievement\":\"achievement.FirstBall\",\"increment\":3").getBoolean("result"));
		// Increments add up: 3 + 4 gives 7 steps.
		one("gpIncrementAchievement", ",\"achievement\":\"achievement.FirstBall\",\"increment\":4");
		echoes("gpIncrementAchievement", ",\"achievement\":\"achievement.Nope\",\"increment\":1");
		// An unknown achievement name and a request with no increment both come back unchanged.
		echoes("gpIncrementAchievement", ",\"achievement\":\"achievement.Rocker\"");

		JSONArray got = one("gpGetAchievements", "").getJSONArray("params");
		// Rocker, which never received a valid increment, is not listed.
		assertEquals(1, got.length());
		assertEquals("achievement.FirstBall", got.getJSONObject(0).getString("achievement"));
		assertEquals(7, got.getJSONObject(0).getInt("steps"));
	}

	@Test
	public void screensStartForResolveAndTheirResultsReconnect() throws Exception {
		one("gpConnect", "");
		ShadowActivity shadow = shadowOf(mActivity);
		assertTrue(one("gpShowAchievements", "").getBoolean("result"));
		ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
		// Both screens are started with the RC_RESOLVE request code.
		assertEquals(AllPinballGooglePlayAgent.RC_RESOLVE, shown.requestCode);
		assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
		assertTrue(one("gpShowLeaderboard", ",\"table\":\"Rock\"").getBoolean("result"));
		ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
		assertEquals(AllPinballGooglePlayAgent.RC_RESOLVE, board.requestCode);
		// The Rock table maps to the leaderboard id lb_rock.
		assertEquals("lb_rock", board.intent.getStringExtra("leaderboardId"));

		// A reconnect-required result from a screen makes the agent answer with gpConnect.
		assertEquals("gpConnect", replyTo(() -> shadow.receiveResult(board.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null)));

		one("gpSignOut", "");
		// After sign-out, a result with RC_UNUSED is not handled and brings no reply.
		assertEquals(null, replyTo(() -> assertFalse(AllPinballGameServer.mGameServer.handleActivityResult(AllPinballGooglePlayAgent.RC_UNUSED, Activity.RESULT_OK, null))));
		// An OK result for the achievements screen still brings a gpConnect reply, even after
		// sign-out.
		assertEquals("gpConnect", replyTo(() -> shadow.receiveResult(shown.intent, Activity.RESULT_OK, null)));
	}
}
