/*
 * Connects a game server's JSON commands to Google Play Games through one GamesClient.
 * performOperation parses the JSON carried by a custom operation and dispatches on its "action".
 * It answers through mServer.gameServerRespond, either at once or later from a listener callback
 * (onConnected, onAchievementsLoaded, onLeaderboardScoresLoaded). onCreate must run first: it
 * stores the activity and builds mClient, and the connect and load helpers do nothing while
 * mClient is null. The game's names map to Play IDs through string resources such as
 * "leaderboard.<table>", and the load callbacks build reverse maps back to those names; connection
 * failures go through resolution intents or error dialogs whose results come back to
 * handleActivityResult.
 */
package com.welvenex.allpinball;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance serves as the agent and as every Play Games listener, so each client call
 * passes "this" and its result arrives in one of the callbacks below.
 */
public class AllPinballGooglePlayAgent implements AllPinballServerAgentInterface,
	GooglePlayServicesClient.ConnectionCallbacks,
	GooglePlayServicesClient.OnConnectionFailedListener,
	OnAchievementsLoadedListener, OnLeaderboardScoresLoadedListener,
	OnAchievementUpdatedListener {

	/**
	 * Stays null until onCreate; the helper methods check for null before using it.
	 */
	private GamesClient mClient = null;
	/**
	 * Supplies the resources, the package name and the host activity for dialogs and
	 * startActivityForResult, so it must be set by onCreate before any command arrives.
	 */
	private AllPinballActivity mActivity = null;
	/**
	 * Receives every JSON reply, whether sent at once or from a callback.
	 */
	private AllPinballGameServer mServer;

	/**
	 * Request code for resolutions and Games UI screens; handleActivityResult acts only on this
	 * code.
	 */
	static final int RC_RESOLVE = 9001;
	/**
	 * Passed to error dialogs so that their results are ignored by handleActivityResult, which
	 * returns false for any other code.
	 */
	static final int RC_UNUSED = 9002;
	
    public AllPinballGooglePlayAgent(Context context, AllPinballGameServer server) {
    	mServer = server;
    }
	
 // Show error dialog to user with given error code (e.g., error from onConnectionFailed)
    private void _showErrorDialog(int code, int requestCode) {
    	AllPinballApplication.logD("Google Play services error " + code);
    	// getErrorDialog returns null for codes that have no standard dialog, so a plain
    	// AlertDialog showing the raw code is used instead.
    	Dialog dialog = GooglePlayServicesUtil.getErrorDialog(code, mActivity, requestCode);
    	if (dialog == null) {
    		AllPinballApplication.logD("No standard error dialog available this errorCode");
	    	dialog = new AlertDialog.Builder(mActivity)
	    	.setMessage("Google Play Unknown error " + code)
	    	.setNeutralButton("Continue", null)
	    	.create();
    	}
		dialog.show();
    }
    
    void _connect() {
        // Skips the call when the client is already connected or connecting. The outcome arrives
        // later in onConnected or onConnectionFailed.
        if (mClient != null && !mClient.isConnected() && !mClient.isConnecting()) {
        	AllPinballApplication.logD("GamesClient connect()");
        	
        	mClient.connect();
        }
    }

    void _disconnect() {
        if (mClient != null && mClient.isConnected()) {
        	AllPinballApplication.logD("GamesClient disconnect()");
        	
        	mClient.disconnect();
        }
    }

    void _reconnect() {
        if (mClient != null) {
        	AllPinballApplication.logD("GamesClient reconnect()");

        	// Used when a Games screen reports RESULT_RECONNECT_REQUIRED.
        	mClient.reconnect();
        }
    }
    
    void _loadAchievements(boolean forceReload) {
    	if (mClient != null) {
    		AllPinballApplication.logD("GamesClient _loadAchievements()");
    		// forceReload is passed straight to the client, and the list arrives in
    		// onAchievementsLoaded.
    		mClient.loadAchievements(this, forceReload);
    	}
    }
    
    void _loadHighScores(String table) {
    	if (mClient != null) {
    		// The table name selects a string resource, so table "classic" reads
    		// leaderboard.classic, whose value is the Play leaderboard ID. getIdentifier returns 0
    		// when there is no such resource, and getString(0) throws Resources.NotFoundException.
    		String leaderboardId = mActivity.getResources().getString(mActivity.getResources().getIdentifier("leaderboard." + table,
    				"string", mActivity.getPackageName()));
    		AllPinballApplication.logD("GamesClient _loadHighScores() for " + table + " '" + leaderboardId + "'");
    		// Asks for at most 10 entries; the other two numbers are passed as they are. The rows
    		// arrive in onLeaderboardScoresLoaded.
    		mClient.loadTopScores(this, leaderboardId, 2, 0, 10);
    	}
    }

    
    @Override
    public boolean performOperation(Operation op) {
    	// Only custom operations are handled, and their JSON text travels in mBoardName. Any other
    	// operation falls through to return false.
    	if (op.mOperation == kOP_Custom) {
    		boolean success = false;
    		String json = op.mBoardName;
    		
			try {
				
	        	AllPinballApplication.logD("GooglePlayAgent: parsing json '" + json + "'..");
	    		JSONObject json_obj = new JSONObject(json);
				String controller = json_obj.optString("controller");
				// optString returns an empty string, not null, for a missing key. A request such
				// as {"controller":"other"} therefore gets no reply and the method returns false.
				if (controller != null && controller.equals("googlePlayController")) {
					String action = json_obj.optString("action");
					if (action != null && !action.isEmpty()) {
						AllPinballApplication.logD("GooglePlayAgent: processing action '" + action + "'..");
						if (action.equals("gpConnect")) {
							// success stays false on this branch, so the method returns false even
							// when connecting starts. The gpConnect reply is built later by
							// onConnected.
							int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(AllPinballApplication.sApp.getApplicationContext());
							AllPinballApplication.logD("isGooglePlayServicesAvailable returned " + errorCode);
							if (errorCode == ConnectionResult.SUCCESS) {
								_connect();
								// waiting for onConnected() callback
							} else {
					    		AllPinballApplication.logD("Google Play services not available");
								// RC_RESOLVE here means that when the dialog's activity returns
								// RESULT_OK, handleActivityResult calls _connect.
								_showErrorDialog(errorCode, RC_RESOLVE);
							}
						} else if (action.equals("gpSignOut")) {
				        	AllPinballApplication.logD("GooglePlayAgent: signOut()");
							// Signs out and then drops the connection, replying with result true
							// at once without waiting for either step.
							mClient.signOut();
							_disconnect();
							json_obj.put("result", true);
							mServer.gameServerRespond(json_obj.toString());
							success = true;
						} else {
							// Every remaining action needs a live connection; without one the
							// request comes back with result false.
							if (!mClient.isConnected()) {
						    	AllPinballApplication.logD("GooglePlayAgent not connected ((");
								json_obj.put("result", false);
								mServer.gameServerRespond(json_obj.toString());
								return false;
							} 
							if (action.equals("gpIncrementAchievement")) {
								String achievement = json_obj.optString("achievement");
								// getInt throws JSONException when "increment" is missing or not a
								// number, and the catch below then echoes the request unchanged.
								int increment = json_obj.getInt("increment");
						    	AllPinballApplication.logD("GooglePlayAgent: " + achievement + "(" + increment + ")");
								Resources r = mActivity.getResources();
						    	// getIdentifier returns 0 when the named string resource does not
						    	// exist, which leads to the echo below.
						    	int rId = r.getIdentifier(achievement, "string", mActivity.getPackageName());
						    	AllPinballApplication.logD("GooglePlayAgent: resource id = " + rId);
								if (rId != 0) {
							    	String gpAchievementId = r.getString(rId);
							    	AllPinballApplication.logD("GooglePlayAgent: GP ID string is '" + gpAchievementId + "'");
									// The reply goes out before the update is confirmed;
									// onAchievementUpdated only logs the final status.
									mClient.incrementAchievementImmediate(this, gpAchievementId, increment);
									// waiting for listener callback onAchievementUpdated()
									json_obj.put("result", true);
									mServer.gameServerRespond(json_obj.toString());
									success = true;
								} else 
							    	AllPinballApplication.logD("GooglePlayAgent reportAchievement: could not find resource id for '" + achievement + "'");

								// When the resource was not found, the untouched request is sent
								// back without a "result" field, and the action still counts as
								// handled.
								if (!success) {
									mServer.gameServerRespond(json);
									success = true;
								}
							} else if (action.equals("gpSubmitScore")) {
								String table = json_obj.optString("table");
								// getLong throws JSONException for a missing or non-numeric score,
								// which the catch turns into an echo of the request.
								long score = json_obj.getLong("score");
						    	AllPinballApplication.logD("GooglePlayAgent gpSubmitScore: " + table + "(" + score + ")");

								// A table with no matching resource makes getString throw
								// NotFoundException, which is caught by the generic handler below.
								String leaderboardId = mActivity.getResources().getString(mActivity.getResources().getIdentifier("leaderboard." + table,
		    				"string", mActivity.getPackageName()));
								// The client offers no status callback for this call, so result
								// true only means the score was handed over.
								mClient.submitScore(leaderboardId, score);
								// No status callback on this...
								json_obj.put("result", true);
								mServer.gameServerRespond(json_obj.toString());
								success = true;
							} else if (action.equals("gpGetScores")) {
								String table = json_obj.optString("table");
								// No reply is sent here; onLeaderboardScoresLoaded builds a fresh
								// gpGetScores message from the loaded rows.
								_loadHighScores(table);
								// waiting for callback, which will generate gpGetScores command and use it to return scores.
								success = true;
							} else if (action.equals("gpGetAchievements")) {
								_loadAchievements(true);
								// waiting for callback, which will generate gpGetAchievements command and use it to return achievements.
								success = true;
							} else if (action.equals("gpShowAchievements")) {
								// The UI is opened with RC_RESOLVE, so closing it goes through
								// handleActivityResult, where RESULT_OK calls _connect, which does
								// nothing if the client is already connected.
								Intent i = mClient.getAchievementsIntent();
								mActivity.startActivityForResult(i, RC_RESOLVE);
								json_obj.put("result", true);
								mServer.gameServerRespond(json_obj.toString());
								// waiting for callback
								success = true;
							} else if (action.equals("gpShowLeaderboard")) {
								String table = json_obj.optString("table");
						    	AllPinballApplication.logD("GooglePlayAgent gpShowLeaderboard: " + table + "");
								String leaderboardId = mActivity.getResources().getString(mActivity.getResources().getIdentifier("leaderboard." + table,
		    				"string", mActivity.getPackageName()));
								// Shares the table-to-ID lookup with gpSubmitScore, so the same
								// missing-resource case applies.
								Intent i = mClient.getLeaderboardIntent(leaderboardId);
								mActivity.startActivityForResult(i, RC_RESOLVE);
								json_obj.put("result", true);
								mServer.gameServerRespond(json_obj.toString());
								// waiting for callback
								success = true;
							}
						} 
					}
				}
			} catch (JSONException e) {
				// Both handlers echo the original request without a "result" field, and success
				// stays false, so the method returns false.
				e.printStackTrace();
				mServer.gameServerRespond(json);
			} catch (Exception e) {
				e.printStackTrace();
				mServer.gameServerRespond(json);
			}
    		// A connected request with an unknown action leaves success false, sends no reply and
    		// returns false.
    		if (success) {
	        	AllPinballApplication.logD("GooglePlayAgent DONE");
    			return true;
    		}
    	}
    	AllPinballApplication.logD("GooglePlayAgent: FAILED - not my operation");
    	return false;
    }

    @Override
    public void onCreate(AllPinballActivity activity) {
		mActivity = activity;
		// The agent is passed as both the connection callback and the failure listener.
		GamesClient.Builder builder = new GamesClient.Builder(activity, this, this);
		String[] scopes = new String[1];
		// Requests the Play Games OAuth scope for the client.
		scopes[0] = "https://www.googleapis.com/auth/games";
		builder.setScopes(scopes);
		// Setup the popup view
		builder.setViewForPopups(activity.mMainView);
		// set the gravity to get the best position for your game
		builder.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// The client is only built here; it stays unconnected until a gpConnect command arrives.
		mClient = builder.create();
        AllPinballApplication.logD("GooglePlayAgent: GamesClient created");
    }
    
    /**
     * The lifecycle hooks do nothing, so the connection is neither opened nor closed as the
     * activity starts, stops, pauses or resumes.
     */
    @Override
    public void onStart(AllPinballActivity activity) {
    }
    
    @Override
    public void onStop(AllPinballActivity activity) {
    }
    
    @Override
    public void onPause(AllPinballActivity activity) {
    }
    
    @Override
    public void onResume(AllPinballActivity activity) {
    }
    
    
    @Override
    public boolean handleActivityResult(int requestCode, int responseCode, Intent intent) {
    	// Other request codes are left for other handlers by returning false.
    	if (requestCode != RC_RESOLVE) return false;
    	
    	// A resolution that succeeded lets a new connection attempt go ahead.
    	if (responseCode == Activity.RESULT_OK) {
    		AllPinballApplication.logD("Resolution was RESULT_OK, so connect again");
    		_connect();
    	}
    	else if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
    		AllPinballApplication.logD("Resolution was RECONNECT_REQUIRED, so reconnecting");
    		_reconnect();
    	}
    	else if (responseCode == Activity.RESULT_CANCELED) {
    		// A cancelled resolution sends nothing, so the server receives no gpConnect reply for
    		// that attempt.
    		AllPinballApplication.logD("Got a cancellation result, but no disconnection!");
    	}
    	else {
    		// Any other response code is shown as an error dialog under RC_UNUSED, so that
    		// dialog's result is not handled here.
    		_showErrorDialog(responseCode, RC_UNUSED);
    	}
    	// Every RC_RESOLVE result counts as handled, whatever the response code.
    	return true;
    }
    
	
	/** 
	 * Called when the client is connected to Google Play Games Services.
	 */
	@Override
	public void onConnected(Bundle bundle) {
    	AllPinballApplication.logD("GooglePlayAgent onConnected()");
    	
		// Stays empty when the client has no current player. JSONObject.quote escapes the name, so
		// Ann "Ace" becomes "Ann \"Ace\"" inside the message.
		String name = "";
        Player player = mClient.getCurrentPlayer();
        if (player != null)
    		name = player.getDisplayName();
        // The reply repeats the controller and action of the gpConnect request; "playerId" holds
        // the display name.
        String json = "{ \"controller\":\"googlePlayController\", \"action\":\"gpConnect\", \"result\":true, " +
        		"\"playerId\":" + JSONObject.quote(name) + " }";
		mServer.gameServerRespond(json);
	}

	/** 
	 * Called when the client is temporarily in a disconnected state.
	 */
	@Override
	public void onDisconnected() {
    	// Only logged; the server is not told about the disconnection.
    	AllPinballApplication.logD("GooglePlayAgent onDisconnected()");
	}

	/** 
	 * Called when there was an error connecting the client to the service.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
    	AllPinballApplication.logD("GooglePlayAgent onConnectionFailed(): " + result.toString());
    	if (result.hasResolution()) {
    		AllPinballApplication.logD("Result has resolution. Starting it.");
    		try {
    			// The resolution runs under RC_RESOLVE, so its outcome returns through
    			// handleActivityResult.
    			result.startResolutionForResult(mActivity, RC_RESOLVE);
    		} catch (IntentSender.SendIntentException e) {
    			// The intent was canceled before it was sent.  Return to the default
    			// state and attempt to connect to get an updated ConnectionResult.
    			AllPinballApplication.logD("SendIntentException, so connect again");
    			_connect();
    		}
    	} else {
    		// Without a resolution, only an error dialog is shown, and no reply goes to the
    		// server.
    		_showErrorDialog(result.getErrorCode(), RC_UNUSED);
    	}
	}


	/** 
	 * Callback for loadAchievements.
	 *
	 * @param statusCode The status of the request (GamesClient.STATUS_OK if successful)
	 * @param buffer An object containing the list of matching achievements.
	 */
	@Override
	public void onAchievementsLoaded(int statusCode, AchievementBuffer buffer) {
		// A status other than STATUS_OK is only logged, so the server never gets a
		// gpGetAchievements reply for that load.
		if (statusCode == GamesClient.STATUS_OK) {
			AllPinballApplication.logD("onAchievementsLoaded(): OK, parsing");
			try {
				JSONObject json_obj = new JSONObject();
				json_obj.put("controller", "googlePlayController");
				json_obj.put("action", "gpGetAchievements");
				
                Resources r = mActivity.getResources();
				// create reverse map - from GP string ID to resource name
                HashMap<String, String> GPToAchievementCodeMap = new HashMap<String, String>();
            	// The reverse map is built from the "achievements" string array. An entry "combo"
            	// reads resource achievement.combo, and its value maps back to
            	// "achievement.combo", prefix included.
            	int rId = r.getIdentifier("achievements", "array", mActivity.getPackageName());
	            if (rId != 0) {
        		String[] achievementNames = r.getStringArray(rId);
        		for (int i=0; i<achievementNames.length; i++) {
        	        rId = r.getIdentifier("achievement." + achievementNames[i], "string", mActivity.getPackageName());
        	        if (rId != 0) {
        	        	String gpID = r.getString(rId);
						GPToAchievementCodeMap.put(gpID, "achievement." + achievementNames[i]);
        	        }
        		}
		    	AllPinballApplication.logD("onAchievementsLoaded(): reverse map created");
        	}
				
				JSONArray ja = new JSONArray();
				int n = buffer.getCount();
				AllPinballApplication.logD("onAchievementsLoaded(): has " + n + " elements");
				for (int i=0; i<n; i++) {
					Achievement a = buffer.get(i);
					// Null entries are skipped, so the result array can be shorter than the buffer
					// count.
					if (a == null) {
						AllPinballApplication.logD("onAchievementsLoaded(): " + i + "'th element is null");
					} else {
						int state = a.getState();
						boolean incremental = (a.getType() == Achievement.TYPE_INCREMENTAL);
						// The -1 defaults appear only in the log; step fields are written to the
						// JSON only for incremental achievements.
						int steps = -1;
						int stepsTotal = -1;
						String id;
						if (incremental) {
							steps = a.getCurrentSteps();
							stepsTotal = a.getTotalSteps();
						}
						id = a.getAchievementId();
						
						AllPinballApplication.logD("onAchievementsLoaded(): a - '" + id + "'(" + state + "): " + steps + "/" + stepsTotal);
						
						JSONObject ja_i = new JSONObject();
						// An ID with no map entry gives null, and JSONObject.put with a null value
						// leaves the key out, so that element has no "achievement" field.
						ja_i.put("achievement", GPToAchievementCodeMap.get(id));
						ja_i.put("state", state);
						if (incremental) {
							ja_i.put("steps", steps);
							ja_i.put("totalSteps", stepsTotal);
						}
						ja.put(ja_i);
						AllPinballApplication.logD("A - " + ja_i.toString());
					}
				}
				// The buffer is closed only after every entry has been copied into JSON.
				buffer.close();
				json_obj.put("params", ja);
				json_obj.put("result", true);
				mServer.gameServerRespond(json_obj.toString());
			} catch (JSONException e) {
				AllPinballApplication.logE("gameServerRespond() failed");
				e.printStackTrace();
			} catch (Exception e) {
				AllPinballApplication.logE("gameServerRespond() failed");
				e.printStackTrace();
			}
		} else {
			AllPinballApplication.logE("Achievements load error " + statusCode);
		}
	}
    
	@Override
	public void onLeaderboardScoresLoaded(int statusCode,
		LeaderboardBuffer lbuf, LeaderboardScoreBuffer lsbuf) {
		if (statusCode == GamesClient.STATUS_OK) {
			AllPinballApplication.logD("onLeaderboardScoresLoaded(): OK, parsing");
			try {
                Resources r = mActivity.getResources();
				// create reverse map - from GP string ID to resource name
                HashMap<String, String> GPToTableNameMap = new HashMap<String, String>();
            	// Unlike the achievement map, the values here are bare names without the
            	// "leaderboard." prefix, matching the table names that gpSubmitScore and
            	// gpGetScores take.
            	int rId = r.getIdentifier("leaderboards", "array", mActivity.getPackageName());
	            if (rId != 0) {
        		String[] leaderboardNames = r.getStringArray(rId);
        		for (int i=0; i<leaderboardNames.length; i++) {
        	        rId = r.getIdentifier("leaderboard." + leaderboardNames[i], "string", mActivity.getPackageName());
        	        if (rId != 0) {
        	        	String gpID = r.getString(rId);
						GPToTableNameMap.put(gpID, leaderboardNames[i]);
        	        }
        		}
		    	AllPinballApplication.logD("onLeaderboardScoresLoaded(): reverse map created");
        	}
				
	            // Only the first leaderboard in the buffer is used to label the reply.
	            String leaderboardID = null;
				int n = lbuf.getCount();
				if (n > 0) {
					Leaderboard l = lbuf.get(0);
					leaderboardID = l.getLeaderboardId();
					AllPinballApplication.logD("onLeaderboardScoresLoaded(): lbuf has " + n + " LBs, first is " + l.getDisplayName());
				}
				lbuf.close();
				
				JSONObject json_obj = new JSONObject();
				json_obj.put("controller", "googlePlayController");
				json_obj.put("action", "gpGetScores");
				// "table" is omitted when the buffer is empty, and left out as well when the ID
				// has no entry in the reverse map.
				if (leaderboardID != null) {
					json_obj.put("table", GPToTableNameMap.get(leaderboardID));
				}
				
				JSONArray ja = new JSONArray();
				n = lsbuf.getCount();
				AllPinballApplication.logD("onLeaderboardScoresLoaded(): has " + n + " rows");
				for (int i=0; i<n; i++) {
					LeaderboardScore s = lsbuf.get(i);
					if (s == null) {
						AllPinballApplication.logD("onLeaderboardScoresLoaded(): " + i + "'th element is null");
					} else {
						String name = s.getScoreHolderDisplayName();
						long score = s.getRawScore();
						// Rank and timestamp come as reported by the service, with the timestamp
						// in milliseconds.
						long rank = s.getRank();
						long ts = s.getTimestampMillis();
						AllPinballApplication.logD("onLeaderboardScoresLoaded(): s - " + rank + ". " + name + "  " + score + ", " + ts);
						
						JSONObject ja_i = new JSONObject();
						ja_i.put("rank", rank);
						ja_i.put("name", name);
						ja_i.put("score", score);
						ja_i.put("timestamp", ts);
						ja.put(ja_i);
						AllPinballApplication.logD("S - " + ja_i.toString());
					}
				}
				// As with the leaderboard buffer, the score buffer is closed once its rows are
				// copied.
				lsbuf.close();
				json_obj.put("params", ja);
				json_obj.put("result", true);
				mServer.gameServerRespond(json_obj.toString());
			} catch (JSONException e) {
				AllPinballApplication.logE("onLeaderboardScoresLoaded() failed");
				e.printStackTrace();
			} catch (Exception e) {
				AllPinballApplication.logE("onLeaderboardScoresLoaded() failed");
				e.printStackTrace();
			}
		} else {
			// A failed load is only logged, so the pending gpGetScores request gets no reply.
			AllPinballApplication.logE("Scores load error " + statusCode);
		}
	}
    
	@Override
	public void onAchievementUpdated(int statusCode, String achievementId) {
    	// Only logs the outcome; the reply to gpIncrementAchievement was already sent.
    	AllPinballApplication.logD("onAchievementUpdated(): statusCode " + statusCode + " for achievement " + achievementId);
	}

}
