/*
 * Queues requests from static entry points and hands them to registered agents or to the in-app
 * billing helper, then sends results back as JSON through a native method. Each static method adds
 * an Operation to the shared request queue while holding its lock, then posts a
 * kMessageGameServerOperation message to the application's handler. performOperations empties that
 * queue, offering each operation to the agents in registration order and falling back to the
 * billing helper for market queries and purchases. The static methods go through mGameServer, so
 * an instance must be constructed first. Activity lifecycle calls and activity results are passed
 * on to every agent.
 */
package com.welvenex.allpinball;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvenex.allpinball.AllPinballServerAgentInterface.Operation;

public class AllPinballGameServer
{
	/**
	 * Set by the constructor. Every static method dereferences it, so calling one before any
	 * instance exists throws NullPointerException.
	 */
	public static AllPinballGameServer mGameServer;
	
	/**
	 * isAgeCriteriaMet returns this flag. No code in this class changes it.
	 */
	public static boolean mAgeCriteriaMet = true;
	
	public AllPinballIABHelper mIABHelper;
	
	/**
	 * Agents are consulted in insertion order, and the first one that returns true ends the
	 * search.
	 */
	private LinkedList<AllPinballServerAgentInterface> mAgents;
	/**
	 * Static producers and performOperations share this queue. Every access locks on the queue
	 * object itself.
	 */
	private Queue<Operation> mRequests;

	

	public AllPinballGameServer(Context context, String key)
	{
		// A second instance replaces the first one here, and later static calls go to the new one.
		mGameServer = this;
		mRequests = new LinkedList<Operation>();
		mAgents = new LinkedList<AllPinballServerAgentInterface>();
		
		mIABHelper = new AllPinballIABHelper(context, key);
	}
	
	public void registerAgent(AllPinballServerAgentInterface agent)
	{
		mAgents.add(agent);
	}
	
	public void terminate()
	{
		// Once the helper is nulled, handleActivityResult skips it through its null check and goes
		// straight to the agents.
		mIABHelper.dispose();
		mIABHelper = null;
	}
	

	public native void jniGameServerRespond(String json);
	
	/**
	 * Each entry in markets must be the text of a JSON object. It is parsed and stored at the same
	 * index in "params". For example, operation 5, result true and markets ["{\"sku\":\"a\"}"]
	 * give operation 5, result true and params [{"sku":"a"}]. A malformed entry throws
	 * JSONException, which is logged, and no response is sent.
	 */
	public void gameServerRespond3(int operation, boolean result, String[] markets) 
	{
		try
		{
			JSONObject o = new JSONObject();
			o.put("operation", operation);
			o.put("result", result);
			if (markets != null)
			{
				JSONArray a = new JSONArray();
				for (int i=0; i<markets.length; ++i)
				{
					JSONObject so = new JSONObject(markets[i]);
					a.put(i, so);
				}

				o.put("params", a);
			}
			gameServerRespond(o.toString());
		}
		catch (JSONException e)
		{
			AllPinballApplication.logE("gameServerRespond() failed");
			e.printStackTrace();
		}
	}
	
	/**
	 * Same response as gameServerRespond3 without a "params" field, used when an operation only
	 * reports success or failure.
	 */
	public void gameServerRespond2(int operation, boolean result) 
	{
		try
		{
			JSONObject o = new JSONObject();
			o.put("operation", operation);
			o.put("result", result);
			gameServerRespond(o.toString());
		}
		catch (JSONException e)
		{
			AllPinballApplication.logE("gameServerRespond() failed");
			e.printStackTrace();
		}
	}

