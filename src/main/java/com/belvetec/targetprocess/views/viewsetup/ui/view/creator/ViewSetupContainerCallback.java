/*
 * Receives section events as a view or container id plus optional data.
 */
package com.belvetec.targetprocess.views.viewsetup.ui.view.creator;

import android.os.Bundle;

public interface ViewSetupContainerCallback {

    void onEvent(int viewId, Bundle data);

}
