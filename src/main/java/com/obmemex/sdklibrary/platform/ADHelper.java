/*
 * Sends lifecycle and exit calls to a single report routine. That routine writes one log line for
 * each ad channel whose SDKParams flag is on, and does nothing else. The context passed in appears
 * only in the log text for resume, pause and destroy.
 */
package com.obmemex.sdklibrary.platform;

import android.app.Application;
import android.content.Context;

import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.util.HTLog;

/**
 * Plain stand-in for the ad SDKs (jrtt, gdt, ks, bd, uc), which this build does not hold: for each
 * channel whose flag initSdkParam turned on, it logs what it would report.
 */
public class ADHelper {
    private static final ADHelper INSTANCE = new ADHelper();

    public static ADHelper instance() {
        return INSTANCE;
    }

    public void onCreate(Context context, Application application) {
        report("onCreate");
    }

    public void init(Context context) {
        report("init");
    }

    public void onResume(Context context) {
        report("onResume " + context);
    }

    public void onPaused(Context context) {
        report("onPaused " + context);
    }

    public void onDestroy(Context context) {
        report("onDestroy " + context);
    }

    public void exit() {
        report("exit");
    }

    private void report(String what) {
        // Flags are read on every call, so changing one in SDKParams takes effect at the next
        // report; the two arrays must keep the same channel order.
        boolean[] flags = {SDKParams.JRTT_FLAG, SDKParams.GDT_FLAG, SDKParams.KS_FLAG, SDKParams.BD_FLAG, SDKParams.UC_FLAG};
        String[] names = {"jrtt", "gdt", "ks", "bd", "uc"};
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                HTLog.e("ad " + names[i] + " " + what);
            }
        }
    }
}
