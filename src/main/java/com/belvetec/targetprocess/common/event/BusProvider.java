/*
 * Gives every caller the same default EventBus for posting and subscribing.
 */
package com.belvetec.targetprocess.common.event;

import org.greenrobot.eventbus.EventBus;

public final class BusProvider {

    private static final EventBus BUS = EventBus.getDefault();

    public static EventBus getInstance() {
        return BUS;
    }
}
