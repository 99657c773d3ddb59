/*
 * Gives the game's application class one main-thread handler, created on first request, that logs
 * every push message it receives by its what and obj values.
 */
package com.evtetia.android.hl01;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obmemex.sdklibrary.QLApplicationManager;

public class MyGameApplication extends QLApplicationManager {

    private static Handler sHandler;

    /**
     * 主线程Handler，记录推送接收器发来的结果
     */
    public static synchronized Handler getHandler() {
        // The method is synchronized, so two threads asking at the same time still share one
        // handler.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i("MyGameApplication", "push what=" + msg.what + " obj=" + msg.obj);
                }
            };
        }
        return sHandler;
    }
}
