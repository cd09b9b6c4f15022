package com.u2020.sdk.eventbus;

/**
 * The Be SDK's own bus (greenrobot EventBus 2.4: onEventMainThread subscribers).
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
