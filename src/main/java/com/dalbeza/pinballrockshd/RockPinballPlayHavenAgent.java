/*
 * Bridges game-server requests to the PlayHaven SDK. The constructor configures the SDK, and
 * onCreate stores the activity as the context and sends an open request. performOperation then
 * handles custom operations whose payload is a JSON string with an "action" field. It either shows
 * a full-screen placement or reports a purchase, and in both cases it answers the server with the
 * request plus "result": true. Tracking responses come back through the two handleResponse
 * methods, which only log.
 */
package com.dalbeza.pinballrockshd;

import android.content.Context;
import android.content.Intent;

import com.welvenex.allpinball.AllPinballActivity;
import com.welvenex.allpinball.AllPinballApplication;
import com.welvenex.allpinball.AllPinballGameServer;
import com.welvenex.allpinball.AllPinballServerAgentInterface;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.data.Purchase;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.req.PurchaseTrackingRequest;
import com.playhaven.android.req.RequestListener;
import com.playhaven.android.view.FullScreen;

import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RockPinballPlayHavenAgent implements AllPinballServerAgentInterface , RequestListener {
	/**
	 * Set only in onCreate, and performOperation starts activities and sends requests with it, so
	 * onCreate must run before any operation.
	 */
	private Context mContext; 
	private AllPinballGameServer mServer;
	/**
	 * Seeded from the clock and shared by all instances to build purchase order ids.
	 */
	private static final Random random = new Random(new Date().getTime());

	public RockPinballPlayHavenAgent(Context context, AllPinballGameServer server, String appToken, String appSecret) {
		mServer = server;

		// The constructor's context is used only for configuration and is not kept. A configure
		// failure is logged and the agent is still built.
		try {
			PlayHaven.configure(context, appToken, appSecret);
		} catch (PlayHavenException e) {
			AllPinballApplication.logE("PH Agent failed to configure"); 
			e.printStackTrace();
		}

	}

	/**
	 * Returns true only for a custom operation whose action is one of the two handled here. Every
	 * other case, including an unknown action, logs and returns false.
	 */
	public boolean performOperation(Operation op) {
		AllPinballApplication.logD("PH Agent op "+op.mOperation); 
		if (op.mOperation == kOP_Custom)
		{
			try {
				boolean actionSet = false;
				// For custom operations, mBoardName carries the JSON request text.
				JSONObject jsonReq = new JSONObject(op.mBoardName);
				String tag = jsonReq.optString("action");
				if(tag != null)
				{
					if(tag.equals("phShowPlacement"))
					{
						String placement = jsonReq.optString("placement");
						AllPinballApplication.logD("PH Agent showing placement '"+placement+"'"); 
						Intent intent = FullScreen.createIntent(mContext, placement);
						mContext.startActivity(intent);
						// The reply is the request with result added, e.g.
						// {"action":"phShowPlacement","placement":"x","result":true}.
						jsonReq.put("result", true);
						mServer.gameServerRespond(jsonReq.toString());
						actionSet = true;
					}
					else if(tag.equals("phReportPurchase"))
					{
						String itemId = jsonReq.optString("itemId");
						// The fallback of 0 is used when price is absent or cannot be read as a
						// number.
						double price = jsonReq.optDouble("price", 0);
						// A missing or empty itemId becomes FakeItem; a missing or zero price becomes 1.33.
						if(itemId == null || itemId.isEmpty())
							itemId = "FakeItem";
						if(price == 0)
							price = 1.33;
						
						Purchase purchase = new Purchase();
						purchase.setSKU(itemId);
						purchase.setPrice(price);
						purchase.setStore("GP_IAP");

						// Each report gets a random id such as Order_-4123..., which is used as
						// both payload and order id. The quantity is fixed at 1 and the result at
						// Bought.
						String transactionId = "Order_" + random.nextLong();
						purchase.setPayload(transactionId);
						purchase.setOrderId(transactionId);
						purchase.setQuantity(1);
						purchase.setResult(Purchase.Result.Bought);
						PurchaseTrackingRequest request = new PurchaseTrackingRequest(purchase);
						// With this agent as handler, the tracking outcome arrives in one of the
						// handleResponse methods below.
						request.setResponseHandler(this);						
						request.send(mContext);

						AllPinballApplication.logD("PH Agent PurchaseTrackingRequest sent for '"+itemId+"' by " +price); 
						// The server is answered as soon as the request is sent, without waiting
						// for the tracking response.
						jsonReq.put("result", true);
						mServer.gameServerRespond(jsonReq.toString());
						actionSet = true;
					}			
			 	}

				if(actionSet)
					return true;

			} catch (JSONException e) {
				// Unparsable JSON, or a failure to add result, echoes the original request text
				// back unchanged, and the method then falls through to return false.
				e.printStackTrace();
				mServer.gameServerRespond(op.mBoardName);
			}

		}
		AllPinballApplication.logD("PH Agent not my op"); 
		return false;
	}

	/**
	 * Must run before performOperation, because it supplies the context used there.
	 */
	public void onCreate(AllPinballActivity activity) {
		mContext = activity; 
		OpenRequest open = new OpenRequest();
		open.send(activity);
		AllPinballApplication.logD("PH Agent OpenRequest sent"); 
		
	}

	/**
	 * None of the lifecycle hooks other than onCreate do anything.
	 */
	public void onStart(AllPinballActivity activity) {
	}

	public void onStop(AllPinballActivity activity) {
	}

	public void onPause(AllPinballActivity activity) {
	}

	public void onResume(AllPinballActivity activity) {
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Claims no activity results.
		return false;
	}

	public void handleResponse(String response) {
		// Logs the raw tracking response, and a failure to parse it is only logged too.
		AllPinballApplication.logD("PH Agent handleResponse: "+response); 
		try {
			// only checks that the response is valid JSON
			new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			AllPinballApplication.logD("PH Agent handleResponse JSONException: "+e.getMessage()); 
		}
	}

	public void handleResponse(PlayHavenException exception) {
		AllPinballApplication.logD("PH Agent handleResponse exception: "+exception.getMessage()); 
	}

}
