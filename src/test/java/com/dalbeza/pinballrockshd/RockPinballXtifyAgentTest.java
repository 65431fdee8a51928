/*
 * Tests the Xtify push agent. Starting the game registers with the SDK, stores the app key,
 * sender, icon and sound settings in the "xtify" shared preferences, and tags the city of the last
 * known location. Later updates swap the city tag only after registration and only while a
 * location is known. The xtifyBlaBla action is echoed back, and the notifier logs pushes and
 * errors. Location is the GPS provider's last known fix, and the city comes from a shadowed
 * Geocoder.
 */
package com.dalbeza.pinballrockshd;

import static com.dalbeza.pinballrockshd.RockPinballPlayHavenAgentTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.welvenex.allpinball.AllPinballGameServer;
import com.xtify.sdk.api.XtifySDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rockpinball.jni.Engine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RockPinballXtifyAgentTest.CityGeocoder.class)
public class RockPinballXtifyAgentTest {

	/** The geocoder's answer: one address in sCity. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Written by lastSeenIn; it becomes the locality of the address the shadow returns.
		 */
		static String sCity;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setLocality(sCity);
			return Collections.singletonList(address);
		}
	}

	/** The device was last seen in city; null: never seen. */
	static void lastSeenIn(String city) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// A null city clears the last known fix, so the agent finds no location.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, city == null ? null : location);
		CityGeocoder.sCity = city;
	}

	static SharedPreferences xtify() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("xtify", 0);
	}

	static Set<String> tags() {
		// An empty set when no tags have been stored.
		return xtify().getStringSet("tags", Collections.<String>emptySet());
	}

	@Test
	public void startRegistersSetsNotificationsAndTagsCity() {
		lastSeenIn("Oslo");
		AppRun.startGame();
		SharedPreferences xtify = xtify();
		assertEquals("YOUR_XTIFY_APP_KEY YOUR_GCM_SENDER_ID", xtify.getString("appKey", null) + " " + xtify.getString("senderId", null));
		assertEquals(R.drawable.icon, xtify.getInt("icon", 0));
		assertEquals(R.raw.notification_sound, xtify.getInt("sound", 0));
		assertTrue(xtify.getBoolean("soundEnabled", false));
		// The tag is "city:" followed by the geocoded locality.
		assertEquals(Collections.singleton("city:Oslo"), tags());
		assertTrue(logs("GPLog", "").containsAll(Arrays.asList("Xtify registered", "Xtify AppKey YOUR_XTIFY_APP_KEY",
				"XID " + XtifySDK.getXidKey(AppRun.app()))));
	}

	@Test
	public void cityTagFollowsMovesOnlyOnceRegisteredAndLocated() {
		lastSeenIn("Oslo");
		RockPinballXtifyAgent.updateGeoTags(AppRun.app());
		AppRun.idle();
		// Before the game has started and registered, an update neither tags nor logs anything.
		assertEquals(Collections.emptySet(), tags());
		AppRun.startGame();
		lastSeenIn("Bergen");
		RockPinballXtifyAgent.updateGeoTags(AppRun.app());
		AppRun.idle();
		assertEquals(Collections.singleton("city:Bergen"), tags());
		// The same city again only logs the current locality and changes no tag.
		RockPinballXtifyAgent.updateGeoTags(AppRun.app());
		AppRun.idle();
		lastSeenIn(null);
		RockPinballXtifyAgent.updateGeoTags(AppRun.app());
		AppRun.idle();
		// With no known location the old tag stays and nothing is logged.
		assertEquals(Collections.singleton("city:Bergen"), tags());
		// The log trace runs as follows: the start tags Oslo; the move untags Oslo before tagging
		// Bergen; the repeat logs only the current locality.
		assertEquals(Arrays.asList("current locality is 'Oslo'", "new locality 'Oslo' tagged", "current locality is 'Bergen'",
				"previous locality 'Oslo' untagged", "new locality 'Bergen' tagged", "current locality is 'Bergen'"), logs("GPLog", "Xtify Agent: "));
	}

	@Test
	public void blaBlaEchoedAndNotifierLogsMessageAndError() {
		AppRun.startGame();
		AllPinballGameServer.action("{\"action\":\"xtifyBlaBla\"}");
		Bundle payload = new Bundle();
		payload.putString("msg", "hi");
		// The pushed bundle is logged as the notifier's first line, and the start that follows
		// produces the error logged as its second.
		XtifySDK.push(AppRun.app(), payload);
		XtifySDK.start(AppRun.app(), "KEY", "");
		AppRun.idle();
		assertEquals("{\"action\":\"xtifyBlaBla\",\"result\":true}", Engine.replies().get(Engine.replies().size() - 1));
		List<String> log = logs("GPLog", "XtifyNotifier: ");
		assertEquals("Bundle[{msg=hi}] ERROR INVALID_SENDER", log.get(0) + " " + log.get(1));
	}
}
