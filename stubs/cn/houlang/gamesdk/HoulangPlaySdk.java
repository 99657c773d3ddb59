/*
 * Stand-in for the channel SDK (HoulangPlaySdk: sign-in and billing), which no registry serves.
 * It has no UI and no server: login answers this install's channel user at once, pay always
 * answers unpaid, reLogin answers a logout, and there is no exit view. Each call it gets is
 * reported through the log handler (what 111), as the SDK's own log.
 */
package cn.houlang.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;

import cn.houlang.gamesdk.base.entity.GameChargeInfo;
import cn.houlang.gamesdk.base.entity.GameInitInfo;
import cn.houlang.gamesdk.base.entity.GameRoleInfo;
import cn.houlang.gamesdk.base.inter.IGameSdkCallback;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class HoulangPlaySdk {
    private static final HoulangPlaySdk INSTANCE = new HoulangPlaySdk();
    private IGameSdkCallback callback;
    private Handler logHandler;
    private String currentUserId;

    public static HoulangPlaySdk getInstance() {
        return INSTANCE;
    }

    public void initApplication(Application application) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void init(Activity activity, GameInitInfo info, IGameSdkCallback callback) {
        // login, pay and reLogin answer through the callback kept here, so init has to run before
        // any of them.
        this.callback = callback;
        log("init " + info);
        callback.initOnFinish(0, "init success");
    }

    public void logHandler(Handler handler) {
        logHandler = handler;
    }

    /** Signs in this install's channel user, made once and kept, with a new sign each time. */
    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("houlang_user", Context.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            // A new user id is "hl" plus eight digits, 10000000 to 99999999, made on the device
            // and kept under "user_id" in the "houlang_user" preferences, so it stays the same
            // until app data is cleared, and no server is asked.
            userId = "hl" + (10000000 + new Random().nextInt(90000000));
            sp.edit().putString("user_id", userId).apply();
        }
        currentUserId = userId;
        try {
            JSONObject result = new JSONObject();
            result.put("user_id", userId);
            // The sign is 32 random hex characters, new on each login, and nothing in this stub
            // checks it.
            result.put("cp_sign", UUID.randomUUID().toString().replace("-", ""));
            callback.loginOnFinish(0, result.toString());
        } catch (Exception e) {
            callback.loginOnFinish(1, e.toString());
        }
    }

    public PackageConfig getHoulangPackageConfig(Activity activity) {
        return new PackageConfig(activity.getPackageName());
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        log("roleCreate " + roleInfo);
    }

    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        log("roleLogin " + roleInfo);
    }

    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        log("roleUpgrade " + roleInfo);
    }

    /** No billing here: every payment answers unpaid. */
    public void pay(Activity activity, GameChargeInfo chargeInfo) {
        log("pay " + chargeInfo);
        callback.payOnFinish(1, "未支付: " + chargeInfo);
    }

    public void reLogin(Activity activity) {
        currentUserId = null;
        callback.reLoginByFloatWindow(0, "logout");
    }

    public boolean hasExitView(Activity activity) {
        return false;
    }

    public void showExitView(Activity activity) {
    }

    public void onStart(Activity activity) {
        log("onStart " + activity);
    }

    public void onPause(Activity activity) {
        log("onPause " + activity);
    }

    public void onResume(Activity activity) {
        log("onResume " + activity);
    }

    public void onStop(Activity activity) {
        log("onStop " + activity);
    }

    public void onReStart(Activity activity) {
        log("onReStart " + activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy " + activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult " + requestCode);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged " + newConfig.orientation);
    }

    private void log(String text) {
        if (logHandler != null) {
            // Until logHandler has given a handler, log lines are dropped.
            Message.obtain(logHandler, 111, "houlang " + text).sendToTarget();
        }
    }

    /** The channel package's settings; its game site is the package name. */
    public static class PackageConfig {
        private final String gameSite;

        PackageConfig(String gameSite) {
            this.gameSite = gameSite;
        }

        public String getGameSite() {
            return gameSite;
        }
    }
}
