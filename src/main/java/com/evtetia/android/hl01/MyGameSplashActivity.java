/*
 * When the splash ends, opens MyGameMainActivity and finishes this activity so Back does not
 * return to the splash.
 */
package com.evtetia.android.hl01;

import android.content.Intent;

import com.obmemex.sdklibrary.QLSplashActivity;

public class MyGameSplashActivity extends QLSplashActivity {
    @Override
    public void onSplashStop() {
        // you should start your main Activity
        startActivity(new Intent(MyGameSplashActivity.this, MyGameMainActivity.class));
        finish();
    }
}
