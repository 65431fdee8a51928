// Stand-in for Google Play Games' GamesClient (com.google.android.gms.games), client of a sign-in
// service and game server; not the real library. The server's state is kept in this app's
// SharedPreferences: each player's best score per leaderboard and steps per achievement.
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.util.ArrayList;
import java.util.Map;

public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	/** Steps that unlock an incremental achievement. */
	public static final int TOTAL_STEPS = 100;

	private final Context mContext;
	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private final SharedPreferences mStore;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private boolean mConnecting;
	private Player mPlayer;

	GamesClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks) {
		mContext = context;
		mCallbacks = callbacks;
		mStore = context.getSharedPreferences("gms_games", Context.MODE_PRIVATE);
	}

	public boolean isConnected() {
		return mPlayer != null;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	/** Signs in as the device's Google account, answering onConnected on the main thread. */
	public void connect() {
		if (isConnected() || mConnecting)
			return;
		mConnecting = true;
		// Sign-in here cannot fail: it takes the device's first Google account, or "Player" when
		// there is none, whereas the real client may report a failure.
		mMain.post(() -> {
			if (!mConnecting)
				return;
			mConnecting = false;
			Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
			mPlayer = new Player(accounts.length > 0 ? accounts[0].name : "Player");
			mCallbacks.onConnected(null);
		});
	}

	public void disconnect() {
		mConnecting = false;
		mPlayer = null;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	/** Signs the player out; like the real client, only while connected. */
	public void signOut() {
		me();
		disconnect();
	}

	public Player getCurrentPlayer() {
		return mPlayer;
	}

	private String me() {
		if (mPlayer == null)
			throw new IllegalStateException("GamesClient is not connected");
		return mPlayer.getDisplayName();
	}

	/** Keeps the player's best score on the leaderboard. */
	public void submitScore(String leaderboardId, long score) {
		String key = "s\t" + leaderboardId + "\t" + me();
		if (mStore.contains(key) && mStore.getLong(key, 0) >= score)
			return;
		mStore.edit().putLong(key, score).putLong("t" + key.substring(1), System.currentTimeMillis()).apply();
	}

	/** Answers the leaderboard's best scores, best first, at most maxResults of them. */
	public void loadTopScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
			int span, int collection, int maxResults) {
		me();
		// span and collection are ignored here; the real client filters scores by time span and by
		// public or social collection.
		String prefix = "s\t" + leaderboardId + "\t";
		ArrayList<String> holders = new ArrayList<String>();
		for (String key : mStore.getAll().keySet()) {
			if (key.startsWith(prefix))
				holders.add(key.substring(prefix.length()));
		}
		holders.sort((a, b) -> Long.compare(mStore.getLong(prefix + b, 0), mStore.getLong(prefix + a, 0)));
		ArrayList<LeaderboardScore> rows = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < holders.size() && i < maxResults; i++) {
			String key = prefix + holders.get(i);
			rows.add(new LeaderboardScore(i + 1, holders.get(i), mStore.getLong(key, 0),
					mStore.getLong("t" + key.substring(1), 0)));
		}
		ArrayList<Leaderboard> boards = new ArrayList<Leaderboard>();
		boards.add(new Leaderboard(leaderboardId));
		mMain.post(() -> listener.onLeaderboardScoresLoaded(STATUS_OK, new LeaderboardBuffer(boards),
				new LeaderboardScoreBuffer(rows)));
	}

	/** Adds steps to the player's achievement, up to TOTAL_STEPS. */
	public void incrementAchievementImmediate(OnAchievementUpdatedListener listener, String achievementId, int numSteps) {
		String key = "a\t" + me() + "\t" + achievementId;
		// Every achievement unlocks at the fixed TOTAL_STEPS; in the real service the total is set
		// per achievement.
		int steps = Math.min(TOTAL_STEPS, mStore.getInt(key, 0) + numSteps);
		mStore.edit().putInt(key, steps).apply();
		mMain.post(() -> listener.onAchievementUpdated(STATUS_OK, achievementId));
	}

	/** Answers the achievements the player has steps in, as incremental ones. */
	public void loadAchievements(OnAchievementsLoadedListener listener, boolean forceReload) {
		String prefix = "a\t" + me() + "\t";
		ArrayList<Achievement> list = new ArrayList<Achievement>();
		// Only achievements with stored steps are listed and forceReload is ignored; the real
		// client answers all of the game's achievements.
		for (Map.Entry<String, ?> e : mStore.getAll().entrySet()) {
			if (e.getKey().startsWith(prefix))
				list.add(new Achievement(e.getKey().substring(prefix.length()), (Integer) e.getValue(), TOTAL_STEPS));
		}
		mMain.post(() -> listener.onAchievementsLoaded(STATUS_OK, new AchievementBuffer(list)));
	}

	public Intent getAchievementsIntent() {
		me();
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		me();
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboardId", leaderboardId);
	}

	public static class Builder {
		private final Context mContext;
		private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
			// failedListener is dropped, so no connection failure is ever reported, and the scope
			// and popup setters below change nothing, unlike the real builder.
			mContext = context;
			mCallbacks = callbacks;
		}

		public Builder setScopes(String... scopes) {
			return this;
		}

		public Builder setViewForPopups(View view) {
			return this;
		}

		public Builder setGravityForPopups(int gravity) {
			return this;
		}

		public GamesClient create() {
			return new GamesClient(mContext, mCallbacks);
		}
	}
}
