/*
 * Sets up the shared pinball application for this game. It loads the native library, then copies
 * the app name, id, version, debug flag and resource link from resources into inherited fields. It
 * then runs the base onCreate, queues the game activity and registers four agents with the game
 * server.
 */
package com.dalbeza.pinballrockshd;

import com.welvenex.allpinball.AllPinballApplication;
import com.welvenex.allpinball.AllPinballGooglePlayAgent;
import com.welvenex.allpinball.AllPinballSessionMAgent;

public class RockPinballApplication extends AllPinballApplication
{
	public void onCreate()
	{
		try
		{
			System.loadLibrary("rockpinball_jni");
		}
		catch(Exception | UnsatisfiedLinkError e)
		{
			// A native library that fails to load is reported in an alert, but onCreate carries on
			// with the rest of the setup.
			showCriticalAlert(e.getMessage());
		}
		// set parameters from resources
		mApplicationName = this.getResources().getString(R.string.app_name);
		mApplicationId = this.getResources().getString(R.string.app_id);
		mVersionName = this.getResources().getString(R.string.version_name);
		mVersionCode = this.getResources().getInteger(R.integer.version_code);
		mDebug = this.getResources().getBoolean(R.bool.debuggable);
		mResourcesLink = this.getResources().getString(R.string.resources_link);
		mMarketKey = "YOUR_MARKET_PUBLIC_KEY";
		
		// Runs after the inherited fields are assigned, so the base setup already sees them set.
		super.onCreate();
		// Queues e.g. com.dalbeza.pinballrockshd.RockPinballActivity, built from the package name.
		queueActivity(getPackageName() + ".RockPinballActivity");

		// The agents are registered one at a time in this order, and mGameServer is read only
		// after super.onCreate().
		AllPinballSessionMAgent smAgent = new AllPinballSessionMAgent(this, mGameServer);
		mGameServer.registerAgent(smAgent);
				
		RockPinballPlayHavenAgent phAgent = new RockPinballPlayHavenAgent(this, mGameServer, "YOUR_PLAYHAVEN_TOKEN", "YOUR_PLAYHAVEN_SECRET"); 
		mGameServer.registerAgent(phAgent);
		
		AllPinballGooglePlayAgent gpAgent = new AllPinballGooglePlayAgent(this, mGameServer); 
		mGameServer.registerAgent(gpAgent);

		RockPinballXtifyAgent xyAgent = new RockPinballXtifyAgent(this, mGameServer, "YOUR_XTIFY_APP_KEY", "YOUR_GCM_SENDER_ID");
		mGameServer.registerAgent(xyAgent);

	}
}
