/*
 * Stand-in for the OAID library, which no registry serves. This device has no OAID provider, so
 * every request answers with an error.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        // Unlike the library, no provider is tried, so onOAIDGetComplete is never called.
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
