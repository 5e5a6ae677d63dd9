package com.belvetec.targetprocess.common.ui;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Binds an item of a list to the row view it inflates.
 */
public interface Renderer<T> {

    @LayoutRes
    int getLayoutResource();

    void initRenderer(View root);

    void initView(T item);
}
