// The host's part of running the app here (stand-in for a device): starts the stand-in Targetprocess
// server, lets RoboSpice's SpiceManager bind OnlineService under Robolectric, and runs the main looper
// until what the app waits for has arrived. Used by the start (AppStart) and by the tests.
package stub.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.common.network.OnlineService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

public final class Host {
	public static final String SAMPLE_STORE = "stubs/server/sample-store.json";

	private Host() {
	}

	/** Starts the stand-in server on a free port with the sample store (it keeps changes in memory only). */
	public static StubServer startServer() throws Exception {
		return new StubServer(0, SAMPLE_STORE);
	}

	/** What Android does when SpiceManager binds OnlineService: creates the service and hands its binder over. */
	public static void bindOnlineService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, OnlineService.class);
		OnlineService service = Robolectric.buildService(OnlineService.class, intent).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, OnlineService.class), service.onBind(intent));
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the shown views of the activity's window, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
