// The application as the host runs it here (robolectric.properties names it): the app's own App, with
// OnlineService made bindable before App starts SpiceManager, as a device's service manager would.
package stub.start;

import com.belvetec.targetprocess.App;
import com.belvetec.targetprocess.common.network.OnlineService;

import org.robolectric.android.controller.ServiceController;

public class HostApp extends App {

	@Override
	public void onCreate() {
		ServiceController<OnlineService> service = Host.provideOnlineService(this);
		super.onCreate();
		service.create();
	}
}
