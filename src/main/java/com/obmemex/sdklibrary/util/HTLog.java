/*
 * Log wrapper writing under one fixed tag; SDKParams.LOG_FLAG is read on every call, so turning it
 * on or off takes effect for the next message.
 */
package com.obmemex.sdklibrary.util;

import android.util.Log;

import com.obmemex.sdklibrary.param.SDKParams;

/**
 * SDK日志，SDKParams.LOG_FLAG 打开时输出
 */
public class HTLog {
    private static final String TAG = "QLGameSDK";

    public static void e(String msg) {
        if (SDKParams.LOG_FLAG) {
            Log.e(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (SDKParams.LOG_FLAG) {
            Log.i(TAG, msg);
        }
    }
}
