// Stand-in for the support library's v7 SearchView (not served here): the platform SearchView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Here a platform SearchView; the support class is not one, so it does not extend
 * android.widget.SearchView.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
