/*
 * Gives Robolectric tests of the game SDK a live backend: before each test it starts an SdkBackend
 * on the game's id and key and points SDKParams.BASE_URL at it, and after each test it stops it.
 * The SDKCallback turns each init, login, logout and failure into a line of text in events, so
 * tests match strings such as "init true 1" instead of callback arguments. waitFor polls a
 * condition while idling the main looper, and loggedIn chains init and login, calling login only
 * after init has reported success.
 */
package com.evtetia.android.hl01;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obmemex.sdklibrary.QLGameSDK;
import com.obmemex.sdklibrary.callback.SDKCallback;
import com.obmemex.sdklibrary.entity.ErrorEntity;
import com.obmemex.sdklibrary.entity.InitInfo;
import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import sdkbackend.SdkBackend;

/** Starts the backend replacement for each test and records what the SDK tells the game. */
public abstract class SdkTestBase {
    protected SdkBackend backend;
    /**
     * CopyOnWriteArrayList keeps reads from the test thread consistent even if the SDK appends
     * from another thread; entries stay in arrival order.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    protected final SDKCallback callback = new SDKCallback() {
        public void onInit(boolean success, InitInfo info) {
            // A null InitInfo prints as "null", so a failed init can read "init false null".
            events.add("init " + success + " " + (info == null ? null : info.getState()));
        }

        public void onLogin(boolean success, String verifyUrl, String code, String sign) {
            events.add("login " + success + " " + verifyUrl + " " + code + " " + sign);
        }

        public void onLogout(boolean success) {
            events.add("logout " + success);
        }

        public void onFailed(ErrorEntity.ERROR_TYPE type, String msg) {
            // Only the error type is kept and msg is dropped, so tests match failures by type
            // alone.
            events.add("failed " + type);
        }
    };

    @Before
    public void startBackend() throws Exception {
        backend = new SdkBackend(GameParams.GAME_ID, GameParams.GAME_KEY);
        backend.start();
        // The backend binds port 0, so its port changes on every start and the URL must be set
        // after start().
        SDKParams.BASE_URL = backend.baseUrl();
        // SDKParams fields are static and outlive the test instance, so a token left by an earlier
        // test is cleared here.
        SDKParams.USER_TOKEN = null;
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Runs the tasks queued on the main looper so far, letting SDK work posted there
            // deliver its callback before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes.
        assertTrue(what, condition.getAsBoolean());
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg != null && item.msg.contains(text));
    }

    protected String lastEvent() {
        // Gives "" when nothing has arrived, so startsWith checks can run before the first
        // callback.
        return events.isEmpty() ? "" : events.get(events.size() - 1);
    }

    /** A game activity that has inited the SDK and logged in. */
    protected Activity loggedIn() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QLGameSDK.defaultSDK().init(activity, callback);
        waitFor("init", () -> events.contains("init true 1"));
        QLGameSDK.defaultSDK().login(activity);
        // Only the prefix is matched, because the rest of the line carries the URL, code and sign.
        waitFor("login", () -> lastEvent().startsWith("login true"));
        return activity;
    }
}
