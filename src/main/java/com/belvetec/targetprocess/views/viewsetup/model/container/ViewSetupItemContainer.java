/*
 * Common type for view setup items, each of which supplies the creator for its own kind.
 */
package com.belvetec.targetprocess.views.viewsetup.model.container;

import com.belvetec.targetprocess.views.viewsetup.ui.view.creator.ContainerCreator;

public interface ViewSetupItemContainer {
    ContainerCreator<? extends ViewSetupItemContainer> getContainerCreator();
}
