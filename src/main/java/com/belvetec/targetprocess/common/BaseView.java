/*
 * Lets a view be handed its presenter, typed to a BasePresenter subtype.
 */
package com.belvetec.targetprocess.common;

public interface BaseView<T extends BasePresenter> {
    void setPresenter(T presenter);
}
