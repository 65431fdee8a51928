/*
 * Stand-in for rockpinball_jni: the native method of AllPinballGameServer (see Engine).
 */
package rockpinball.jni;

import com.welvenex.allpinball.AllPinballGameServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AllPinballGameServer.class)
public class ShadowAllPinballGameServer {

	@Implementation
	protected void jniGameServerRespond(String json) {
		Engine.reply(json);
	}
}
