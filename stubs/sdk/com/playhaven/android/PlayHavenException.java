/* Stand-in for the PlayHaven SDK (com.playhaven.android): its error; not the real library. */
package com.playhaven.android;

public class PlayHavenException extends Exception {

	public PlayHavenException(String message) {
		super(message);
	}
}
