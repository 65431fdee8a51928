/*
 * Tests AllPinballScoreLoopAgent, which is registered on the started game's server before each
 * test, for the authorize dialog and the answer it remembers, the local top-ten score list, and
 * user info with email validation. Replies are read from Engine.replies and filtered by operation
 * number; as these tests use them, 1 is authorize, 2 is getUserInfo, 3 is setUserInfo, 4 is
 * getScores and 5 is submitScore.
 */
package com.welvenex.allpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.dalbeza.pinballrockshd.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballScoreLoopAgentTest {

	@Before
	public void registerAgent() {
		AppRun.startGame();
		AllPinballGameServer.mGameServer.registerAgent(new AllPinballScoreLoopAgent(AppRun.app(), AllPinballGameServer.mGameServer, "secret"));
	}

	private static List<JSONObject> replies(int op) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String r : Engine.replies()) {
			JSONObject o = new JSONObject(r);
			if (o.getInt("operation") == op) {
				found.add(o);
			}
		}
		return found;
	}

	private static JSONObject last(int op) throws Exception {
		List<JSONObject> found = replies(op);
		// Returns the newest reply for the operation; with none, the get fails.
		return found.get(found.size() - 1);
	}

	private static AlertDialog asked(AlertDialog before) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must be a new one, not the one passed in, and it must be showing.
		assertNotSame(before, dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void authorizeAsksWhilePendingOrRejectedWhenInteractive() throws Exception {
		AllPinballGameServer.authorize(false);
		AppRun.idle();
		AlertDialog dialog = asked(null);
		// While the dialog is open, authorize gets no reply; the answer arrives only after a
		// button is pressed.
		assertTrue(replies(1).isEmpty());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.idle();
		assertFalse(last(1).getBoolean("result"));

		// rejected: a silent authorize answers false without asking
		AllPinballGameServer.authorize(false);
		AppRun.idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// The rejection is remembered: no new dialog appears, and a second false reply is added.
		assertEquals(2, replies(1).size());
		assertFalse(last(1).getBoolean("result"));

		// rejected: an interactive one asks again
		AllPinballGameServer.authorize(true);
		AppRun.idle();
		dialog = asked(dialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(last(1).getBoolean("result"));

		// accepted: true at once
		AllPinballGameServer.authorize(false);
		AppRun.idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// The acceptance is remembered too: no dialog, and the fourth reply is true.
		assertEquals(4, replies(1).size());
		assertTrue(last(1).getBoolean("result"));
	}

	@Test
	public void getScoresAnswersTheTopTenOfTheTable() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// For i from 1 to 12, i * 5 % 13 runs 5, 10, 2, 7, 12, 4, 9, 1, 6, 11, 3, 8, which
			// covers 1 to 12 once each, so the scores are 100 to 1200 with no repeats.
			AllPinballGameServer.submitScore("Rock", (i * 5 % 13) * 100, i);
		}
		// The Snow score is higher than any Rock score but must not appear in the Rock list.
		AllPinballGameServer.submitScore("Snow", 5000, 13);
		AppRun.idle();
		assertEquals(13, replies(5).size());
		assertTrue(last(5).getBoolean("result"));

		AllPinballGameServer.getScores("Rock");
		AppRun.idle();
		JSONArray scores = last(4).getJSONArray("params");
		assertEquals(10, scores.length());
		for (int i = 0; i < 10; i++) {
			JSONObject s = scores.getJSONObject(i);
			assertEquals(i + 1, s.getInt("rank"));
			// Only the top ten are returned, from 1200 down to 300, ranked 1 to 10.
			assertEquals(1200 - i * 100, s.getLong("score"));
			assertEquals("Guest", s.getString("playername"));
		}
	}

	@Test
	public void userInfoKeepsLoginAndEmailAndRefusesABadEmail() throws Exception {
		AllPinballGameServer.getUserInfo();
		AppRun.idle();
		JSONObject user = last(2).getJSONArray("params").getJSONObject(0);
		assertEquals("Guest", user.getString("userName"));
		// Before any set, the user is Guest with an empty email.
		assertEquals("", user.getString("userEmail"));

		AllPinballGameServer.setUserInfo("ace", "ace@example.com");
		AppRun.idle();
		assertTrue(last(3).getBoolean("result"));

		// This call, with an empty login and an email without an @, is rejected.
		AllPinballGameServer.setUserInfo("", "ace.example.com");
		AllPinballGameServer.getUserInfo();
		AppRun.idle();
		assertFalse(last(3).getBoolean("result"));
		assertTrue(last(3).getString("error").contains("email"));
		// The rejected call leaves the earlier name, login and email in place.
		user = last(2).getJSONArray("params").getJSONObject(0);
		assertEquals("ace", user.getString("userName"));
		assertEquals("ace", user.getString("userLogin"));
		assertEquals("ace@example.com", user.getString("userEmail"));
	}
}
