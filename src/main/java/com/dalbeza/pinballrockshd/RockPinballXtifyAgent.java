/*
 * Starts the push-notification SDK when the hosting game activity starts, sets the notification
 * icon and sound, and keeps one "city:" tag that matches the device's current locality.
 * updateGeoTags asks for a location fix with a two-minute timeout. Its callback reverse-geocodes
 * the fix, compares the locality with the one saved in shared preferences, and swaps the tags when
 * it has changed. performOperation handles only custom operations whose JSON payload has the
 * action "xtifyBlaBla". It sends that payload back through the game server with "result" set to
 * true. The other lifecycle callbacks are empty.
 */
package com.dalbeza.pinballrockshd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.welvenex.allpinball.AllPinballActivity;
import com.welvenex.allpinball.AllPinballApplication;
import com.welvenex.allpinball.AllPinballGameServer;
import com.welvenex.allpinball.AllPinballServerAgentInterface;
import com.xtify.sdk.api.NotificationsPreference;
import com.xtify.sdk.api.XtifyLocation;
import com.xtify.sdk.api.XtifyLocation.LocationUpdateListener;
import com.xtify.sdk.api.XtifySDK;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RockPinballXtifyAgent implements AllPinballServerAgentInterface
{
	
		
	private static final String PREFS_NAME = "lastLocalityFile";
	private static final String LAST_LOCALITY = "lastLocality";
	
	
	public static void updateGeoTags(final Context context)
	{
		// Returns without asking for a location while getXidKey is null, so geotagging waits until
		// the SDK holds an id for this device.
		if (XtifySDK.getXidKey(context) == null)
			return;
    	LocationUpdateListener locationUpdateListener = new LocationUpdateListener()
    	{
    		@Override
    		public void onUpdateComplete(boolean success, Location location)
    		{
    			// The lock is the listener object itself, and each updateGeoTags call builds a new
    			// listener. It therefore only serializes repeated callbacks on one listener, not
    			// work across separate calls.
    			synchronized (this)
    			{
    				if (success && context != null)
    				{
    					Geocoder gcd = new Geocoder(context, Locale.US);
    					try
    					{
    						List<Address> addresses = 
    							gcd.getFromLocation(location.getLatitude(),
    									location.getLongitude(), 1);
    						// Only one address is requested, so an empty list or a null locality
    						// leaves the stored value and the tags unchanged.
    						if (addresses.size() > 0 &&
    									addresses.get(0).getLocality() != null)
    						{
    							SharedPreferences settings =
    							    context.getSharedPreferences(PREFS_NAME, 0);
    							String lastLocality = 
   									settings.getString(LAST_LOCALITY, null);
   
    							String currentLocality =
    								addresses.get(0).getLocality();
    							
    							AllPinballApplication.logD(
       									"Xtify Agent: current locality is '"+
    									currentLocality+"'");

    							// For example, with "Paris" stored and "Lyon" found, city:Paris is
    							// untagged, city:Lyon is tagged and "Lyon" is saved. On the first
    							// run nothing is stored, so it only tags. When the locality is the
    							// same, nothing is sent.
    							if (lastLocality == null || 
    									!(lastLocality.equals(currentLocality)))
    							{
    								if (lastLocality != null)
    								{
                    					XtifySDK.unTag(context, "city:"+lastLocality);
                    					
                    					AllPinballApplication.logD(
               									"Xtify Agent: previous locality '"+
            									lastLocality+"' untagged");
    								}
                					XtifySDK.addTag(context,
                							"city:"+currentLocality);
                				
                					SharedPreferences.Editor editor = 
                						context.getSharedPreferences(
                								PREFS_NAME, 0).edit();
                					editor.putString(LAST_LOCALITY, 
                							currentLocality);

                					// commit writes synchronously, so the next callback reads the
                					// new locality as the previous one.
                					editor.commit();
                	    			
                					AllPinballApplication.logD(
               									"Xtify Agent: new locality '"+
            									currentLocality+"' tagged");
    							}
    						}
    					}
    					catch (IOException e)
    					{
    						// do nothing
    					}
    				}
    			}
    		}
    	};
    	// update the user's location with a timeout of 2 minutes
    	int timeout = 2 * 60 * 1000;
    	new XtifyLocation(context).updateLocation(
    		timeout, locationUpdateListener);		
	}
	
	
	/**
	 * Only the server, app key and project number are kept. The key and number start the SDK in
	 * onStart, and the server carries replies from performOperation.
	 */
	public RockPinballXtifyAgent (Context context,
			AllPinballGameServer server, String xtifyAppKey, String projectNum)
	{
		mServer = server;
		mXtifyAppKey = xtifyAppKey;
		mProjectNum = projectNum;
	}

	@Override
	public void onCreate(AllPinballActivity activity)
	{
	}

	@Override
	public void onStart(AllPinballActivity activity)
	{
	    
		Context c = activity.getApplicationContext();
		XtifySDK.start(c, mXtifyAppKey, mProjectNum);

		AllPinballApplication.logD("Xtify started");
		AllPinballApplication.logD("Xtify SDK version "+
					XtifySDK.getSdkVerNumber());
		
		NotificationsPreference.setIcon(c, R.drawable.icon);
		NotificationsPreference.setSoundEnabled(c, true);
		NotificationsPreference.setSound(c, R.raw.notification_sound);
		
		// Runs on every start, so the city tag follows the device as it moves between launches.
		updateGeoTags(c);

	
	}

	@Override
	public void onStop(AllPinballActivity activity)
	{
	}

	@Override
	public void onPause(AllPinballActivity activity)
	{
	}

	@Override
	public void onResume(AllPinballActivity activity)
	{
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// Never consumes activity results.
		return false;
	}

	@Override
	public boolean performOperation(Operation op)
	{
		boolean handled = false;
		
		AllPinballApplication.logD("Xtify Agent op "+op.mOperation);
		
		if (op.mOperation == kOP_Custom)
		{
			// Custom operations carry their JSON payload in mBoardName.
			String dataStr = op.mBoardName;
			try
			{
				JSONObject o = new JSONObject(dataStr);
				// optString yields an empty string when "action" is absent, so such payloads fall
				// through as not handled.
				String action = o.optString("action");
	
				if (action != null && action.equals("xtifyBlaBla"))
				{
					o.put("result", true);
					mServer.gameServerRespond(o.toString()); 
					handled = true;
				}
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
				// On invalid JSON the raw string is still sent back unchanged. handled stays
				// false, so this is logged as not this agent's operation and false is returned.
				mServer.gameServerRespond(dataStr);
			}
		}
		
		if (!handled)
		{
			AllPinballApplication.logD("Xtify Agent not my op");
		}
		
		return handled;
	}
	
	private AllPinballGameServer mServer;
	private String mXtifyAppKey;
	private String mProjectNum;


}
