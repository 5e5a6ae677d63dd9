// Stand-in for the support library's FragmentActivity (not served here): the platform Activity with its FragmentManager wrapped.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager mFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mFragmentManager == null) {
            // Support and platform managers reach the same fragments here, unlike the support
            // library, where they are separate.
            mFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mFragmentManager;
    }
}
