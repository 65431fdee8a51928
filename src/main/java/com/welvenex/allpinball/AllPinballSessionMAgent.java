/*
 * Connects the game server's numbered operations to the SessionM singleton and passes activity
 * lifecycle calls through to it. performOperation branches on operation.mOperation to show or hide
 * the achievement activity, open the portal, log an action, or answer a JSON query. Replies go
 * back through mServer as JSON strings that carry the unclaimed achievement count. The inner
 * listener is registered only in onCreate, and it pushes a reply of the same shape whenever
 * SessionM reports an updated user.
 */
package com.welvenex.allpinball;

import android.content.Context;
import android.content.Intent;

import com.sessionm.api.AchievementData;
import com.sessionm.api.SessionListener;
import com.sessionm.api.SessionM;
import com.sessionm.api.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AllPinballSessionMAgent implements AllPinballServerAgentInterface
{
	private AllPinballGameServer	mServer;
	/**
	 * Holds the count from the most recent onUserUpdated; performOperation reads the count from
	 * SessionM directly rather than from this field.
	 */
	private int						mUnclaimedCount = 0;

	private class MySessionListener implements SessionListener
    {
    	public void onSessionStateChanged(SessionM session, SessionM.State state)
    	{
    		if (state == SessionM.State.STARTED_ONLINE)
    		{
    			AllPinballApplication.logD("SessionMAgent: Session started");
    		}
    		else if (state == SessionM.State.STOPPED)
    		{
    			AllPinballApplication.logD("SessionMAgent: Session stopped");
    		}
    		else if (state == SessionM.State.STARTING)
    		{
    			AllPinballApplication.logD("SessionMAgent: Session starting");
    		}
    	}

    	@Override
    	public void onSessionFailed(SessionM session, int errorCode)
    	{
    		AllPinballApplication.logD("SessionMAgent: Session failed with error code: " + errorCode);
    	}

    	@Override
    	public void onUnclaimedAchievement(SessionM session, AchievementData achievement)
    	{
    		if (achievement.isCustom())
    		{
    		}
    	}
  
    	@Override
    	public void onUserUpdated(SessionM session, User user)
    	{
    		mUnclaimedCount = user.getUnclaimedAchievementCount();
    		// The reply is tagged with kOP_Custom and action smGetUnclaimedAchievementCount, so it
    		// has the same shape as the reply to an explicit custom query.
    		String achStr = "{\"operation\":" + kOP_Custom + ", \"result\":true, \"value\":" + mUnclaimedCount
    								+ ",\"action\":\"smGetUnclaimedAchievementCount\"}";
    		
    		// The outer-instance qualifier is needed because mServer belongs to the agent, not to
    		// this inner listener.
    		AllPinballSessionMAgent.this.mServer.gameServerRespond(achStr);

    		AllPinballApplication.logD("SessionMAgent: mUnclaimedCount changed to " + mUnclaimedCount);
    	}
    }


	public AllPinballSessionMAgent(Context context, AllPinballGameServer server)
	{
		mServer = server;
	}

	public boolean performOperation(Operation operation)
	{
		boolean		retVal = true;

		AllPinballApplication.logD("SessionMAgent op " + operation.mOperation);
		if (operation.mOperation == kOP_ShowBanner)
		{
			// mScore acts as a flag here: 1 shows the activity and any other value hides it.
			if (operation.mScore == 1)
			{
				// Show "sessionM" banner
				AllPinballApplication.logD("SessionMAgent Show Banner");

				// Presenting happens only when no SessionM activity is showing, and dismissing
				// only when one is, so repeated requests have no effect.
				if (!SessionM.getInstance().isActivityPresented())
				{
					SessionM.getInstance().presentActivity(SessionM.ActivityType.ACHIEVEMENT);
				}
			}
			else
			{
				// hide "sessionM" banner
				AllPinballApplication.logD("SessionMAgent Hide Banner");

				if (SessionM.getInstance().isActivityPresented())
				{
					SessionM.getInstance().dismissActivity();
				}
			}
		}
		else if (operation.mOperation == kOP_ShowPortal)
		{

			AllPinballApplication.logD("SessionMAgent Show Portal");

			if (!SessionM.getInstance().isActivityPresented())
			{
				SessionM.getInstance().presentActivity(SessionM.ActivityType.PORTAL);
			}
		}
		else if (operation.mOperation == kOP_LogAction)
		{
			AchievementData ad;
			
			AllPinballApplication.logD("SessionMAgent Log action '" + operation.mBoardName + "'");
			SessionM.getInstance().logAction(operation.mBoardName);

			// After logging, the pending unclaimed achievement's action is compared with this one;
			// for example, logging "play_b" while it is "play_a" also logs "2_diff_tables_played",
			// while logging "play_a" again or a name without the "play_" prefix logs nothing more.
			ad = SessionM.getInstance().getUnclaimedAchievement();

			if (ad != null)
			{
				String  action = ad.getAction();
				
				if (!operation.mBoardName.equals(action) && operation.mBoardName.startsWith("play_") && action.startsWith("play_"))
				{
					SessionM.getInstance().logAction("2_diff_tables_played");
				}
			}
			
			int sessionMCount = SessionM.getInstance().getUser().getUnclaimedAchievementCount();
			
			// Unlike the listener's push, this reply echoes the incoming operation code.
			String achStr = "{\"operation\":" + operation.mOperation + ", \"result\":true, \"value\":" + sessionMCount + ",\"action\":\"smGetUnclaimedAchievementCount\"}";

			mServer.gameServerRespond(achStr);
		}
		else
		{
			boolean handled = false;

			// Operation 0 carries a JSON request in mBoardName
			if (operation.mOperation == kOP_Custom)
			{
				try
				{
					// The expected input looks like {"action":"smGetUnclaimedAchievementCount"};
					// any other action leaves handled false.
					JSONObject json = new JSONObject(operation.mBoardName);
					String action = json.optString("action");

					if (action != null)
					{

						if (action.equals("smGetUnclaimedAchievementCount"))
						{
							int sessionMCount = SessionM.getInstance().getUser().getUnclaimedAchievementCount();

							String achStr = "{\"operation\":" + operation.mOperation+ ", \"result\":true, \"value\":" + sessionMCount+ ",\"action\":\"smGetUnclaimedAchievementCount\"}";
							mServer.gameServerRespond(achStr);
							handled = true;
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// Malformed JSON gets a failure reply, and handled stays false, so this
					// method also returns false.
					mServer.gameServerRespond2(kOP_Custom, false);
				}
			}

			// A false return tells the caller the operation was not consumed here; this covers
			// unknown codes and unrecognised custom actions.
			if (!handled)
			{
				AllPinballApplication.logD("SessionMAgent: not my op");
				retVal = false;
			}
		}

		return retVal;
	}

	public void onCreate(AllPinballActivity activity)
	{
		SessionM.getInstance().setSessionListener(new MySessionListener());

		AllPinballApplication.logD("SessionMAgent: MySessionListener set");
	}

	/**
	 * Each lifecycle call is forwarded unchanged so SessionM can track the activity's state.
	 */
	public void onStart(AllPinballActivity activity)
	{
		SessionM.getInstance().onActivityStart(activity);
	}

	public void onStop(AllPinballActivity activity)
	{
		SessionM.getInstance().onActivityStop(activity);
	}

	public void onPause(AllPinballActivity activity)
	{
		SessionM.getInstance().onActivityPause(activity);
	}

	public void onResume(AllPinballActivity activity)
	{
		SessionM.getInstance().onActivityResume(activity);
	}


	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// This agent never consumes activity results.
		return false;
	}
	
	
	
} // class AllPinballSessionMAgent
