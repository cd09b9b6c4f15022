package com.eltator.mobile.eventbus.event;

/**
 * The TW platform's own bus (greenrobot EventBus 2.4: onEventMainThread subscribers).
 */
public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
