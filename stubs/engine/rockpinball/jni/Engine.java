/*
 * Stand-in for the native game engine rockpinball_jni (C++: tables, physics, drawing), which is not
 * rebuilt. Under Robolectric the Shadow* classes beside this one implement the jni* methods that
 * the Java classes declare. No game logic: it records each call, prints one line for it and
 * answers with plain values, so that runs and tests read what native received.
 */
package rockpinball.jni;

import java.util.ArrayList;
import java.util.List;

public class Engine {

	private static final List<String> sCalls = new ArrayList<String>();
	private static final List<String> sReplies = new ArrayList<String>();
	static boolean sSurfaceCreated = false;
	static boolean sDestroyed = false;
	/** What jniOnDrawFrame answers: 1 goes on, 0 asks the app to exit. */
	public static int sFrameResult = 1;
	/** What the next jniInit throws, null for none. */
	public static String sInitError = null;

	static synchronized void record(String call) {
		sCalls.add(call);
		System.out.println("[rockpinball_jni] " + call);
	}

	static synchronized void reply(String json) {
		sReplies.add(json);
		record("jniGameServerRespond " + json);
	}

	/** Every call native received so far, in order, one line each. */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(sCalls);
	}

	/** The calls whose line starts with prefix, in order. */
	public static synchronized List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String call : sCalls) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}

	/** Every JSON text handed to jniGameServerRespond, in order. */
	public static synchronized List<String> replies() {
		return new ArrayList<String>(sReplies);
	}

	static synchronized void reset() {
		sCalls.clear();
		sReplies.clear();
		sSurfaceCreated = false;
		sDestroyed = false;
		sFrameResult = 1;
		sInitError = null;
	}
}
