/* Stand-in for the OAID library's cached id (see DeviceID): with no provider it is empty. */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceIdentifier {
    public static String getOAID(Context context) {
        return "";
    }
}
