/* Stand-in for the PlayHaven SDK (com.playhaven.android.data): a purchase to track; not the real library. */
package com.playhaven.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	public enum Result { Bought }

	private final JSONObject mJson = new JSONObject();

	private void put(String key, Object value) {
		try {
			mJson.put(key, value);
		} catch (JSONException e) {
			// a value JSON cannot carry (a price that is not a number) is left out of the report
		}
	}

	public void setSKU(String sku) {
		put("sku", sku);
	}

	public void setPrice(Double price) {
		put("price", price);
	}

	public void setStore(String store) {
		put("store", store);
	}

	public void setPayload(String payload) {
		put("payload", payload);
	}

	public void setOrderId(String orderId) {
		put("order_id", orderId);
	}

	public void setQuantity(int quantity) {
		put("quantity", quantity);
	}

	public void setResult(Result result) {
		put("result", result.name());
	}

	/** The purchase as JSON text, as the tracking request reports it. */
	@Override
	public String toString() {
		return mJson.toString();
	}
}
