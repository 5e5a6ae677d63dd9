// The host's part of running the app here (stand-in for a device): starts the stand-in Targetprocess
// server, lets RoboSpice's SpiceManager bind OnlineService under Robolectric, and runs the main looper
// until what the app waits for has arrived. Used by the start (AppStart) and by the tests.
package stub.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvetec.targetprocess.common.network.OnlineService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

public final class Host {
	public static final String SAMPLE_STORE = "stubs/server/sample-store.json";
	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

	private Host() {
	}

	/** Starts the stand-in server on a free port with the sample store (it keeps changes in memory only). */
	public static StubServer startServer() throws Exception {
		return new StubServer(0, SAMPLE_STORE);
	}

	/**
	 * What Android does when SpiceManager binds OnlineService: hands over the service's binder. Robolectric takes the
	 * binder when bindService is called, so this runs before the app starts (HostApp); the service is created after.
	 */
	static ServiceController<OnlineService> provideOnlineService(Application app) {
		Intent intent = new Intent(app, OnlineService.class);
		ServiceController<OnlineService> service = Robolectric.buildService(OnlineService.class, intent);
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, OnlineService.class), service.get().onBind(intent));
		return service;
	}

	/** Starts the app as the launcher does, and follows the activities it starts while it finishes itself. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return follow(start(intent));
	}

	/** Creates, starts and resumes the activity the intent names, as Android does: with a copy of the intent, its extras marshalled. */
	public static Activity start(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, delivered).setup();
			CONTROLLERS.put(controller.get(), controller);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity the user sees next: the one this activity started, if it started one and finished (then destroyed). */
	public static Activity follow(Activity activity) {
		Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
		// Unlike Android, which shows every activity started, this moves on only when the starter
		// is finishing; otherwise the started intent stays queued and the starter is returned.
		if (activity.isFinishing() && next != null && next.getComponent() != null) {
			Shadows.shadowOf(activity).getNextStartedActivity();
			Activity shown = start(next);
			ActivityController<? extends Activity> finished = CONTROLLERS.remove(activity);
			if (finished != null) {
				finished.pause().stop().destroy();
			}
			return follow(shown);
		}
		return activity;
	}

	/** Recreates the activity as Android does on a configuration change such as a rotation; returns the new one. */
	public static Activity recreate(Activity activity) {
		ActivityController<? extends Activity> controller = CONTROLLERS.remove(activity);
		controller.recreate();
		CONTROLLERS.put(controller.get(), controller);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Closes the activities still open, as Android does when the app's task ends (their SpiceManagers stop). */
	public static void closeAll() {
		for (ActivityController<? extends Activity> controller : new ArrayList<>(CONTROLLERS.values())) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		CONTROLLERS.clear();
	}

	/** Runs the main looper, its clock going with the real one, until the condition holds; fails after the timeout. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// On a device the main looper runs by itself; here queued work runs only while this
			// idles it, 20 ms at a time.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
