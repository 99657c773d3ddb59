/*
 * A second error log under its own tag, switched by SDKParams.SELF_LOG_FLAG independently of the
 * flag HTLog reads.
 */
package com.obmemex.sdklibrary.util;

import android.util.Log;

import com.obmemex.sdklibrary.param.SDKParams;

/**
 * SDK自身调试日志，SDKParams.SELF_LOG_FLAG 打开时输出
 */
public class SelfLog {
    private static final String TAG = "QLGameSDK-self";

    public static void e(String msg) {
        if (SDKParams.SELF_LOG_FLAG) {
            Log.e(TAG, msg);
        }
    }
}
