package com.torroria.appcore.utils;

import org.greenrobot.eventbus.EventBus;

public final class EventUtils {
    private EventUtils() {
    }

    /**
     * The app's one event bus, the same as EventBus.getDefault().
     */
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
