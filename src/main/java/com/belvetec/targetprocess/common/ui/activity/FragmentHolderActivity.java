/*
 * Hosts a single fragment chosen by the starting intent. createIntent stores the fragment class
 * and its arguments as extras. onCreate builds that class on a fresh start and puts it in the
 * container. finish copies the fragment's result into the activity result when the fragment
 * implements ResultListener.
 */
package com.belvetec.targetprocess.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.ui.ResultListener;

/**
 * Activity that shows a single fragment; a fragment that is a {@link ResultListener} gives the activity's result.
 */
public class FragmentHolderActivity extends BaseActivity {

    private static final String KEY_EXTRA_FRAGMENT_CLASS = "KEY_EXTRA_FRAGMENT_CLASS";
    private static final String KEY_EXTRA_FRAGMENT_ARGUMENTS = "KEY_EXTRA_FRAGMENT_ARGUMENTS";

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        return new Intent(context, FragmentHolderActivity.class)
                .putExtra(KEY_EXTRA_FRAGMENT_CLASS, fragmentClass)
                .putExtra(KEY_EXTRA_FRAGMENT_ARGUMENTS, arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // After recreation the fragment manager restores the fragment by itself, so a new one is
        // built only on a fresh start.
        if (savedInstanceState == null) {
            Fragment fragment;
            try {
                // newInstance needs a public no-argument constructor. A missing extra, an unusable
                // class or a failing constructor is rethrown as IllegalArgumentException.
                fragment = ((Class<? extends Fragment>) getIntent().getSerializableExtra(KEY_EXTRA_FRAGMENT_CLASS)).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            // The arguments are null when createIntent was given null.
            fragment.setArguments(getIntent().getBundleExtra(KEY_EXTRA_FRAGMENT_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void finish() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The result is set inside finish, before super.finish, so it applies no matter what
        // closes the activity. A fragment that is not a ResultListener leaves the default result
        // in place.
        if (fragment instanceof ResultListener) {
            setResult(((ResultListener) fragment).getResult(), ((ResultListener) fragment).getResultData());
        }
        super.finish();
    }
}
