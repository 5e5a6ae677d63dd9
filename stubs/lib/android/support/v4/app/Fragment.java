// Stand-in for the support library's Fragment (not served here): the platform Fragment, which does the lifecycle, arguments and child fragments.
package android.support.v4.app;

import android.animation.Animator;
import android.view.animation.Animation;

/**
 * Unlike the support library's Fragment, this one is a platform Fragment.
 */
public class Fragment extends android.app.Fragment {

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animation animation = onCreateAnimation(transit, enter, nextAnim);
        if (animation != null && getView() != null) {
            getView().startAnimation(animation);
        }
        return null;
    }
}
