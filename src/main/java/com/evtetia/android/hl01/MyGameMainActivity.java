/*
 * Starts the SDK when the game's main activity is created and passes on the activity callbacks the
 * SDK needs. Initialisation runs first, and only a successful onInit leads to login. Every SDK
 * result is only logged here. Each of the other overrides calls the superclass first and then
 * hands the same arguments to the SDK's default instance, so the SDK sees this activity's new
 * intents, activity results, permission answers and configuration changes.
 */
package com.evtetia.android.hl01;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.obmemex.sdklibrary.QLGameSDK;
import com.obmemex.sdklibrary.callback.SDKCallback;
import com.obmemex.sdklibrary.entity.ErrorEntity;
import com.obmemex.sdklibrary.entity.InitInfo;

public class MyGameMainActivity extends Activity {
    private static final String TAG = "MyGameMainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init gets this activity and the one callback object that receives all later init, login,
        // logout and failure results.
        QLGameSDK.defaultSDK().init(this, new SDKCallback() {
            @Override
            public void onInit(boolean success, InitInfo info) {
                Log.i(TAG, "onInit success=" + success + " info=" + info);
                if (success) {
                    // Login is attempted only when success is true; a failed init is just logged
                    // and never retried here.
                    QLGameSDK.defaultSDK().login(MyGameMainActivity.this);
                }
            }

            @Override
            public void onLogin(boolean success, String verifyUrl, String code, String sign) {
                Log.i(TAG, "onLogin success=" + success + " verify_url=" + verifyUrl + " code=" + code + " sign=" + sign);
            }

            @Override
            public void onLogout(boolean success) {
                Log.i(TAG, "onLogout success=" + success);
            }

            @Override
            public void onFailed(ErrorEntity.ERROR_TYPE type, String msg) {
                Log.i(TAG, "onFailed type=" + type + " msg=" + msg);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity's own handling runs before the SDK sees the intent; the other forwarding
        // overrides below keep the same order.
        QLGameSDK.defaultSDK().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QLGameSDK.defaultSDK().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QLGameSDK.defaultSDK().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QLGameSDK.defaultSDK().onConfigurationChanged(this, newConfig);
    }
}
