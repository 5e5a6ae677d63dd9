/*
 * Common row type for the project selector list, either a standalone project or a program.
 */
package com.belvetec.targetprocess.common.controls.multiselector.project.view.data;

import java.io.Serializable;

public abstract class ProjectAdapterItem implements Serializable {
    public abstract String getTitle();

    public abstract boolean isChecked();
}
