/*
 * Immutable pairing of an event type string with a payload of any type; listeners can tell events
 * apart only by that string.
 */
package com.obmemex.sdklibrary.event;

/**
 * SDK内部事件：类型与数据
 */
public class SDKEvent<T> {
    private final String mEventType;
    private final T mEventData;

    public SDKEvent(String eventType, T eventData) {
        mEventType = eventType;
        mEventData = eventData;
    }

    public String getmEventType() {
        return mEventType;
    }

    public T getmEventData() {
        return mEventData;
    }
}
