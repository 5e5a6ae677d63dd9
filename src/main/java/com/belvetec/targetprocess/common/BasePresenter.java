/*
 * Marker interface with no methods, used to bound BaseView's presenter type.
 */
package com.belvetec.targetprocess.common;

public interface BasePresenter {
}
