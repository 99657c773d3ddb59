/*
 * Asks the OAID library for the device OAID asynchronously and writes the answer into
 * SDKParams.SDK_OAID from its callbacks, so the field changes some time after refreshOAID has
 * returned.
 */
package com.obmemex.sdklibrary.util;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;
import com.obmemex.sdklibrary.param.SDKParams;

public class DevicesUtil {

    /**
     * 重新获取OAID，取不到时为空串
     */
    public static void refreshOAID(Context context) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                // The all-zero id is stored as an empty string, the same value the error path
                // writes.
                SDKParams.SDK_OAID = "00000000-0000-0000-0000-000000000000".equals(oaid) ? "" : oaid;
            }

            @Override
            public void onOAIDGetError(Exception error) {
                SDKParams.SDK_OAID = "";
            }
        });
    }
}
