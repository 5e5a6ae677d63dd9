// The start (see README): the stand-in server with the sample store, the app launched under Robolectric from
// its launcher activity, and the texts of the screen that opens printed.
package stub.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = Host.startServer();
		try {
			Activity screen = Host.launch();
			System.out.println("Stand-in Targetprocess server: " + server.url() + " (user admin / admin)");
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			for (String text : Host.texts(screen)) {
				System.out.println("  " + text);
			}
		} finally {
			server.stop();
		}
	}
}
