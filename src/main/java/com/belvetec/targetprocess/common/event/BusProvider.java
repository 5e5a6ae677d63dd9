package com.belvetec.targetprocess.common.event;

import org.greenrobot.eventbus.EventBus;

/** The application's event bus: the one the {@code @Subscribe} methods are registered on. */
public final class BusProvider {

    private static final EventBus BUS = EventBus.getDefault();

    public static EventBus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }
}
