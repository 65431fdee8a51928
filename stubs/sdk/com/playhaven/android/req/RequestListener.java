/* Stand-in for the PlayHaven SDK (com.playhaven.android.req): a request's answer; not the real library. */
package com.playhaven.android.req;

import com.playhaven.android.PlayHavenException;

public interface RequestListener {

	void handleResponse(String response);

	void handleResponse(PlayHavenException exception);
}
