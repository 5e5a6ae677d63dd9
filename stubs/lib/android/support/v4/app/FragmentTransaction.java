// Stand-in for the support library's FragmentTransaction (not served here): wraps a platform FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction mFt;

    FragmentTransaction(android.app.FragmentTransaction ft) {
        mFt = ft;
    }

    /**
     * Hands the fragment to the platform transaction, unlike the support library, whose own
     * FragmentManager runs support fragments.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mFt.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mFt.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mFt.remove(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        mFt.addToBackStack(name);
        return this;
    }

    public int commit() {
        return mFt.commit();
    }

    public int commitAllowingStateLoss() {
        return mFt.commitAllowingStateLoss();
    }
}
