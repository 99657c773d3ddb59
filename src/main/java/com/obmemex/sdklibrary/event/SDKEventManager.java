/*
 * Process-wide registry of listeners keyed by name, each called with every event in the order its
 * key was first registered; registering an existing key again keeps its place.
 */
package com.obmemex.sdklibrary.event;

import com.obmemex.sdklibrary.callback.SDKEventCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把SDK内部事件分发给各监听者，同一个key只保留最后一个监听者
 */
public class SDKEventManager {
    private static final SDKEventManager INSTANCE = new SDKEventManager();
    private final Map<String, SDKEventCallBack> mListeners = new LinkedHashMap<>();

    public static SDKEventManager instance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(String key, SDKEventCallBack callBack) {
        mListeners.put(key, callBack);
    }

    public void distribute(SDKEvent event) {
        SDKEventCallBack[] listeners;
        synchronized (this) {
            // Listeners are copied under the lock and called outside it, so a listener may
            // register others safely; a listener added during a distribution receives only later
            // events.
            listeners = mListeners.values().toArray(new SDKEventCallBack[0]);
        }
        for (SDKEventCallBack listener : listeners) {
            listener.distribute(event);
        }
    }
}
