/*
 * Runs the full start path against a local SdkBackend: start the backend, point SDKParams.BASE_URL
 * at it, show the splash, move the clock on 3 seconds, start the main activity with the intent the
 * splash produced, then wait up to 20 seconds for a user token. The only assertion is that login
 * produced a token; all else goes to stdout.
 */
package com.evtetia.android.hl01;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import sdkbackend.SdkBackend;

/**
 * Starts the app as the host would: the backend replacement on loopback, the splash, then the
 * main activity, which inits the SDK and logs in. Prints the app's log. Run it with the README's
 * start command; surefire's default test names leave it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Lines logged before the stream is attached are printed first, then ShadowLog.stream
        // sends new lines straight to stdout.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        SdkBackend backend = new SdkBackend(GameParams.GAME_ID, GameParams.GAME_KEY);
        backend.start();
        // Set before the splash starts so every later SDK request goes to the local backend.
        SDKParams.BASE_URL = backend.baseUrl();
        try {
            MyGameSplashActivity splash = Robolectric.setupActivity(MyGameSplashActivity.class);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent());
            Robolectric.buildActivity(MyGameMainActivity.class, next).setup();
            long end = System.currentTimeMillis() + 20000;
            // Polls every 20 ms and idles the main looper each time, so work posted to the main
            // thread runs while waiting.
            while (TextUtils.isEmpty(SDKParams.USER_TOKEN) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("logged in", !TextUtils.isEmpty(SDKParams.USER_TOKEN));
        } finally {
            // The backend stops even when the splash or login fails.
            backend.stop();
        }
    }
}
