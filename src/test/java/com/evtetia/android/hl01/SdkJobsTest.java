/*
 * Drives each SDK feature through QLGameSDK.defaultSDK() as a game calls it, using the backend,
 * callback, events and loggedIn members inherited from SdkTestBase. Checks read the requests the
 * backend recorded, callback events, log lines and Robolectric shadows of dialogs, toasts and
 * started services. Some tests change static GameParams and SDKParams fields in place.
 */
package com.evtetia.android.hl01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmemex.sdklibrary.QLGameSDK;
import com.obmemex.sdklibrary.entity.pay.PayInfo;
import com.obmemex.sdklibrary.entity.role.SubmitRoleData;
import com.obmemex.sdklibrary.entity.userData.SubmitServerData;
import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.service.QLSocketService;
import com.obmemex.sdklibrary.util.CommonUtil;
import com.obmemex.sdklibrary.view.dialog.VisitorTipsDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's jobs, each through QLGameSDK as a game calls it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest extends SdkTestBase {

    @Test
    public void mainActivityInitsAndLogsIn() throws Exception {
        Robolectric.buildActivity(MyGameMainActivity.class).setup();
        // verify_url in the login result must equal the backend's own base URL.
        waitFor("main activity logged in", () -> logged("onLogin success=true verify_url=" + backend.baseUrl()));
        assertTrue(logged("onInit success=true"));
        // Exactly one activation request reaches the backend.
        assertEquals(1, backend.records("sdk/active").size());
        // Login starts QLSocketService with a loopback "host:port" extra; this test only checks
        // the intent, not the connection.
        Intent socket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(socket.getStringExtra("targetHostAndPort").startsWith("127.0.0.1:"));
        assertFalse(SDKParams.USER_TOKEN.isEmpty());
    }

    @Test
    public void initFailsOnWrongKeyOrNoBackend() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A wrong key gets init answered false with null; then with the backend stopped init ends
        // in ERROR_INIT, and the backend is started again before returning.
        GameParams.GAME_KEY = "wrong";
        QLGameSDK.defaultSDK().init(activity, callback);
        waitFor("init refused", () -> events.contains("init false null"));

        backend.stop();
        QLGameSDK.defaultSDK().init(activity, callback);
        waitFor("init error", () -> events.contains("failed ERROR_INIT"));
        backend.start();
    }

    @Test
    public void refusedLoginShowsDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QLGameSDK.defaultSDK().init(activity, callback);
        waitFor("init", () -> events.contains("init true 1"));
        // An unknown game id makes login fail: the refusal text is the dialog message and no login
        // event reaches the callback.
        GameParams.GAME_ID = "999";
        QLGameSDK.defaultSDK().login(activity);
        waitFor("login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录失败!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("unknown game_id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(lastEvent().startsWith("login"));
    }

    @Test
    public void reportsReachBackendAndChannel() throws Exception {
        Activity activity = loggedIn();
        SubmitServerData server = new SubmitServerData();
        server.setServer_id("s1");
        server.setServer_name("一区");
        QLGameSDK.defaultSDK().submitServerData(activity, server);
        // Each pair is the dataType sent and the name expected in the channel log line for it.
        String[][] types = {{"createRole", "roleCreate"}, {"enterGame", "roleLogin"}, {"levelUp", "roleUpgrade"}};
        for (String[] type : types) {
            SubmitRoleData role = new SubmitRoleData();
            role.setDataType(type[0]);
            role.setRole_id("r1");
            role.setServer_id("s1");
            role.setCe(42);
            QLGameSDK.defaultSDK().submitRoleData(activity, role);
        }
        // All three role reports must be recorded before any field is checked.
        waitFor("reports recorded", () -> backend.records("sdk/role").size() == 3);
        assertEquals("一区", backend.records("sdk/server").get(0).get("server_name"));
        assertTrue(backend.records("sdk/role").stream().anyMatch(role -> "levelUp".equals(role.get("dataType"))));
        for (String[] type : types) {
            // Channel lines are awaited one type at a time, so their order of arrival does not
            // matter.
            waitFor(type[1], () -> logged("houlang " + type[1] + " GameRoleInfo{userId=hl"));
        }
        // ce 42 is expected to reach the channel as rolePower.
        assertTrue(logged("rolePower=42"));
    }

    @Test
    public void payReachesChannelWithBackendOrder() throws Exception {
        Activity activity = loggedIn();
        PayInfo pay = new PayInfo();
        pay.setUid("u1");
        pay.setCp_order_num("cp-1");
        // The fee 12.9 must reach the channel as amount=12, and cpOrderId must be the backend's
        // order number starting with QL, not cp-1.
        pay.setTotal_fee("12.9");
        pay.setServer_id("s1");
        pay.setRole_id("r1");
        pay.setExt("x=1");
        QLGameSDK.defaultSDK().pay(activity, pay);
        waitFor("pay answer", () -> ShadowToast.getTextOfLatestToast() != null);
        String answer = ShadowToast.getTextOfLatestToast();
        assertTrue(answer, answer.startsWith("未支付: GameChargeInfo{cpOrderId=QL"));
        assertTrue(answer, answer.contains("amount=12,") && answer.contains("cpCallbackInfo=x=1"));

        ShadowToast.reset();
        // With a zero fee the backend refuses the order and the toast reports failure.
        pay.setTotal_fee("0");
        QLGameSDK.defaultSDK().pay(activity, pay);
        waitFor("refused order", () -> "获取订单失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void floatMenuShowsOnCurrentActivity() throws Exception {
        Activity activity = loggedIn();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float menu must add exactly one child, at the end of the content frame.
        int before = content.getChildCount();
        QLGameSDK.defaultSDK().showFloatMenu(activity);
        assertEquals(before + 1, content.getChildCount());
        ImageView icon = (ImageView) content.getChildAt(before);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void logoutClearsToken() throws Exception {
        Activity activity = loggedIn();
        QLGameSDK.defaultSDK().logout(activity);
        assertEquals("logout true", lastEvent());
        assertEquals("", SDKParams.USER_TOKEN);
    }

    @Test
    public void isNextDayOnlyForTwoDifferentDays() {
        // Same day at two times gives false, across midnight gives true, a null time gives false.
        assertFalse(CommonUtil.isNextDay("2024-01-31 10:00:00", "2024-01-31 11:59:10"));
        assertTrue(CommonUtil.isNextDay("2024-01-31 23:59:10", "2024-02-01 12:00:01"));
        assertFalse(CommonUtil.isNextDay(null, "2024-02-01 12:00:01"));
    }

    @Test
    public void loginElsewhereKicksUser() throws Exception {
        Activity activity = loggedIn();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Starting the service with the intent login produced makes it connect to the backend and
        // send the token.
        Robolectric.buildService(QLSocketService.class, start).create().startCommand(0, 1);
        String userId = cn.houlang.gamesdk.HoulangPlaySdk.getInstance().getCurrentUserId();
        // the same user signs in on another device
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.baseUrl() + "sdk/login").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("game_id=" + GameParams.GAME_ID + "&userId=" + userId + "&site=" + activity.getPackageName()
                    + "&token=other-device").getBytes("UTF-8"));
        }
        assertTrue(new String(conn.getInputStream().readAllBytes(), "UTF-8").contains("\"state\":\"1\""));
        // The kick then has to arrive over the socket and reach the main thread as a
        // VisitorTipsDialog.
        waitFor("kick dialog", () -> ShadowDialog.getLatestDialog() instanceof VisitorTipsDialog);
        Dialog kick = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) kick.findViewById(android.R.id.content);
        // Indices follow VisitorTipsDialog's layout (title, content, button); logout after
        // clicking shows the dialog was built with type 2.
        ViewGroup tips = (ViewGroup) layout.getChildAt(0);
        assertEquals("您的账号已在其他设备登录", ((TextView) tips.getChildAt(1)).getText().toString());
        tips.getChildAt(2).performClick();
        assertEquals("logout true", lastEvent());
    }

    @Test
    public void exitAsksFirstAndNoKeepsRunning() throws Exception {
        Activity activity = loggedIn();
        // exit(activity, false) must first ask; the negative button closes the dialog and leaves
        // the activity running.
        QLGameSDK.defaultSDK().exit(activity, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("dialog closed", () -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
