/*
 * Tests in-app billing through the game server's market operations, with operation 8 for item
 * queries and operation 9 for purchases, against AppRun.sStore, in which the tests list, sell and
 * inspect items. The item query runs on a thread, so replies are polled instead of read once.
 * Purchases follow the real order of events: the buy request starts the store screen with code
 * 1009001, and the test then returns a result to the activity.
 */
package com.welvenex.allpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.StandInBillingService;
import com.dalbeza.pinballrockshd.AppRun;
import com.dalbeza.pinballrockshd.RockPinballActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
public class AllPinballIABHelperTest {

	/** Native's replies for op so far, once there are count of them (the item query runs on a thread). */
	private static List<JSONObject> replies(int op, int count) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		// Each round sleeps 10 ms, runs the looper and rebuilds the list from all replies, so it
		// holds this operation's replies in arrival order; after 500 rounds it stops, and the
		// assert then requires exactly count replies.
		for (int i = 0; i < 500 && found.size() < count; i++) {
			Thread.sleep(10);
			AppRun.idle();
			found.clear();
			for (String json : Engine.replies()) {
				JSONObject o = new JSONObject(json);
				if (o.getInt("operation") == op) {
					found.add(o);
				}
			}
		}
		assertEquals(count, found.size());
		return found;
	}

	private static String sku(String name) {
		// Store ids are the package name, a dot and the short name, so "ball" becomes the full id
		// the store is keyed by.
		return AppRun.app().getPackageName() + "." + name;
	}

	/** Buys sku and ends the store's buy screen (the result reaches the activity as Android hands it). */
	private static void buy(RockPinballActivity activity, String name, boolean consume, int resultCode) throws Exception {
		AllPinballGameServer.buyMarketItem(name, consume);
		AppRun.idle();
		assertEquals(1009001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// The result goes straight to the activity's onActivityResult, which hands it on to the
		// billing flow.
		activity.onActivityResult(1009001, resultCode, AppRun.sStore.buyScreenResult());
	}

	@Test
	public void marketItemsReachNativeAsTheStoreListsThem() throws Exception {
		AppRun.startGame();
		AllPinballGameServer.getMarketItems(new String[] {"ball", "table"});
		JSONObject none = replies(8, 1).get(0);
		assertTrue(none.getBoolean("result"));
		// With nothing listed, the query still succeeds, with empty params.
		assertEquals(0, none.getJSONArray("params").length());

		AppRun.sStore.list(sku("ball"), "Ball", "$0.99");
		AllPinballGameServer.getMarketItems(new String[] {"ball", "table"});
		// The second query's reply is the second op 8 reply, and it lists only ball, with its full
		// product id and price; table is not listed.
		JSONObject listed = replies(8, 2).get(1);
		assertEquals(1, listed.getJSONArray("params").length());
		assertEquals(sku("ball"), listed.getJSONArray("params").getJSONObject(0).getString("productId"));
		assertEquals("$0.99", listed.getJSONArray("params").getJSONObject(0).getString("price"));
	}

	@Test
	public void unpaidBuyEndsCancelled() throws Exception {
		RockPinballActivity activity = AppRun.startGame();
		buy(activity, "ball", true, Activity.RESULT_CANCELED);
		// A cancelled buy screen answers op 9 with false.
		assertFalse(replies(9, 1).get(0).getBoolean("result"));
	}

	@Test
	public void saleFailsAgainstTheAppKeyAndTheFlowEndsOnce() throws Exception {
		RockPinballActivity activity = AppRun.startGame();
		AppRun.sStore.sell(sku("ball"));
		buy(activity, "ball", true, Activity.RESULT_OK);
		assertFalse(replies(9, 1).get(0).getBoolean("result"));
		// Sold but not granted: the store holds it unconsumed, and a second result is not the helper's.
		assertTrue(AppRun.sStore.owns(sku("ball")));
		// A second result with the same code returns false, so the flow has already ended.
		assertFalse(AllPinballGameServer.mGameServer.handleActivityResult(1009001, Activity.RESULT_OK, AppRun.sStore.buyScreenResult()));
	}

	@Test
	public void unreachableServiceAnswersFalse() throws Exception {
		// The app as Robolectric starts it with no Play Store: its bind gets no binder.
		RockPinballActivity activity = Robolectric.buildActivity(RockPinballActivity.class).setup().get();
		AppRun.idle();
		AllPinballGameServer.getMarketItems(new String[] {"ball"});
		AllPinballGameServer.buyMarketItem("ball", true);
		assertFalse(replies(8, 1).get(0).getBoolean("result"));
		assertFalse(replies(9, 1).get(0).getBoolean("result"));
		// Both queries answer false, and no buy screen is ever started.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}
}
