// Stand-in for the support library's MultiDexApplication (not served here): the platform loads all dex files itself.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
