/*
 * Tests the PlayHaven agent through the game server's action entry point. Starting the game opens
 * a session, a placement action starts a full-screen activity, purchase reports are logged as
 * tracked JSON, and an agent made with an empty token refuses purchases. Each test starts the game
 * with AppRun, then checks the log lines Robolectric captured and the replies recorded by Engine,
 * reading the last reply as the answer to the last action.
 */
package com.dalbeza.pinballrockshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.playhaven.android.view.FullScreen;
import com.welvenex.allpinball.AllPinballGameServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class RockPinballPlayHavenAgentTest {

	/**
	 * Gathers the messages under tag that begin with prefix, in logged order, with the prefix cut
	 * off; for example, prefix "open " turns "open x" into "x". The Xtify agent test uses it too.
	 */
	static List<String> logs(String tag, String prefix) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				out.add(item.msg.substring(prefix.length()));
			}
		}
		return out;
	}

	@Test
	public void opensOnCreateAndShowsPlacement() {
		RockPinballActivity activity = AppRun.startGame();
		// The first session opened logs the app package and the configured token.
		assertEquals("com.dalbeza.pinballrockshd token YOUR_PLAYHAVEN_TOKEN", logs("PlayHaven", "open ").get(0));
		AllPinballGameServer.action("{\"action\":\"phShowPlacement\",\"placement\":\"more_games\"}");
		// Runs the main-thread work the action left queued before the started activity is read.
		AppRun.idle();
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), shown.getComponent().getClassName());
		assertEquals("more_games", shown.getStringExtra(FullScreen.kPlacement));
		// The reply is the action's own JSON with "result":true added at the end.
		assertEquals("{\"action\":\"phShowPlacement\",\"placement\":\"more_games\",\"result\":true}",
				Engine.replies().get(Engine.replies().size() - 1));
	}

	@Test
	public void reportPurchaseTracksItOrFakeItemWithoutPriceAndEchoesMalformedJson() throws Exception {
		AppRun.startGame();
		AllPinballGameServer.action("{\"action\":\"phReportPurchase\",\"itemId\":\"balls\",\"price\":0.99}");
		// This report has no itemId and no price, and the next action is not JSON at all.
		AllPinballGameServer.action("{\"action\":\"phReportPurchase\"}");
		AllPinballGameServer.action("{oops");
		AppRun.idle();
		List<String> tracked = logs("GPLog", "PH Agent handleResponse: ");
		// Only the two well-formed reports reach handleResponse.
		assertEquals(2, tracked.size());
		// A report without itemId or price is tracked as FakeItem at 1.33.
		String[] expected = { "\"sku\":\"balls\",\"price\":0.99", "\"sku\":\"FakeItem\",\"price\":1.33" };
		for (int i = 0; i < 2; i++) {
			JSONObject purchase = new JSONObject(tracked.get(i)).getJSONObject("tracked");
			// order_id and payload change from run to run, so they are taken out once checked to
			// be equal and to start with "Order_". The remaining keys are then compared as text,
			// in the order the agent wrote them.
			String order = (String) purchase.remove("order_id");
			assertTrue(order.startsWith("Order_") && order.equals(purchase.remove("payload")));
			assertEquals("{" + expected[i] + ",\"store\":\"GP_IAP\",\"quantity\":1,\"result\":\"Bought\"}", purchase.toString());
		}
		assertTrue(Engine.replies().contains("{\"action\":\"phReportPurchase\",\"itemId\":\"balls\",\"price\":0.99,\"result\":true}"));
		// Malformed JSON comes back unchanged as its own reply.
		assertTrue(Engine.replies().contains("{oops"));
	}

	@Test
	public void emptyTokenLeavesPlayHavenUnconfiguredAndPurchasesRefused() {
		AppRun.startGame();
		// Building a second agent with empty strings logs one configure failure, and the report
		// that follows is answered with "not configured".
		new RockPinballPlayHavenAgent(AppRun.app(), AllPinballGameServer.mGameServer, "", "");
		AllPinballGameServer.action("{\"action\":\"phReportPurchase\",\"price\":0}");
		AppRun.idle();
		assertEquals(1, logs("GPLog", "Error: PH Agent failed to configure").size());
		assertEquals("not configured", logs("GPLog", "PH Agent handleResponse exception: ").get(0));
	}
}
