// Stand-in for the support library's FragmentManager (not served here): wraps a platform FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager mFm;

    public FragmentManager(android.app.FragmentManager fm) {
        mFm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFm.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return mFm.executePendingTransactions();
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) mFm.findFragmentById(id);
    }
}
