package com.belvetec.targetprocess.common.ui.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that keeps the screens left behind, each under the key of the section (tab) it was shown in,
 * in the order they were left.
 */
public abstract class BackStackActivity extends BaseActivity {

    private final List<Pair<Integer, Fragment>> mBackStack = new ArrayList<>();

    protected void pushFragmentToBackStack(int key, @NonNull Fragment fragment) {
        mBackStack.add(new Pair<>(key, fragment));
    }

    /**
     * @return the screen left last in the section of the given key, taken off the stack
     */
    @Nullable
    protected Fragment popFragmentFromBackStack(int key) {
        for (int i = mBackStack.size() - 1; i >= 0; i--) {
            if (mBackStack.get(i).first == key) {
                return mBackStack.remove(i).second;
            }
        }
        return null;
    }

    /**
     * @return the screen left last in any section, with the key of its section, taken off the stack
     */
    @Nullable
    protected Pair<Integer, Fragment> popFragmentFromBackStack() {
        return mBackStack.isEmpty() ? null : mBackStack.remove(mBackStack.size() - 1);
    }

    /**
     * Drops the screens of the section of the given key but its first (root) one.
     */
    protected void resetBackStackToRoot(int key) {
        boolean isRoot = true;
        for (Iterator<Pair<Integer, Fragment>> iterator = mBackStack.iterator(); iterator.hasNext(); ) {
            if (iterator.next().first == key) {
                if (!isRoot) {
                    iterator.remove();
                }
                isRoot = false;
            }
        }
    }
}
