/*
 * Robolectric tests of the host app's own components, each driving one of them (application start,
 * splash, main activity lifecycle, push receiver, local notification service, crash handler).
 * Results are checked through static SDK fields, preferences, shadows and captured log lines,
 * using the waitFor and logged helpers inherited from SdkTestBase for work that finishes
 * asynchronously.
 */
package com.evtetia.android.hl01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ImageView;

import com.obmemex.sdklibrary.CrashHandler;
import com.obmemex.sdklibrary.QLApplicationManager;
import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.util.SharedPreferenceUtil;
import com.obmemex.sdklibrary.view.SDKViewManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's own jobs: start, splash, lifecycle, push, local notification and crash log. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends SdkTestBase {

    @Test
    public void appStartReadsAssetsAndSavesInstall() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application and runs its onCreate before the test, so
        // these asserts see what start-up already did.
        assertTrue(QLApplicationManager.getApplication() instanceof MyGameApplication);
        assertEquals("1001", GameParams.GAME_ID);
        assertEquals("1", GameParams.GAME_CHANNEL_ID);
        assertEquals("1001", SDKParams.BASE_GAME_ID);
        // The default true would come back if nothing were saved, so false shows start-up wrote
        // the flag; the Boolean default also selects getBoolean.
        assertEquals(false, SharedPreferenceUtil.getPreference(context, "FIRST_INSTALL", true));
        assertEquals("1.0.0", SharedPreferenceUtil.getPreference(context, "sdk_version", ""));
        // Empty is what DevicesUtil.refreshOAID stores on error or for the all-zero id.
        assertEquals("", SDKParams.SDK_OAID);
        // Start-up must have installed CrashHandler as the JVM-wide default handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void splashShowsImageThenMainActivity() {
        MyGameSplashActivity splash = Robolectric.setupActivity(MyGameSplashActivity.class);
        // The splash image is expected as the first child of the content frame.
        ImageView image = (ImageView) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
        assertFalse(splash.isFinishing());
        // Moving the main looper clock on by 3 seconds runs the delayed step; before it the splash
        // is still open.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity returns the intent the splash passed to startActivity.
        assertEquals(MyGameMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lifecycleReachesViewManagerAdsAndChannel() throws Exception {
        // GDT_FLAG is static, so finally resets it and later tests run without it.
        SDKParams.GDT_FLAG = true;
        try {
            ActivityController<MyGameMainActivity> controller = Robolectric.buildActivity(MyGameMainActivity.class).setup();
            MyGameMainActivity activity = controller.get();
            waitFor("logged in", () -> logged("onLogin success=true"));
            // The resumed activity must be what SDKViewManager reports as current.
            assertSame(activity, SDKViewManager.instance((Application) activity.getApplicationContext()).getCurrentActivity());
            assertTrue(logged("ad gdt onResume " + activity));
            controller.newIntent(new Intent("again"));
            activity.onConfigurationChanged(new Configuration());
            controller.pause();
            assertTrue(logged("ad gdt onPaused " + activity));
            // Channel callbacks arrive asynchronously and are waited for; "act=again" is how
            // Intent.toString prints the new intent's action.
            waitFor("channel lifecycle", () -> logged("houlang onNewIntent Intent { act=again")
                    && logged("houlang onConfigurationChanged") && logged("houlang onPause " + activity));
            // After pause no activity may be current anymore.
            assertEquals(null, SDKViewManager.instance(null).getCurrentActivity());
        } finally {
            SDKParams.GDT_FLAG = false;
        }
    }

    @Test
    public void pushResultsReachHandler() throws Exception {
        MyGameMessageReceiver receiver = new MyGameMessageReceiver();
        Context context = RuntimeEnvironment.getApplication();
        // resultCode is sent as a long extra; 0 is expected as success, 1 as failure carrying its
        // reason.
        receiver.onReceive(context, new Intent().putExtra("type", "command").putExtra("command", "register")
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList("reg-1"))).putExtra("resultCode", 0L));
        receiver.onReceive(context, new Intent().putExtra("type", "command").putExtra("command", "set-alias")
                .putExtra("resultCode", 1L).putExtra("reason", "alias taken"));
        receiver.onReceive(context, new Intent().putExtra("type", "pass_through").putExtra("topic", "news"));
        // The wait ends at the first what=0 line; the asserts then pin the register success on
        // what=10 and the alias failure with its reason on what=0.
        waitFor("handler", () -> logged("push what=0 obj="));
        assertTrue(logged("push what=10 obj=register_success:"));
        assertTrue(logged("push what=0 obj=set_alias_fail:alias taken"));
    }

    @Test
    public void localPushPostsNotification() {
        Intent intent = new Intent().putExtra("seq", "1").putExtra("message", "体力已满").putExtra("objID", "obj-7");
        // startCommand(0, 1) delivers the intent with startId 1; the service is expected to post
        // its notification under id 1000.
        Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1000);
        // The message extra becomes the title and objID the text, and tapping opens
        // MyGameMainActivity.
        assertEquals("体力已满", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("obj-7", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MyGameMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void crashIsWrittenThenHandedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Throwable[] handedOn = new Throwable[1];
        // Installed before init so the test can tell whether CrashHandler passes the crash on to
        // the handler it found.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        CrashHandler.getInstance().init(context);
        RuntimeException crash = new RuntimeException("boom in game loop");
        // Called directly instead of throwing, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        // Exactly one file starting with "crash-" must appear in the files dir, holding the
        // exception message.
        File[] logs = context.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom in game loop"));
    }
}
