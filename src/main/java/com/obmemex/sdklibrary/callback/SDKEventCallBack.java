/*
 * Receives every internal event that SDKEventManager distributes, whatever its type string.
 */
package com.obmemex.sdklibrary.callback;

import com.obmemex.sdklibrary.event.SDKEvent;

public interface SDKEventCallBack {
    void distribute(SDKEvent event);
}
