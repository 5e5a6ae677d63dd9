/*
 * Base for the classes that each build one section view of the view setup screen from a model
 * container. Subclasses take their data from the shared container field and use the two helpers to
 * inflate layouts and find child views.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.views.viewsetup.model.container.ViewSetupItemContainer;

public abstract class ContainerCreator<T extends ViewSetupItemContainer> {

    /**
     * The model this creator renders; it is set once by the constructor and read by subclasses
     * while building the view.
     */
    protected T container;

    public ContainerCreator(T container) {
        this.container = container;
    }

    public abstract View createContainer(LayoutInflater inflater, ViewGroup viewGroup, ViewSetupContainerCallback callback);

    /**
     * Inflates without attaching to the parent, so the caller adds the view itself, while the
     * parent still supplies its layout params. The cast is unchecked, so a layout root of the
     * wrong type fails only when the caller assigns it.
     */
    protected <VIEW extends View> VIEW inflateView(LayoutInflater inflater, ViewGroup viewGroup, @LayoutRes int layoutResId) {
        return (VIEW) inflater.inflate(layoutResId, viewGroup, false);
    }

    protected final <VIEW extends View> VIEW findView(View view, int id) {
        return view.findViewById(id);
    }

}
