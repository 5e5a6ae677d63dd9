/*
 * Lets a field view reset its value when the container clears the form.
 */
package com.belvetec.targetprocess.quickadd.base.ui.view;

public interface Clearable {

    void clearValue();
}