	/**
	 * Any Exception from logging or the native call becomes a critical-alert message carrying the
	 * exception's message. It is not rethrown to the caller.
	 */
	public void gameServerRespond(String json) 
	{
		try
		{
			String responseCopy = new String(json);
			AllPinballApplication.logD("-_-: " + responseCopy);			
			jniGameServerRespond(responseCopy);
		}
		catch (Exception e)
		{
			AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageCriticalAlert, e.getMessage()));
		}
	}
	
	/**
	 * The billing helper gets the first chance at the result, then each agent in order. A true
	 * from any of them stops the search.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mIABHelper != null && mIABHelper.handleActivityResult(requestCode, resultCode, data))
		{
			return true;
		}
		
		for (int i=0; i<mAgents.size(); ++i)
		{
			AllPinballServerAgentInterface agent = mAgents.get(i);
			if (agent.handleActivityResult(requestCode, resultCode, data))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public void showProgress(String message)
	{
		// A null message is ignored. Otherwise this only writes to the debug log.
		if (message != null)
		{
			AllPinballApplication.logD("Progress: " + message);
		}
	}
	
	/**
	 * The queue lock is held until the queue is empty, so producers calling the static methods
	 * block while operations run.
	 */
	public void performOperations() {
		AllPinballApplication.logD("+ performOperations()");

		// process requests if any
		synchronized(mRequests)
		{		
			while (!mRequests.isEmpty())
			{
				boolean handled = false;
				Operation op = mRequests.poll();	
								
				for (int i=0; i<mAgents.size(); ++i)
				{
					AllPinballServerAgentInterface agent = mAgents.get(i);						
											
					boolean processed = false;
					
					// An agent that throws causes a failure response, but the loop then moves to
					// the next agent. A later agent can still handle the operation, and in that
					// case two responses are sent.
					try
					{
						processed = agent.performOperation(op);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						gameServerRespond2(op.mOperation, false);
					}
																									
					if (processed)
					{
						handled = true;
						break;
					}
				}
				
				// Only market-item queries and purchases have a fallback. Any other unhandled
				// operation is logged and gets no response.
				if (!handled)
				{
					if (op.mOperation == AllPinballServerAgentInterface.kOP_GetMarketItems)
					{		
						showProgress("Getting market items");						
						mIABHelper.asyncQueryGetMarketItems(op.mSkuList);
					}
					else if (op.mOperation == AllPinballServerAgentInterface.kOP_BuyMarketItem)
					{
						showProgress("Buying market item");						
						// The final argument is true only when mScore equals exactly 1.
						mIABHelper.launchPurchaseFlow(AllPinballApplication.sActivity, op.mBoardName, 1009001, null, op.mScore == 1L);								
					}
					else // invalid or unprocessed operation
					{
						AllPinballApplication.logD("Unknown or unprocessed Operation " + op.mOperation);
					}
				}
			}		
		}
	
		AllPinballApplication.logD("- performOperations()");
	}
	
	/**
	 * onCreate, onStart, onStop, onPause and onResume all forward the activity to each agent in
	 * registration order.
	 */
	public void onCreate(AllPinballActivity activity)
	{
		for (int i=0; i<mAgents.size(); ++i)
		{
			AllPinballServerAgentInterface agent = mAgents.get(i);							
			agent.onCreate(activity);
		}
	}
	
	public void onStart(AllPinballActivity activity)
	{
		for (int i=0; i<mAgents.size(); ++i)
		{
			AllPinballServerAgentInterface agent = mAgents.get(i);							
			agent.onStart(activity);
		}
	}
	
	public void onStop(AllPinballActivity activity)
	{
		for (int i=0; i<mAgents.size(); ++i)
		{
			AllPinballServerAgentInterface agent = mAgents.get(i);							
			agent.onStop(activity);
		}
	}
	
	public void onPause(AllPinballActivity activity)
	{
		for (int i=0; i<mAgents.size(); ++i)
		{
			AllPinballServerAgentInterface agent = mAgents.get(i);							
			agent.onPause(activity);
		}
	}
	
	public void onResume(AllPinballActivity activity)
	{
		for (int i=0; i<mAgents.size(); ++i)
		{
			AllPinballServerAgentInterface agent = mAgents.get(i);							
			agent.onResume(activity);
		}
	}
	
	public static void action(String json) 
	{
		synchronized(mGameServer.mRequests)
		{				
			// The operation is added inside the lock, but the message is posted outside it. The
			// caller returns without waiting for any result.
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_Custom, json));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static void authorize(boolean interactive) 
	{
		synchronized(mGameServer.mRequests)
		{		
			Operation op = new Operation(AllPinballServerAgentInterface.kOP_Authorize);
			// The interactive flag is stored as 1 or 0 in mScore, the same encoding used by the
			// purchase and banner requests.
			op.mScore = interactive ? 1L : 0L;
			mGameServer.mRequests.add(op);
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static void getScores(String game)
	{
		synchronized(mGameServer.mRequests)
		{		
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_GetScores, game));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));

	}

	public static void submitScore(String game, long scoreValue, double timeStamp)
	{
		synchronized(mGameServer.mRequests)
		{		
			// The score value and time stamp are passed through unchanged.
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_SubmitScore, game, scoreValue, timeStamp));
		}	
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static void getUserInfo()
	{		
		synchronized(mGameServer.mRequests)
		{		
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_GetUserInfo));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static void setUserInfo(String login, String email)
	{
		synchronized(mGameServer.mRequests)
		{		
			// Login and email are set inside the lock, so performOperations can only poll the
			// operation after both fields are filled.
			Operation op = new Operation(AllPinballServerAgentInterface.kOP_SetUserInfo);
			op.mUserLogin = login;
			op.mUserEmail = email;
			mGameServer.mRequests.add(op);
		}	
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}
	
	public static void getMarketItems(String[] skuList)
	{		
		synchronized(mGameServer.mRequests)
		{
			// Every SKU gets the package name as a prefix. For example, package
			// "com.welvenex.allpinball" and SKU "ball" give "com.welvenex.allpinball.ball". A null
			// skuList throws here.
			ArrayList<String> list = new ArrayList<String>();
			
			// An empty array still queues an operation, with an empty list.
			for (int i=0; i<skuList.length; ++i)
			{
				list.add(AllPinballApplication.sApp.getPackageName() + "." + skuList[i]); 
			}
			
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_GetMarketItems, list));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static void buyMarketItem(String sku, boolean consume)
	{		
		synchronized(mGameServer.mRequests)
		{
			// The SKU gets the same package-name prefix as in getMarketItems. consume is encoded
			// as 1 or 0.
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_BuyMarketItem, AllPinballApplication.sApp.getPackageName() + "." + sku, consume ? 1L : 0L));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static void showBanner(boolean visible)
	{
		synchronized(mGameServer.mRequests)
		{
			// The visibility flag is encoded as 1 or 0, with an empty string in the text slot.
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_ShowBanner, "", visible ? 1L : 0L));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}
	
	public static void showPortal()
	{
		synchronized(mGameServer.mRequests)
		{
			// An empty string fills the text slot because this request carries no data.
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_ShowPortal, ""));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}
	
	public static void logAction(String action)
	{
		synchronized(mGameServer.mRequests)
		{
			// The action text is queued unchanged.
			mGameServer.mRequests.add(new Operation(AllPinballServerAgentInterface.kOP_LogAction, action));
		}
		AllPinballApplication.sApp.mHandler.sendMessage(Message.obtain(AllPinballApplication.sApp.mHandler, AllPinballApplication.kMessageGameServerOperation));
	}

	public static boolean isAgeCriteriaMet() 
	{
		return mAgeCriteriaMet;
	}
	
	/**
	 * Matching is exact and case-sensitive. The 15 names map to 1000 through 1014 in listed order,
	 * so "TheDeep" gives 1001. Any other name gives 0, and a null name throws
	 * NullPointerException.
	 */
	public Integer tableId(String tableName)
	{
		return tableName.equals("WildWest") ? Integer.valueOf(1000) : 
		 tableName.equals("TheDeep") ? Integer.valueOf(1001) : 
		 tableName.equals("JungleStyle") ? Integer.valueOf(1002) : 
		 tableName.equals("Slayer") ? Integer.valueOf(1003) : 
		 tableName.equals("AcDc") ? Integer.valueOf(1004) : 
		 tableName.equals("Platoon") ? Integer.valueOf(1005) : 
		 tableName.equals("NavySeals") ? Integer.valueOf(1006) : 
		 tableName.equals("MissingInAction") ? Integer.valueOf(1007) : 
		 tableName.equals("RedPlanet") ? Integer.valueOf(1008) : 
		 tableName.equals("Arcade") ? Integer.valueOf(1009) : 
		 tableName.equals("DaVinci") ? Integer.valueOf(1010) : 
		 tableName.equals("Snow") ? Integer.valueOf(1011) : 
		 tableName.equals("Rock") ? Integer.valueOf(1012) : 
		 tableName.equals("AliceInChains") ? Integer.valueOf(1013) : 
		 tableName.equals("BulletValentine") ? Integer.valueOf(1014) : Integer.valueOf(0);
	}
}
