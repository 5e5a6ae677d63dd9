package com.belvetec.targetprocess.common.network;

import com.octo.android.robospice.GsonGoogleHttpClientSpiceService;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;

/**
 * Custom version of spice service.
 * Added possibility to notify listeners about authorization failure.
 */
public class OnlineService extends GsonGoogleHttpClientSpiceService {

    private static final int THREAD_COUNT_DEFAULT = 4;

    /**
     * Swapped in so a 401 on any request is broadcast app-wide.
     */
    @Override
    protected RequestListenerNotifier createRequestRequestListenerNotifier() {
        return new AuthorizationFailureRequestListenerNotifier(this);
    }

    @Override
    public int getThreadCount() {
        // At most 4 requests run at once.
        return THREAD_COUNT_DEFAULT;
    }
}
